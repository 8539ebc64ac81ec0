/*
 * Exposes connection browsing and data-source discovery under /support/connections. Each request
 * is forwarded unchanged to the named-resource service's Connections endpoint, which this class
 * builds with the shared service proxy and security context. Responses and ServiceException
 * failures come straight from that delegate.
 */
package com.zalberio.midev.service.miproaddin.rest.v1;

import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;
import com.zalberio.midev.service.namedresource.acl.IAclStore;
import com.zalberio.midev.service.namedresource.ws.v1.ServiceException;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class Connections extends BaseEndPoint {

    private final com.zalberio.midev.service.namedresource.rest.v1.Connections m_connectionsDelegate;

    public Connections(INamedResourceServiceProxy serviceProxy, IAclStore aclStore,
                       RSSecurityContext restSecurityContext) {
        super(serviceProxy, aclStore, restSecurityContext);
        // The delegate receives the protected field, which holds the same object the superclass
        // constructor just stored. The ACL store is not passed on.
        m_connectionsDelegate = new com.zalberio.midev.service.namedresource.rest.v1.Connections(serviceProxy, m_restSecurityContext);
    }

    /**
     * The .* pattern lets the connection path span slashes, so browse/a/b/c binds connectionPath
     * to a/b/c.
     */
    @GET
    @Path("/browse/{connectionPath:.*}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response browse(@PathParam("connectionPath") String connectionPath,
                           @QueryParam("path") String path,
                           @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                           @Context SecurityContext securityContext) throws ServiceException {
        return m_connectionsDelegate.browse(connectionPath, path, authorizationString, securityContext);
    }

    /**
     * The request body arrives as raw bytes and is parsed only by the delegate.
     */
    @POST
    @Path("/locateDataSources")
    @Produces(MediaType.APPLICATION_JSON)
    public Response locateDataSources(byte[] data, @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                                      @Context SecurityContext securityContext) throws ServiceException {
        return m_connectionsDelegate.locateDataSources(data, authorizationString, securityContext);
    }

    @POST
    @Path("/locateDatabaseDataSources")
    @Produces(MediaType.APPLICATION_JSON)
    public Response locateDatabaseDataSources(byte[] data, @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                                              @Context SecurityContext securityContext) throws ServiceException {
        return m_connectionsDelegate.locateDatabaseDataSources(data, authorizationString, securityContext);
    }

}
