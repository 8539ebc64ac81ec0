/*
 * Stand-in for the server's ACL store: for each user, the roles ("<user>.roles") and the folders
 * they may write at or below ("<user>.folders"), both comma-separated, read from a properties file.
 */
package com.zalberio.midev.host;

import com.zalberio.midev.service.namedresource.acl.IAclStore;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class PropertiesAclStore implements IAclStore {
    private final Properties m_acl;

    public PropertiesAclStore(Properties acl) {
        m_acl = acl;
    }

    @Override
    public boolean hasRole(String userName, String roleName) {
        return values(userName + ".roles").contains(roleName);
    }

    @Override
    public boolean canWrite(String userName, String repositoryPath) {
        for (String folder : values(userName + ".folders")) {
            if (repositoryPath.equals(folder) || repositoryPath.startsWith(folder.endsWith("/") ? folder : folder + "/")) {
                return true;
            }
        }
        return false;
    }

    private List<String> values(String key) {
        return Arrays.asList(m_acl.getProperty(key, "").trim().split("\\s*,\\s*"));
    }
}
