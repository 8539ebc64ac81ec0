/* Stand-in for the server's definition of a pie layer. */
package com.zalberio.midev.namedresource.service.definition;

public class PieLayerDefinition implements IResourceDefinition {
}
