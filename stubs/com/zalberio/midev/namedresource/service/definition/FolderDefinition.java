/* Stand-in for the server's definition of a folder. */
package com.zalberio.midev.namedresource.service.definition;

public class FolderDefinition implements IResourceDefinition {
}
