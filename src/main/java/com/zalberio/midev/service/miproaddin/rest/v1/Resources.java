/*
 * Serves the /resources endpoints. Nearly every method forwards its arguments unchanged to the
 * named-resource service's Resources endpoint. isAdminOrSubAdmin instead builds its own answer
 * from the ACL delegate's role check and the service proxy's write-permission check. Both
 * delegates are built per instance around the shared security context. Route patterns overlap,
 * since /{path:.*} would also match /search/x. JAX-RS prefers templates with more literal
 * characters, so the isSubAdmin, subAdmin/folders and search routes win over the catch-all
 * describe route.
 */
package com.zalberio.midev.service.miproaddin.rest.v1;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalberio.midev.namedresource.service.definition.IResourceDefinition;
import com.zalberio.midev.persistence.json.jackson.ObjectMapperFactory;
import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.service.namedresource.DescriptionDetailType;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;
import com.zalberio.midev.service.namedresource.acl.IAclStore;
import com.zalberio.midev.service.namedresource.rest.json.jackson.common.RoleType;
import com.zalberio.midev.service.namedresource.rest.v1.AclResource;
import com.zalberio.midev.service.namedresource.rest.v1.RESTUtils;
import com.zalberio.midev.service.namedresource.ws.v1.ServiceException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

