/*
 * Calls JSONResourceDefinitionReader.readFrom directly on in-memory bodies and checks that
 * namedResourceType, together with dataSourceType or connectionType, picks the definition
 * subclass. It also checks that any body the reader cannot bind ends in a WebApplicationException
 * carrying a 400 response with one fixed message.
 */
package com.zalberio.midev.service.miproaddin.rest.v1.definitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalberio.midev.namedresource.service.definition.IResourceDefinition;
import com.zalberio.midev.namedresource.service.definition.JDBCConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.ShapeFileTableDefinition;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.WebApplicationException;

import org.junit.Test;

public class JSONResourceDefinitionReaderTest {

    @Test
    public void tableClassIsChosenByDataSourceType() throws IOException {
        // Here the JSON keys match the property names (srsName, readOnly), unlike the metadata
        // keys TableInfoParser reads.
        ShapeFileTableDefinition table = (ShapeFileTableDefinition) read("{\"namedResourceType\": \"NamedTable\","
                + " \"dataSourceType\": \"shape\", \"fileName\": \"world.shp\", \"srsName\": \"epsg:4326\", \"readOnly\": true}");
        assertEquals("world.shp", table.getFileName());
        assertEquals("epsg:4326", table.getSrsName());
        assertEquals(true, table.isReadOnly());
    }

    @Test
    public void connectionClassIsChosenByConnectionType() throws IOException {
        // This reader takes jdbcUrl and a driverProperties map as they are, not the jdbcURL and
        // username keys TableInfoParser maps.
        JDBCConnectionDefinition connection = (JDBCConnectionDefinition) read("{\"namedResourceType\": \"NamedConnection\","
                + " \"connectionType\": \"jdbc\", \"jdbcUrl\": \"jdbc:h2:mem:\", \"driverProperties\": {\"user\": \"sa\"}}");
        assertEquals("jdbc:h2:mem:", connection.getJdbcUrl());
        assertEquals("sa", connection.getDriverProperties().get("user"));
    }

    @Test
    public void badBodiesAreRejectedWith400() throws IOException {
        // The three bodies fail for different reasons: an unknown table type, an unknown property,
        // and text that is not JSON at all. Each must give the same status and message.
        for (String body : new String[] {
                "{\"namedResourceType\": \"NamedTable\", \"dataSourceType\": \"csv\"}",
                "{\"namedResourceType\": \"NamedTable\", \"dataSourceType\": \"tab\", \"colour\": \"red\"}",
                "not json"}) {
            try {
                read(body);
                fail("accepted " + body);
            } catch (WebApplicationException ex) {
                assertEquals(400, ex.getResponse().getStatus());
                assertEquals("Invalid resource definition", ex.getResponse().getEntity());
            }
        }
    }

    private static IResourceDefinition read(String body) throws IOException {
        // The annotations, media type and headers are passed as null, so these tests hold only
        // while the reader needs nothing but the target type and the stream.
        return new JSONResourceDefinitionReader().readFrom(IResourceDefinition.class, IResourceDefinition.class, null, null,
                null, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }
}
