/* Stand-in for the server's text form of NamedResourceType: NAMED_TABLE is written "NamedTable". */
package com.zalberio.midev.service.namedresource.rest.json.jackson.common;

import com.zalberio.midev.namedresource.service.NamedResourceType;

import java.util.Locale;

public final class NamedResourceTypeWriter {

    private NamedResourceTypeWriter() {
    }

    public static String toString(NamedResourceType type) {
        StringBuilder text = new StringBuilder();
        for (String word : type.name().split("_")) {
            text.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return text.toString();
    }

    /**
     * The constant whose text form is given, or null.
     */
    public static NamedResourceType fromString(String text) {
        for (NamedResourceType type : NamedResourceType.values()) {
            if (toString(type).equals(text)) {
                return type;
            }
        }
        return null;
    }
}
