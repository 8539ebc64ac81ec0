/*
 * Immutable, serializable result carrying the name of an added resource, fixed in the constructor.
 */
package com.zalberio.midev.service.miproaddin.ws.v1;

import java.io.Serializable;

public final class ResourceAddedResponse implements Serializable {
    private final String m_resourceName;

    public ResourceAddedResponse(String resourceName) {
        m_resourceName = resourceName;
    }

    public String getResourceName() {
        return m_resourceName;
    }
}
