/*
 * JAX-RS body reader that turns a request entity into an IResourceDefinition using the shared
 * mapper from JSONResourceDefinitionModule, and answers 400 Bad Request when the body cannot be
 * read or maps to no definition.
 */
package com.zalberio.midev.service.miproaddin.rest.v1.definitions;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalberio.midev.namedresource.service.definition.IResourceDefinition;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyReader;

public class JSONResourceDefinitionReader implements MessageBodyReader<IResourceDefinition> {
    private final ObjectMapper m_objectMapper = JSONResourceDefinitionModule.getMapper();

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // Accepts IResourceDefinition and any of its subtypes; the concrete class is still chosen
        // from the body, not from the declared type.
        return IResourceDefinition.class.isAssignableFrom(type);
    }

    @Override
    public IResourceDefinition readFrom(Class<IResourceDefinition> type, Type genericType, Annotation[] annotations,
            MediaType mediaType, MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException,
            WebApplicationException {

        IResourceDefinition definition = null;
        
        try {
            // Any exception, whether a parse error or the cast failure from a non-object body,
            // becomes the same 400 response with the cause attached.
            definition = m_objectMapper.readValue(entityStream, IResourceDefinition.class);
        } catch(Exception ex) {
            throw new WebApplicationException(ex, Response.status(Response.Status.BAD_REQUEST).entity("Invalid resource definition").build());
        }
        
        // The deserializer returns null for a missing or unrecognised type, connection kind or
        // table kind; this gives those the same 400 as a parse failure.
        if(definition == null)
            throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity("Invalid resource definition").build());
        else
            return definition;
    }
}
