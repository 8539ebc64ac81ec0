/* Stand-in for the server's Jackson mapper factory. */
package com.zalberio.midev.persistence.json.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class ObjectMapperFactory {
    private static final ObjectMapper DEFAULT_INSTANCE = create();

    private ObjectMapperFactory() {
    }

    /**
     * A new plain mapper: unknown properties still fail.
     */
    public static ObjectMapper create() {
        return new ObjectMapper();
    }

    public static ObjectMapper defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