public class Resources extends BaseEndPoint {
    /**
     * JSON media type with an explicit utf-8 charset parameter, matching the UTF-8 that Jackson
     * writes to an OutputStream by default.
     */
    private static final MediaType APPLICATION_JSON_TYPE_UTF8 =
        new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(), MediaType.APPLICATION_JSON_TYPE.getSubtype(), "utf-8");

    /**
     * A single static mapper serves all requests and is used only to serialize the isSubAdmin map.
     */
    private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.defaultInstance();

    private final com.zalberio.midev.service.namedresource.rest.v1.Resources m_resourceDelegate;
    private final AclResource m_aclResourceDelegate;

    public Resources(INamedResourceServiceProxy serviceProxy, IAclStore aclStore,
                     RSSecurityContext restSecurityContext) {
        super(serviceProxy, aclStore, restSecurityContext);
        this.m_resourceDelegate = new com.zalberio.midev.service.namedresource.rest.v1.Resources(serviceProxy, m_restSecurityContext);
        this.m_aclResourceDelegate = new AclResource(aclStore, m_restSecurityContext);

    }

    /**
     * Catch-all GET: any path not claimed by a more literal route is described here. Boolean query
     * flags that are absent bind as false.
     */
    @GET
    @Path("/{path:.*}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response describe(@PathParam("path") String path,
                             @QueryParam("returnReferences") boolean returnReferences,
                             @QueryParam("returnReferencedIn") boolean returnReferencedIn,
                             @QueryParam("detailType") DescriptionDetailType detailType,
                             @QueryParam("type") String typeParam,
                             @QueryParam("descendants") boolean includeDescendants,
                             @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                             @Context SecurityContext securityContext) throws ServiceException {
        return m_resourceDelegate.describe(path, returnReferences, returnReferencedIn, detailType, typeParam, includeDescendants,
                 authorizationString, securityContext);
    }

    /**
     * Gets its answer in two steps, and skips the permission lookup when the role check fails.
     * Example: role true but no write permission gives {"isSubAdmin":false}. Role false gives
     * false without consulting the service proxy.
     */
    @GET
    @Path("/isSubAdmin/{path:.*}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response isAdminOrSubAdmin(@PathParam("path") String path,
                                      @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                                      @Context SecurityContext securityContext) throws ServiceException {

        String roleNameParam = RoleType.ADMIN_OR_SUB_ADMIN.value();
        Map<?, ?> hasRoleResponse = m_aclResourceDelegate.hasRole(roleNameParam, authorizationString, securityContext);
        // The role map is keyed by the same role name that was asked about. Unboxing throws
        // NullPointerException if that key is absent.
        boolean isSubAdminValue = (Boolean) hasRoleResponse.get(roleNameParam);
        boolean havingWritePermissionValue = false;

        if (isSubAdminValue) {
            // The permission check takes the repository form of the path produced by RESTUtils,
            // not the raw path segment.
            String repositoryPath = RESTUtils.repositoryPath(path);
            havingWritePermissionValue = m_nrServiceProxy.hasWritePermission(repositoryPath);
        }

        // Declared final so the anonymous StreamingOutput below can capture it.
        final boolean isAdminOrSubAdminHavingWritePermission = isSubAdminValue && havingWritePermissionValue;

        // The body is written when the container streams the response, as a single-entry JSON
        // object such as {"isSubAdmin":true}.
        return Response.ok(new StreamingOutput() {

            @Override
            public void write(OutputStream output) throws IOException, WebApplicationException {
                JACKSON_OBJECT_MAPPER.writeValue(output,
                        Collections.singletonMap("isSubAdmin", isAdminOrSubAdminHavingWritePermission));
            }
        }, APPLICATION_JSON_TYPE_UTF8).build();
    }

    @GET
    @Path("/subAdmin/folders/{path:.*}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getSubAdminFolders(@PathParam("path") String path,
                                       @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                                       @Context SecurityContext securityContext) throws ServiceException {
        return m_resourceDelegate.getSubAdminFolders(path, authorizationString, securityContext);
    }

    /**
     * Uses POST because the list of references to describe comes in the JSON body. The literal
     * /describe path is kept apart from the catch-all routes, which use other HTTP methods.
     */
    @POST
    @Path("/describe")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response describeMultiple(List<String> referenceList,
                                           @QueryParam("returnReferences") boolean returnReferences,
                                           @QueryParam("returnReferencedIn") boolean returnReferencedIn,
                                           @QueryParam("detailType") DescriptionDetailType detailType,
                                           @QueryParam("type") String typeParam,
                                           @QueryParam("descendants") boolean includeDescendants,
                                           @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                                           @Context SecurityContext securityContext) throws ServiceException {
        return m_resourceDelegate.describeMultiple(referenceList, returnReferences, returnReferencedIn, detailType, typeParam,
                includeDescendants, authorizationString, securityContext);
    }

    /**
     * forceDelete is false unless the force query parameter is given as true. What forcing does is
     * decided by the delegate.
     */
    @DELETE
    @Path("/{path:.*}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response delete(@PathParam("path") String path,
                           @QueryParam("force") boolean forceDelete,
                           @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                           @Context SecurityContext securityContext) throws ServiceException {
        return m_resourceDelegate.delete(path, forceDelete, authorizationString, securityContext);
    }

    /**
     * Creates the resource at the path, or updates it when update=true. The body is deserialized
     * into an IResourceDefinition before this method runs. The delegate takes the security context
     * before the authorization header, unlike the other forwarded calls.
     */
    @PUT
    @Path("/{path:.*}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response create(IResourceDefinition rscDef,
                           @PathParam("path") String path,
                           @QueryParam("update") @DefaultValue("false") boolean update,
                           @Context SecurityContext securityContext,
                           @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString) throws ServiceException {
        return m_resourceDelegate.create(rscDef, path, update, securityContext, authorizationString);
    }

    /**
     * The q, dataSourceName and dataSourceType parameters may each be absent, in which case they
     * arrive as null. Filtering is left to the delegate.
     */
    @GET
    @Path("/search/{path:.*}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response search(@PathParam("path") String path,
                           @QueryParam("q") String searchPhrase,
                           @QueryParam("dataSourceName") String dataSourceName,
                           @QueryParam("dataSourceType") String dataSourceType,
                           @HeaderParam(HttpHeaders.AUTHORIZATION) String authorizationString,
                           @Context SecurityContext securityContext) throws ServiceException {
        return m_resourceDelegate.search(path, searchPhrase, dataSourceName, dataSourceType,
                authorizationString, securityContext);
    }
}
