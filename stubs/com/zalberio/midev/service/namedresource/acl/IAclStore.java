/* Stand-in for the server's access-control store. */
package com.zalberio.midev.service.namedresource.acl;

public interface IAclStore {

    boolean hasRole(String userName, String roleName);

    /**
     * Whether the user may write at the given repository path.
     */
    boolean canWrite(String userName, String repositoryPath);
}
