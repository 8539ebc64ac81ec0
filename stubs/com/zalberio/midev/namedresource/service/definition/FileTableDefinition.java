/* Stand-in for the server's definition of a table read from a file. */
package com.zalberio.midev.namedresource.service.definition;

public class FileTableDefinition extends TableDefinition {
    private String m_fileName;

    public String getFileName() {
        return m_fileName;
    }

    public void setFileName(String fileName) {
        m_fileName = fileName;
    }
}
