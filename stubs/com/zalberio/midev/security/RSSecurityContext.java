/*
 * Stand-in for the server's REST security context. Sign-in is not rebuilt: the caller's name is
 * taken from the request and no password is checked.
 */
package com.zalberio.midev.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.ws.rs.core.SecurityContext;

public class RSSecurityContext {
    /**
     * Per thread serving a REST call, and shared by every instance, so whichever registered
     * context is asked finds the same caller.
     */
    private static final ThreadLocal<String> USER_NAME = new ThreadLocal<>();

    /**
     * Takes the caller from the request's user principal, else from the user name of a Basic
     * Authorization header; with neither there is no caller.
     */
    public void setCaller(SecurityContext securityContext, String authorizationString) {
        String userName = null;
        if (securityContext != null && securityContext.getUserPrincipal() != null) {
            userName = securityContext.getUserPrincipal().getName();
        } else if (authorizationString != null && authorizationString.regionMatches(true, 0, "Basic ", 0, 6)) {
            String credentials = new String(Base64.getDecoder().decode(authorizationString.substring(6).trim()),
                    StandardCharsets.UTF_8);
            userName = credentials.split(":", 2)[0];
        }
        USER_NAME.set(userName);
    }

    public String getUserName() {
        return USER_NAME.get();
    }
}
