/* Stand-in for the server's definition of a view table. */
package com.zalberio.midev.namedresource.service.definition;

public class MISQLTableDefinition extends TableDefinition {
}
