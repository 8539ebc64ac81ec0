/* Stand-in for the server's definition of a map and its view. */
package com.zalberio.midev.namedresource.service.definition;

public class MapAndViewDefinition implements IResourceDefinition {
}
