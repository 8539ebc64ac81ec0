/*
 * Holds the three collaborators shared by the REST endpoint classes, each set once in the
 * constructor. V6 passes its own copies to every Resources and Connections object it creates, so
 * all of them use the same security context.
 */
package com.zalberio.midev.service.miproaddin.rest.v1;

import com.zalberio.midev.security.RSSecurityContext;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;
import com.zalberio.midev.service.namedresource.acl.IAclStore;

public class BaseEndPoint {
    protected final INamedResourceServiceProxy m_nrServiceProxy;
    protected final RSSecurityContext m_restSecurityContext;
    protected final IAclStore m_aclStore;

    public BaseEndPoint(INamedResourceServiceProxy serviceProxy, IAclStore aclStore,
                        RSSecurityContext restSecurityContext) {
        this.m_nrServiceProxy = serviceProxy;
        this.m_aclStore = aclStore;
        this.m_restSecurityContext = restSecurityContext;
    }
}
