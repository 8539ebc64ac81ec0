/*
 * Checks that TableInfoParser.toDefinition turns a JSON object with a table part and a connection
 * part into the table definition class that the table's type picks, with the connection attached,
 * and that an unknown table or connection type ends in its own exception. Each case parses a
 * literal with net.sf.json and casts the result straight to the expected class, so a wrong class
 * fails with a ClassCastException before any assertion runs.
 */
package com.zalberio.midev.service.miproaddin.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalberio.midev.namedresource.service.definition.FileConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.JDBCConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.JDBCTableDefinition;
import com.zalberio.midev.namedresource.service.definition.ShapeFileTableDefinition;

import net.sf.json.JSONObject;

import org.junit.Test;

public class TableInfoParserTest {

    @Test
    public void shapeTableTakesMetadataAndFileConnection() {
        // Type 'shape' must give a ShapeFileTableDefinition. The metadata keys srsname and charset
        // are lower case here but must land in srsName and charSet. The alias becomes the data
        // source name, and the connection's name becomes connectionReference. The input never
        // states readOnly, yet the table must come out read-only.
        ShapeFileTableDefinition table = (ShapeFileTableDefinition) TableInfoParser.toDefinition(JSONObject.fromObject(
                "{table: {type: 'shape', fileName: 'world.shp', alias: 'World', metadata: {srsname: 'epsg:4326', charset: 'UTF-8'}},"
                + " connection: {name: '/Connections/Files', type: 'file', filePath: '/data'}}"));
        assertEquals("shape", table.getDataSourceType());
        assertEquals("world.shp", table.getFileName());
        assertEquals("epsg:4326", table.getSrsName());
        assertEquals("UTF-8", table.getCharSet());
        assertEquals("World", table.getDataSourceName());
        assertTrue(table.isReadOnly());
        FileConnectionDefinition connection = (FileConnectionDefinition) table.getConnection();
        assertEquals("/data", connection.getFilePath());
        assertEquals("/Connections/Files", table.getConnectionReference());
    }

    @Test
    public void jdbcTableStoresUsernameAsUser() {
        // The connection gives jdbcURL and username, but the definition must expose them as
        // jdbcUrl and a driver property named user. xAttribute is absent from the input and must
        // read back as an empty string, not null.
        JDBCTableDefinition table = (JDBCTableDefinition) TableInfoParser.toDefinition(JSONObject.fromObject(
                "{table: {type: 'jdbc', schemaName: 'gis', tableName: 'roads', alias: 'Roads'},"
                + " connection: {name: 'Db', type: 'jdbc', dbType: 'postgres', jdbcURL: 'jdbc:postgresql://localhost/gis',"
                + " username: 'scott', password: 'tiger'}}"));
        assertEquals("gis", table.getSchemaName());
        assertEquals("roads", table.getTableName());
        assertEquals("", table.getxAttribute());
        JDBCConnectionDefinition connection = (JDBCConnectionDefinition) table.getConnection();
        assertEquals("jdbc:postgresql://localhost/gis", connection.getJdbcUrl());
        assertEquals("scott", connection.getDriverProperties().get("user"));
        assertEquals("tiger", connection.getDriverProperties().get("password"));
    }

    @Test
    public void unknownTableAndConnectionTypesThrow() {
        // The csv case carries no connection part, so the table type must be rejected on its own;
        // the ftp case uses a valid tab table so that only the connection type can cause the
        // failure.
        assertThrows(UnsupportedTableTypeException.class, "{table: {type: 'csv'}}");
        assertThrows(UnsupportedConnectionTypeException.class,
                "{table: {type: 'tab', fileName: 'a.tab', alias: 'A'}, connection: {name: 'C', type: 'ftp'}}");
    }

    /**
     * Only a RuntimeException is caught, and assertSame demands that exact class, so a subclass
     * fails the test. The AssertionError from fail is an Error, so it is not caught and still
     * fails the test when nothing is thrown.
     */
    private static void assertThrows(Class<?> expected, String json) {
        try {
            TableInfoParser.toDefinition(JSONObject.fromObject(json));
            fail("expected " + expected.getSimpleName());
        } catch (RuntimeException ex) {
            assertSame(expected, ex.getClass());
        }
    }
}
