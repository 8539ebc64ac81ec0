/* Stand-in for the server's registry of security contexts. */
package com.zalberio.midev.security;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SecurityContextHolder {
    /**
     * Live collection: callers register their contexts by adding to it.
     */
    private static final Collection<Object> CONTEXTS = new CopyOnWriteArrayList<>();

    private SecurityContextHolder() {
    }

    public static Collection<Object> getSecurityContexts() {
        return CONTEXTS;
    }

    /**
     * The first registered context of the given class, or null.
     */
    public static <T> T getSecurityContext(Class<T> type) {
        for (Object context : CONTEXTS) {
            if (type.isInstance(context)) {
                return type.cast(context);
            }
        }
        return null;
    }
}
