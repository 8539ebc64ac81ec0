/* Stand-in for the server's base version bean; the add-in's admin bean extends it. */
package com.zalberio.midev.admin;

public class VersionMBean {
}
