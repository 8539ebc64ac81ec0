/* Stand-in for the server's definition of a bar layer. */
package com.zalberio.midev.namedresource.service.definition;

public class BarLayerDefinition implements IResourceDefinition {
}
