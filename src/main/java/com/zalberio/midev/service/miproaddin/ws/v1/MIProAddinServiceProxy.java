/*
 * Holds a NamedResourceService that is built on demand rather than in the constructor, behind a
 * flag checked before and after taking the instance lock. The constructor makes sure a
 * SpringSecurityContext is registered with SecurityContextHolder, adding one only when none of
 * that class is present. Initialization installs the new service before disposing any previous
 * one.
 */
package com.zalberio.midev.service.miproaddin.ws.v1;

import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.namedresource.service.NamedResourceRuntimeException;
import com.zalberio.midev.namedresource.service.NamedResourceService;
import com.zalberio.midev.security.SecurityContextHolder;
import com.zalberio.midev.security.SpringSecurityContext;

/**
 * A proxy that provides lazy and safe initialization of a
 * NamedResourceService instance.
 */
public class MIProAddinServiceProxy implements IMIProAddinServiceProxy {
    private final static Logger LOG = LoggerFactory.getLogger(MIProAddinServiceProxy.class);

    private NamedResourceService m_service = null;
    private boolean m_initialized = false;
    
    public MIProAddinServiceProxy() {
        // The check is by class, so creating a further proxy adds no second Spring context when
        // one is already registered.
        if (SecurityContextHolder.getSecurityContext(SpringSecurityContext.class) == null) {
            SecurityContextHolder.getSecurityContexts().add(new SpringSecurityContext());
        }
    }
    	
    // Need to handle concurrent request and may allow service re-initialize
    private void checkInitialization() throws Exception {
        if (!m_initialized) {
            synchronized(this) {
                if (!m_initialized) {
                    try {
                        // The new service is assigned before the old one is disposed, and dispose
                        // runs only once construction has succeeded, so m_service never points at
                        // a disposed instance and a failed build keeps what was there.
                        NamedResourceService oldService = m_service;
                        m_service = new NamedResourceService();
                        if (oldService != null) {
                            LOG.debug("Dispose old NamedResource Service instance...");
                            oldService.dispose();
                        }
                        // Set only after the service exists; if construction throws, the flag
                        // stays false and the next call tries again.
                        m_initialized = true;
                        LOG.debug("NamedResource: NamedResource Service is initialized.");
                    } catch (NamedResourceRuntimeException exp) {
                        LOG.fatal("NamedResource: NamedResource Service failed to initialize.");
                        throw exp;
                    } catch (Exception exp) {
                        LOG.fatal("NamedResource: NamedResource Service failed to initialize.");
                        throw new NamedResourceRuntimeException("E061001", exp);
                    }
                }
            }
        }
    }
}
