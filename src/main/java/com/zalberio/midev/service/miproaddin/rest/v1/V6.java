/*
 * Version 6 entry point. A GET on its root answers 200 with an empty body. Its /resources and
 * /support/connections locators return fresh endpoint objects that share the collaborators
 * received from RESTMIProAddinService.
 */
package com.zalberio.midev.service.miproaddin.rest.v1;

import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;
import com.zalberio.midev.service.namedresource.acl.IAclStore;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class V6 extends BaseEndPoint {

    public V6(INamedResourceServiceProxy serviceProxy, IAclStore aclStore,
                 RSSecurityContext restSecurityContext) {

        super(serviceProxy, aclStore, restSecurityContext);

    }

    @GET
    @Path("/")
    @Produces(MediaType.APPLICATION_JSON)
    public Response supportsV6() {
        return Response.ok().build();
    }

    /**
     * Each request builds a new Resources, and with it new delegates, around the same proxy, ACL
     * store and security context.
     */
    @Path("/resources")
    @Produces(MediaType.APPLICATION_JSON)
    public Resources processResources() {
        return new Resources(m_nrServiceProxy, m_aclStore, m_restSecurityContext);
    }

    @Path("/support/connections")
    @Produces(MediaType.APPLICATION_JSON)
    public Connections processConnections() {
        return new Connections(m_nrServiceProxy, m_aclStore, m_restSecurityContext);
    }

}
