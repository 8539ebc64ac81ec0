/*
 * Root JAX-RS resource of the service. Constructing it creates a security context, registers that
 * context in the global holder and logs startup. Its /v6 locator hands that context and the
 * named-resource collaborators to a new V6 for each request.
 */
package com.zalberio.midev.service.miproaddin.rest.v1;

import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.security.SecurityContextHolder;
import com.zalberio.midev.service.miproaddin.ws.v1.IMIProAddinServiceProxy;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;
import com.zalberio.midev.service.namedresource.acl.IAclStore;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/")
public final class RESTMIProAddinService {

    private static Logger LOG = LoggerFactory.getLogger(RESTMIProAddinService.class);
    private final IMIProAddinServiceProxy m_serviceProxy;
    private final RSSecurityContext m_restSecurityContext;
    private final INamedResourceServiceProxy m_nrServiceProxy;
    private final IAclStore m_aclStore;

    public RESTMIProAddinService(IMIProAddinServiceProxy serviceProxy,
                                    INamedResourceServiceProxy nrServiceProxy, IAclStore aclStore) {
        m_serviceProxy = serviceProxy;
        m_nrServiceProxy = nrServiceProxy;
        m_aclStore = aclStore;
        m_restSecurityContext = new RSSecurityContext();
        // Adding the context to the holder's shared list makes it reachable outside this class,
        // and each instance that is constructed adds one more entry.
        SecurityContextHolder.getSecurityContexts().add(m_restSecurityContext);
        LOG.info("MIProAddin: MIProAddin Service is started.");
    }

    /**
     * With no HTTP method annotation this is a sub-resource locator, so the rest of a request
     * under /v6 is matched against the returned V6.
     */
    @Path("/v6")
    @Produces(MediaType.APPLICATION_JSON)
    public V6 supportedVersion() {
        return new V6(m_nrServiceProxy, m_aclStore, m_restSecurityContext);
    }

}
