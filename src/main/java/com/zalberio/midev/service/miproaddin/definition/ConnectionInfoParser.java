/*
 * Turns the "connection" object of a request JSON into a file or JDBC connection definition,
 * chosen by its "type" string, and throws UnsupportedConnectionTypeException for any other type.
 */
package com.zalberio.midev.service.miproaddin.definition;

import com.zalberio.midev.namedresource.service.definition.ConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.FileConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.JDBCConnectionDefinition;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public final class ConnectionInfoParser {

	private ConnectionInfoParser() {
	}

	/**
	 * Reads from the nested "connection" object, not the root, and every field read with getString
	 * is required for the chosen type. Example:
	 * {"connection":{"name":"c1","type":"jdbc","dbType":…,"username":"u","password":"p","jdbcURL":…}}
	 * yields a JDBC definition named c1 with driver properties user=u and password=p.
	 */
	public static ConnectionDefinition toDefinition(JSONObject jsonObject) {
		JSONObject connectionObject = jsonObject.getJSONObject("connection");
		String name = connectionObject.getString("name");
		String type = connectionObject.getString("type");
		switch (type) {
			case "file":
				FileConnectionDefinition fileConnectionDefinition = new FileConnectionDefinition();
				fileConnectionDefinition.setConnectionType(type);
				fileConnectionDefinition.setName(name);
				fileConnectionDefinition.setFilePath(connectionObject.getString("filePath"));
				return fileConnectionDefinition;
			case "jdbc":
				JDBCConnectionDefinition jdbcConnectionDefinition = new JDBCConnectionDefinition();
				jdbcConnectionDefinition.setConnectionType(type);
				jdbcConnectionDefinition.setName(name);
				jdbcConnectionDefinition.setDbType(connectionObject.getString("dbType"));
				// The credentials are stored under the standard JDBC driver property keys "user"
				// and "password", not under the JSON key names.
				Map<String, String> properties = new HashMap<>();
				properties.put("user", connectionObject.getString("username"));
				properties.put("password", connectionObject.getString("password"));
				jdbcConnectionDefinition.setDriverProperties(properties);
				jdbcConnectionDefinition.setJdbcUrl(connectionObject.getString("jdbcURL"));
				return jdbcConnectionDefinition;
			// A String switch compares exactly, so a type matching neither case, including a
			// different letter case such as "JDBC", lands here.
			default:
				throw new UnsupportedConnectionTypeException();
		}
	}
}
