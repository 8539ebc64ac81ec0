/* Stand-in for the server's definition of a table read from a database. */
package com.zalberio.midev.namedresource.service.definition;

public class JDBCTableDefinition extends TableDefinition {
    private String m_schemaName;
    private String m_tableName;
    private String m_xAttribute;
    private String m_yAttribute;
    private String m_srsName;
    private String m_styleAttribute;
    private String m_styleReference;

    public String getSchemaName() {
        return m_schemaName;
    }

    public void setSchemaName(String schemaName) {
        m_schemaName = schemaName;
    }

    public String getTableName() {
        return m_tableName;
    }

    public void setTableName(String tableName) {
        m_tableName = tableName;
    }

    public String getxAttribute() {
        return m_xAttribute;
    }

    public void setxAttribute(String xAttribute) {
        m_xAttribute = xAttribute;
    }

    public String getyAttribute() {
        return m_yAttribute;
    }

    public void setyAttribute(String yAttribute) {
        m_yAttribute = yAttribute;
    }

    public String getSrsName() {
        return m_srsName;
    }

    public void setSrsName(String srsName) {
        m_srsName = srsName;
    }

    public String getStyleAttribute() {
        return m_styleAttribute;
    }

    public void setStyleAttribute(String styleAttribute) {
        m_styleAttribute = styleAttribute;
    }

    public String getStyleReference() {
        return m_styleReference;
    }

    public void setStyleReference(String styleReference) {
        m_styleReference = styleReference;
    }
}
