/* Stand-in for the server's level of detail of a describe reply. */
package com.zalberio.midev.service.namedresource;

public enum DescriptionDetailType {
    /**
     * Names and types only.
     */
    SUMMARY,
    FULL
}
