/* Stand-in for the server's common type of all named-resource definitions. */
package com.zalberio.midev.namedresource.service.definition;

public interface IResourceDefinition {
}
