/* Stand-in for the server's definition of a feature layer. */
package com.zalberio.midev.namedresource.service.definition;

public class FeatureLayerDefinition implements IResourceDefinition {
}
