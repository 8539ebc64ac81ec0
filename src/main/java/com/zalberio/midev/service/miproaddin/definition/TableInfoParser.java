/*
 * Builds a table resource definition from a request JSON that holds both a "table" and a
 * "connection" object. toDefinition picks the concrete definition class from table.type and fills
 * the fields that type needs. It then hands off to buildDefinition, which adds the shared settings
 * and parses the sibling connection through ConnectionInfoParser. The table type is checked before
 * the connection is read, so a bad table type is reported even when the connection is also
 * invalid.
 */
package com.zalberio.midev.service.miproaddin.definition;

import com.zalberio.midev.namedresource.service.definition.ConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.FileTableDefinition;
import com.zalberio.midev.namedresource.service.definition.GeoPackageTableDefinition;
import com.zalberio.midev.namedresource.service.definition.IResourceDefinition;
import com.zalberio.midev.namedresource.service.definition.JDBCTableDefinition;
import com.zalberio.midev.namedresource.service.definition.ShapeFileTableDefinition;
import com.zalberio.midev.namedresource.service.definition.TableDefinition;

import net.sf.json.JSONObject;

public final class TableInfoParser {

	private TableInfoParser() {
	}

	/**
	 * Example:
	 * {"table":{"type":"tab","fileName":"a.tab","alias":"A"},"connection":{"name":"c1","type":"file","filePath":"p"}}
	 * gives a FileTableDefinition for a.tab with data source name A, whose connection is file
	 * connection c1 and whose connection reference is "c1".
	 */
	public static IResourceDefinition toDefinition(JSONObject jsonObject) {
		JSONObject tableObject = jsonObject.getJSONObject("table");
		String tableType = tableObject.getString("type");
		switch (tableType) {
			case "shape":
				ShapeFileTableDefinition shapeFileTableDefinition = new ShapeFileTableDefinition();
				shapeFileTableDefinition.setDataSourceType(tableType);
				shapeFileTableDefinition.setFileName(tableObject.getString("fileName") );
				// Shape tables also need a nested "metadata" object that supplies the spatial
				// reference name and the character set.
				JSONObject metadataObject = tableObject.getJSONObject("metadata");
				shapeFileTableDefinition.setSrsName(metadataObject.getString("srsname"));
				shapeFileTableDefinition.setCharSet(metadataObject.getString("charset"));
				return buildDefinition(shapeFileTableDefinition, jsonObject, tableObject);
			case "tab":
				FileTableDefinition fileTableDefinition = new FileTableDefinition();
				fileTableDefinition.setDataSourceType(tableType);
				fileTableDefinition.setFileName(tableObject.getString("fileName"));
				return buildDefinition(fileTableDefinition, jsonObject, tableObject);
			case "geopackage":
				GeoPackageTableDefinition geoPackageTableDefinition = new GeoPackageTableDefinition();
				geoPackageTableDefinition.setDataSourceType(tableType);
				geoPackageTableDefinition.setDbTable(tableObject.getString("dbtable"));
				geoPackageTableDefinition.setFileName(tableObject.getString("fileName"));
				return buildDefinition(geoPackageTableDefinition, jsonObject, tableObject);
			case "jdbc":
				JDBCTableDefinition jdbcTableDefinition = new JDBCTableDefinition();
				jdbcTableDefinition.setDataSourceType(tableType);
				jdbcTableDefinition.setSchemaName(tableObject.getString("schemaName"));
				jdbcTableDefinition.setTableName(tableObject.getString("tableName"));
				// JDBC tables get empty strings, not values from the JSON, for the coordinate, SRS
				// and style attributes.
				jdbcTableDefinition.setxAttribute("");
				jdbcTableDefinition.setyAttribute("");
				jdbcTableDefinition.setSrsName("");
				jdbcTableDefinition.setStyleAttribute("");
				jdbcTableDefinition.setStyleReference("");

				return buildDefinition(jdbcTableDefinition, jsonObject, tableObject);
			default:
				throw new UnsupportedTableTypeException();
		}
	}

	/**
	 * Takes the root object as well as the table object because "connection" is a sibling of
	 * "table". Tables are always marked read-only and non-volatile here. The connection reference
	 * copies the parsed connection's name, so the two stay in step.
	 */
	public static IResourceDefinition buildDefinition(TableDefinition tableDefinition, JSONObject jsonObject, JSONObject tableObject) {
		tableDefinition.setReadOnly(true);
		tableDefinition.setVolatile(false);
		tableDefinition.setDataSourceName(tableObject.getString("alias"));
		ConnectionDefinition connectionDefinition = ConnectionInfoParser.toDefinition(jsonObject);
		tableDefinition.setConnection(connectionDefinition);
		tableDefinition.setConnectionReference(connectionDefinition.getName());
		return tableDefinition;
	}
}
