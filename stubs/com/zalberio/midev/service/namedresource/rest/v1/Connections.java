/*
 * Stand-in for the server's connection REST resource: browses the folder of a stored file
 * connection and finds the stored tables that read given files or database tables.
 */
package com.zalberio.midev.service.namedresource.rest.v1;

import static com.zalberio.midev.service.namedresource.rest.v1.Resources.MAPPER;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalberio.midev.namedresource.service.definition.FileConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.FileTableDefinition;
import com.zalberio.midev.namedresource.service.definition.IResourceDefinition;
import com.zalberio.midev.namedresource.service.definition.JDBCTableDefinition;
import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

public class Connections {
    private final INamedResourceServiceProxy m_serviceProxy;
    private final RSSecurityContext m_restSecurityContext;

    public Connections(INamedResourceServiceProxy serviceProxy, RSSecurityContext restSecurityContext) {
        m_serviceProxy = serviceProxy;
        m_restSecurityContext = restSecurityContext;
    }

    /**
     * Lists the folders and files in the connection's filePath joined with path.
     */
    public Response browse(String connectionPath, String path, String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        IResourceDefinition connection = m_serviceProxy.getService().get(RESTUtils.repositoryPath(connectionPath));
        if (!(connection instanceof FileConnectionDefinition)) {
            return Response.status(Status.NOT_FOUND).build();
        }
        File[] entries = new File(((FileConnectionDefinition) connection).getFilePath(), path == null ? "" : path).listFiles();
        if (entries == null) {
            return Response.status(Status.NOT_FOUND).build();
        }
        Arrays.sort(entries);
        ObjectNode reply = MAPPER.createObjectNode();
        ArrayNode folders = reply.putArray("folders");
        ArrayNode files = reply.putArray("files");
        for (File entry : entries) {
            (entry.isDirectory() ? folders : files).add(entry.getName());
        }
        return Response.ok(reply).build();
    }

    /**
     * The body is a JSON array of file paths; the reply gives the tables whose fileName is each.
     */
    public Response locateDataSources(byte[] data, String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        ArrayNode reply = MAPPER.createArrayNode();
        for (JsonNode file : read(data)) {
            String fileName = file.asText();
            reply.addObject().put("file", fileName).set("tables", tablesWhere(definition ->
                    definition instanceof FileTableDefinition && fileName.equals(((FileTableDefinition) definition).getFileName())));
        }
        return Response.ok(reply).build();
    }

    /**
     * The body is a JSON array of {"schemaName", "tableName"}; the reply gives the jdbc tables
     * that read each.
     */
    public Response locateDatabaseDataSources(byte[] data, String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        ArrayNode reply = MAPPER.createArrayNode();
        for (JsonNode source : read(data)) {
            String schemaName = source.path("schemaName").asText();
            String tableName = source.path("tableName").asText();
            reply.addObject().put("schemaName", schemaName).put("tableName", tableName).set("tables", tablesWhere(definition ->
                    definition instanceof JDBCTableDefinition
                    && schemaName.equals(((JDBCTableDefinition) definition).getSchemaName())
                    && tableName.equals(((JDBCTableDefinition) definition).getTableName())));
        }
        return Response.ok(reply).build();
    }

    private ArrayNode tablesWhere(Predicate<IResourceDefinition> matches) {
        ArrayNode tables = MAPPER.createArrayNode();
        m_serviceProxy.getService().list("/", false, true).forEach((path, definition) -> {
            if (matches.test(definition)) {
                tables.add(path);
            }
        });
        return tables;
    }

    private static JsonNode read(byte[] data) {
        try {
            return MAPPER.readTree(data);
        } catch (IOException ex) {
            throw new BadRequestException(ex);
        }
    }
}
