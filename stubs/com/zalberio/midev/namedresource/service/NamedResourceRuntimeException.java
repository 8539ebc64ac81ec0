/* Stand-in for the server's unchecked named-resource failure, carrying an error code. */
package com.zalberio.midev.namedresource.service;

public class NamedResourceRuntimeException extends RuntimeException {

    public NamedResourceRuntimeException(String code, Throwable cause) {
        super(code, cause);
    }
}
