/* Stand-in for the server's definition of a named table. */
package com.zalberio.midev.namedresource.service.definition;

public abstract class TableDefinition implements IResourceDefinition {
    private String m_dataSourceType;
    private String m_dataSourceName;
    private boolean m_readOnly;
    private boolean m_volatile;
    private ConnectionDefinition m_connection;
    private String m_connectionReference;

    public String getDataSourceType() {
        return m_dataSourceType;
    }

    public void setDataSourceType(String dataSourceType) {
        m_dataSourceType = dataSourceType;
    }

    public String getDataSourceName() {
        return m_dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        m_dataSourceName = dataSourceName;
    }

    public boolean isReadOnly() {
        return m_readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        m_readOnly = readOnly;
    }

    public boolean isVolatile() {
        return m_volatile;
    }

    public void setVolatile(boolean isVolatile) {
        m_volatile = isVolatile;
    }

    public ConnectionDefinition getConnection() {
        return m_connection;
    }

    public void setConnection(ConnectionDefinition connection) {
        m_connection = connection;
    }

    public String getConnectionReference() {
        return m_connectionReference;
    }

    public void setConnectionReference(String connectionReference) {
        m_connectionReference = connectionReference;
    }
}
