/* Stand-in for the server's definition of a graduated symbol layer. */
package com.zalberio.midev.namedresource.service.definition;

public class GraduatedSymbolLayerDefinition implements IResourceDefinition {
}
