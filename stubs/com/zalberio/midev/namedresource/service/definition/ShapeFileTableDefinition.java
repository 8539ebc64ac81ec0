/* Stand-in for the server's definition of a table read from a shape file. */
package com.zalberio.midev.namedresource.service.definition;

public class ShapeFileTableDefinition extends FileTableDefinition {
    private String m_srsName;
    private String m_charSet;

    public String getSrsName() {
        return m_srsName;
    }

    public void setSrsName(String srsName) {
        m_srsName = srsName;
    }

    public String getCharSet() {
        return m_charSet;
    }

    public void setCharSet(String charSet) {
        m_charSet = charSet;
    }
}
