/* Stand-in for the server's role names. */
package com.zalberio.midev.service.namedresource.rest.json.jackson.common;

public enum RoleType {
    ADMIN_OR_SUB_ADMIN("AdminOrSubAdmin");

    private final String m_value;

    RoleType(String value) {
        m_value = value;
    }

    public String value() {
        return m_value;
    }
}
