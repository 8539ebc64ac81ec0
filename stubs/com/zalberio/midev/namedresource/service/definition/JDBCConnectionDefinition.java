/* Stand-in for the server's definition of a connection to a database. */
package com.zalberio.midev.namedresource.service.definition;

import java.util.Map;

public class JDBCConnectionDefinition extends ConnectionDefinition {
    private String m_dbType;
    private String m_jdbcUrl;
    private Map<String, String> m_driverProperties;

    public String getDbType() {
        return m_dbType;
    }

    public void setDbType(String dbType) {
        m_dbType = dbType;
    }

    public String getJdbcUrl() {
        return m_jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) {
        m_jdbcUrl = jdbcUrl;
    }

    public Map<String, String> getDriverProperties() {
        return m_driverProperties;
    }

    public void setDriverProperties(Map<String, String> driverProperties) {
        m_driverProperties = driverProperties;
    }
}
