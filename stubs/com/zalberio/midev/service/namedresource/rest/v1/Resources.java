/*
 * Stand-in for the server's named-resource REST resource: describes, stores, deletes and searches
 * the definitions kept by the repository stand-in. Path arguments are URL tails.
 */
package com.zalberio.midev.service.namedresource.rest.v1;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalberio.midev.namedresource.service.NamedResourceService;
import com.zalberio.midev.namedresource.service.definition.ConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.FolderDefinition;
import com.zalberio.midev.namedresource.service.definition.IResourceDefinition;
import com.zalberio.midev.namedresource.service.definition.TableDefinition;
import com.zalberio.midev.persistence.json.jackson.ObjectMapperFactory;
import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.service.namedresource.DescriptionDetailType;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;
import com.zalberio.midev.service.namedresource.rest.json.jackson.common.NamedResourceTypeWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

public class Resources {
    /**
     * Folders and layers have no properties, so empty beans must serialize.
     */
    static final ObjectMapper MAPPER = ObjectMapperFactory.create().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    private final INamedResourceServiceProxy m_serviceProxy;
    private final RSSecurityContext m_restSecurityContext;

    public Resources(INamedResourceServiceProxy serviceProxy, RSSecurityContext restSecurityContext) {
        m_serviceProxy = serviceProxy;
        m_restSecurityContext = restSecurityContext;
    }

    public Response describe(String path, boolean returnReferences, boolean returnReferencedIn,
            DescriptionDetailType detailType, String typeParam, boolean includeDescendants,
            String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        JsonNode description = describe(RESTUtils.repositoryPath(path), returnReferences, returnReferencedIn, detailType,
                typeParam, includeDescendants);
        return description == null ? Response.status(Status.NOT_FOUND).build() : Response.ok(description).build();
    }

    public Response describeMultiple(List<String> referenceList, boolean returnReferences, boolean returnReferencedIn,
            DescriptionDetailType detailType, String typeParam, boolean includeDescendants,
            String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        ObjectNode reply = MAPPER.createObjectNode();
        for (String path : referenceList) {
            String repositoryPath = RESTUtils.repositoryPath(path);
            reply.set(repositoryPath, describe(repositoryPath, returnReferences, returnReferencedIn, detailType, typeParam,
                    includeDescendants));
        }
        return Response.ok(reply).build();
    }

