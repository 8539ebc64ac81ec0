/* Stand-in for the server's definition of a group layer. */
package com.zalberio.midev.namedresource.service.definition;

public class GroupLayerDefinition implements IResourceDefinition {
}
