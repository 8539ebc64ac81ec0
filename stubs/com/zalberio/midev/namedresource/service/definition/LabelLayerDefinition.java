/* Stand-in for the server's definition of a label layer. */
package com.zalberio.midev.namedresource.service.definition;

public class LabelLayerDefinition implements IResourceDefinition {
}
