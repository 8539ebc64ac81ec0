/* Stand-in for the server's definition of a table read from a GeoPackage file. */
package com.zalberio.midev.namedresource.service.definition;

public class GeoPackageTableDefinition extends FileTableDefinition {
    private String m_dbTable;

    public String getDbTable() {
        return m_dbTable;
    }

    public void setDbTable(String dbTable) {
        m_dbTable = dbTable;
    }
}
