/* Stand-in for the server's logger: hands each message on to java.util.logging. */
package com.zalberio.midev.logging;

public final class Logger {
    private final java.util.logging.Logger m_logger;

    Logger(java.util.logging.Logger logger) {
        m_logger = logger;
    }

    public void info(String message) {
        m_logger.info(message);
    }

    public void debug(String message) {
        m_logger.fine(message);
    }

    public void fatal(String message) {
        m_logger.severe(message);
    }
}
