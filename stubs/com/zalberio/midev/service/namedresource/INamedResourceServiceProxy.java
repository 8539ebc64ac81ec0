/* Stand-in for the server's access point to the named-resource repository. */
package com.zalberio.midev.service.namedresource;

import com.zalberio.midev.namedresource.service.NamedResourceService;

public interface INamedResourceServiceProxy {

    /**
     * Whether the calling user may write at the given repository path.
     */
    boolean hasWritePermission(String repositoryPath);

    NamedResourceService getService();
}
