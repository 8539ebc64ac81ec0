/* Stand-in for the server's kinds of named resource. */
package com.zalberio.midev.namedresource.service;

public enum NamedResourceType {
    FOLDER,
    NAMED_CONNECTION,
    NAMED_TABLE,
    NAMED_FEATURE_LAYER,
    NAMED_PIE_LAYER,
    NAMED_BAR_LAYER,
    NAMED_GRADUATED_SYMBOL_LAYER,
    NAMED_GROUP_LAYER,
    NAMED_LABEL_LAYER,
    NAMED_MAP_AND_VIEW,
    NAMED_FEATURE_LABEL_SOURCE
}
