/* Stand-in for the server's REST helpers. */
package com.zalberio.midev.service.namedresource.rest.v1;

public final class RESTUtils {

    private RESTUtils() {
    }

    /**
     * Turns a URL's path tail ("Samples/Tables/World", "" or with a trailing slash) into a
     * repository path ("/Samples/Tables/World", "/").
     */
    public static String repositoryPath(String path) {
        return "/" + (path == null ? "" : path.replaceAll("^/+|/+$", ""));
    }
}
