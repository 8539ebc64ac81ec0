/* Stand-in for the server's checked service failure. */
package com.zalberio.midev.service.namedresource.ws.v1;

public class ServiceException extends Exception {
}
