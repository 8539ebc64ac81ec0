package com.zalberio.midev.service.miproaddin.ws.v1;

/**
 * <p>The interface of the MIPro add-in service proxy.</p>
 */
public interface IMIProAddinServiceProxy {
	
}
