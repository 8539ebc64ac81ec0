/* Stand-in for the server's definition of a connection to a folder of files. */
package com.zalberio.midev.namedresource.service.definition;

public class FileConnectionDefinition extends ConnectionDefinition {
    private String m_filePath;

    public String getFilePath() {
        return m_filePath;
    }

    public void setFilePath(String filePath) {
        m_filePath = filePath;
    }
}
