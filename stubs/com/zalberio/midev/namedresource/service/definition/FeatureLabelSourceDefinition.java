/* Stand-in for the server's definition of a feature label source. */
package com.zalberio.midev.namedresource.service.definition;

public class FeatureLabelSourceDefinition implements IResourceDefinition {
}
