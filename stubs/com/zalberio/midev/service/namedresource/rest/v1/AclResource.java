/* Stand-in for the server's ACL REST resource: answers whether the caller has a role. */
package com.zalberio.midev.service.namedresource.rest.v1;

import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.service.namedresource.acl.IAclStore;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.core.SecurityContext;

public class AclResource {
    private final IAclStore m_aclStore;
    private final RSSecurityContext m_restSecurityContext;

    public AclResource(IAclStore aclStore, RSSecurityContext restSecurityContext) {
        m_aclStore = aclStore;
        m_restSecurityContext = restSecurityContext;
    }

    /**
     * {roleName: true|false} for the calling user; no caller has no role.
     */
    public Map<String, Boolean> hasRole(String roleName, String authorizationString, SecurityContext securityContext) {
        m_restSecurityContext.setCaller(securityContext, authorizationString);
        String userName = m_restSecurityContext.getUserName();
        return Collections.singletonMap(roleName, userName != null && m_aclStore.hasRole(userName, roleName));
    }
}