    public Response create(IResourceDefinition rscDef, String path, boolean update, SecurityContext securityContext,
            String authorizationString) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        String repositoryPath = RESTUtils.repositoryPath(path);
        NamedResourceService service = m_serviceProxy.getService();
        if (!m_serviceProxy.hasWritePermission(repositoryPath)) {
            return Response.status(Status.FORBIDDEN).build();
        }
        if (!update && service.get(repositoryPath) != null) {
            return Response.status(Status.CONFLICT).build();
        }
        service.put(repositoryPath, rscDef);
        return Response.ok(Collections.singletonMap("path", repositoryPath)).build();
    }

    /**
     * A connection that stored tables reference is kept unless forceDelete.
     */
    public Response delete(String path, boolean forceDelete, String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        String repositoryPath = RESTUtils.repositoryPath(path);
        NamedResourceService service = m_serviceProxy.getService();
        IResourceDefinition definition = service.get(repositoryPath);
        if (definition == null) {
            return Response.status(Status.NOT_FOUND).build();
        }
        if (!forceDelete && definition instanceof ConnectionDefinition) {
            List<String> referencedIn = service.referencedIn(repositoryPath);
            if (!referencedIn.isEmpty()) {
                return Response.status(Status.CONFLICT).entity(Collections.singletonMap("referencedIn", referencedIn)).build();
            }
        }
        service.remove(repositoryPath);
        return Response.ok(Collections.singletonMap("path", repositoryPath)).build();
    }

    /**
     * The resources at or below the path whose name contains searchPhrase, narrowed to tables
     * with the given data source name and type where those are given.
     */
    public Response search(String path, String searchPhrase, String dataSourceName, String dataSourceType,
            String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        SortedMap<String, IResourceDefinition> found = m_serviceProxy.getService().list(RESTUtils.repositoryPath(path), true, true);
        found.entrySet().removeIf(entry -> {
            String name = entry.getKey().substring(entry.getKey().lastIndexOf('/') + 1);
            if (searchPhrase != null && !name.contains(searchPhrase)) {
                return true;
            }
            if (dataSourceName == null && dataSourceType == null) {
                return false;
            }
            if (!(entry.getValue() instanceof TableDefinition)) {
                return true;
            }
            TableDefinition table = (TableDefinition) entry.getValue();
            return (dataSourceName != null && !dataSourceName.equals(table.getDataSourceName()))
                    || (dataSourceType != null && !dataSourceType.equals(table.getDataSourceType()));
        });
        return Response.ok(listing(found, null, false, false)).build();
    }

    /**
     * The folders at or below the path that the caller may write to.
     */
    public Response getSubAdminFolders(String path, String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        List<String> folders = new ArrayList<>();
        m_serviceProxy.getService().list(RESTUtils.repositoryPath(path), true, true).forEach((folderPath, definition) -> {
            if (definition instanceof FolderDefinition && m_serviceProxy.hasWritePermission(folderPath)) {
                folders.add(folderPath);
            }
        });
        return Response.ok(Collections.singletonMap("folders", folders)).build();
    }

    /**
     * A stored resource other than a folder is described alone; a folder, or a path with
     * resources below it, lists them. Null when nothing is there.
     */
    private JsonNode describe(String repositoryPath, boolean returnReferences, boolean returnReferencedIn,
            DescriptionDetailType detailType, String typeParam, boolean includeDescendants) {
        NamedResourceService service = m_serviceProxy.getService();
        IResourceDefinition definition = service.get(repositoryPath);
        if (definition != null && !(definition instanceof FolderDefinition)) {
            return description(repositoryPath, definition, false, detailType, returnReferences, returnReferencedIn);
        }
        SortedMap<String, IResourceDefinition> below = service.list(repositoryPath, false, includeDescendants);
        if (definition == null && below.isEmpty()) {
            return null;
        }
        if (typeParam != null) {
            below.values().removeIf(child -> !typeParam.equals(typeName(child)));
        }
        return listing(below, detailType, returnReferences, returnReferencedIn);
    }

    private ObjectNode listing(Map<String, IResourceDefinition> definitions, DescriptionDetailType detailType,
            boolean returnReferences, boolean returnReferencedIn) {
        ObjectNode reply = MAPPER.createObjectNode();
        ArrayNode resources = reply.putArray("resources");
        definitions.forEach((path, definition) ->
                resources.add(description(path, definition, true, detailType, returnReferences, returnReferencedIn)));
        return reply;
    }

    /**
     * The definition's own properties and its "namedResourceType", so that it can be PUT back as
     * it is; the path is added in a listing, and a summary has only the path and the type.
     */
    private ObjectNode description(String repositoryPath, IResourceDefinition definition, boolean inListing,
            DescriptionDetailType detailType, boolean returnReferences, boolean returnReferencedIn) {
        boolean summary = detailType == DescriptionDetailType.SUMMARY;
        ObjectNode node = MAPPER.createObjectNode();
        if (inListing || summary) {
            node.put("path", repositoryPath);
        }
        if (!summary) {
            node.setAll((ObjectNode) MAPPER.valueToTree(definition));
        }
        node.put("namedResourceType", typeName(definition));
        if (returnReferences && definition instanceof TableDefinition
                && ((TableDefinition) definition).getConnectionReference() != null) {
            node.putArray("references").add(((TableDefinition) definition).getConnectionReference());
        }
        if (returnReferencedIn && definition instanceof ConnectionDefinition) {
            node.set("referencedIn", MAPPER.valueToTree(m_serviceProxy.getService().referencedIn(repositoryPath)));
        }
        return node;
    }

    private static String typeName(IResourceDefinition definition) {
        return NamedResourceTypeWriter.toString(NamedResourceService.typeOf(definition));
    }
}
