/* Stand-in for the server's named-resource proxy: the repository, with write rights from the ACL store. */
package com.zalberio.midev.host;

import com.zalberio.midev.namedresource.service.NamedResourceService;
import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.security.SecurityContextHolder;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;
import com.zalberio.midev.service.namedresource.acl.IAclStore;

public class NamedResourceServiceProxy implements INamedResourceServiceProxy {
    private final NamedResourceService m_service;
    private final IAclStore m_aclStore;

    public NamedResourceServiceProxy(NamedResourceService service, IAclStore aclStore) {
        m_service = service;
        m_aclStore = aclStore;
    }

    /**
     * Asks the ACL store for the caller of this thread's REST call; no caller may not write.
     */
    @Override
    public boolean hasWritePermission(String repositoryPath) {
        RSSecurityContext context = SecurityContextHolder.getSecurityContext(RSSecurityContext.class);
        String userName = context == null ? null : context.getUserName();
        return userName != null && m_aclStore.canWrite(userName, repositoryPath);
    }

    @Override
    public NamedResourceService getService() {
        return m_service;
    }
}
