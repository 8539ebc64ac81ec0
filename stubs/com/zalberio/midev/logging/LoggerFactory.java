/* Stand-in for the server's logger factory: one java.util.logging logger per class name. */
package com.zalberio.midev.logging;

public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }
}
