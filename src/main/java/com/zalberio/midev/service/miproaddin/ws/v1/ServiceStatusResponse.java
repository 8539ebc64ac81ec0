/*
 * Immutable, serializable result carrying a status string fixed in the constructor.
 */
package com.zalberio.midev.service.miproaddin.ws.v1;

import java.io.Serializable;

public final class ServiceStatusResponse implements Serializable{
	private final String m_status;
	
	public ServiceStatusResponse(String status) {
        m_status = status;
    }

    public String getStatus() {
        return m_status;
    }
}
