/* Stand-in for the server's Spring security context; the add-in only registers it. */
package com.zalberio.midev.security;

public class SpringSecurityContext {
}
