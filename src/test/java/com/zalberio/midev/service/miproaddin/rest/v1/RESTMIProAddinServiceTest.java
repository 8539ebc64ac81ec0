/*
 * Drives the REST service over real HTTP against one server that AddinHost.start wires for the
 * whole class, and checks status codes and JSON bodies for storing, reading, searching, describing
 * and deleting resources, sub-admin checks, folder browsing, data-source lookup and the exported
 * JMX beans. Every request goes through call, which may add Basic credentials. put and isSubAdmin
 * wrap call for the common cases, and json and paths unpack answers with Jackson. The one server
 * holds the one repository, so a resource stored by one test stays visible to later tests in any
 * order; this is why each test's assertions must only see paths under its own prefix.
 */
package com.zalberio.midev.service.miproaddin.rest.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.zalberio.midev.host.AddinHost;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each REST job over HTTP on loopback, through the start's own wiring. Each test works under its
 * own repository folder.
 */
public class RESTMIProAddinServiceTest {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Set once in start and shared by every test; stop closes it after the last one.
     */
    private static HttpServer s_server;
    private static String s_base;

    /**
     * A fresh directory for each test, removed afterwards; only the browse test uses it.
     */
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back from the server's
        // address.
        s_server = AddinHost.start(0);
        s_base = "http://localhost:" + s_server.getAddress().getPort() + AddinHost.BASE_PATH + "v6";
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        s_server.stop(0);
    }

    @Test
    public void v6IsSupported() throws Exception {
        // An empty path requests the v6 root itself, so a 200 here means that version is served.
        assertEquals(200, call("GET", "", null, null).statusCode());
    }

    @Test
    public void putThenGetGivesTheDefinitionBack() throws Exception {
        put("/Put/World", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'tab', 'fileName': '/data/World.TAB'}");
        HttpResponse<String> got = call("GET", "/resources/Put/World", null, null);
        assertEquals(200, got.statusCode());
        assertEquals("NamedTable", json(got).get("namedResourceType").asText());
        assertEquals("/data/World.TAB", json(got).get("fileName").asText());
        // The body returned by GET is sent back unchanged and is already double-quoted JSON, so it
        // skips quoted. With update=true the stored definition is replaced, which shows that a
        // read definition can be written again.
        assertEquals(200, call("PUT", "/resources/Put/World?update=true", "admin", got.body()).statusCode());

        // csv is not a known table type, so the body reader rejects it before the service runs.
        // The fixed 400 text matches what JSONResourceDefinitionReaderTest expects.
        HttpResponse<String> bad = call("PUT", "/resources/Put/Bad", "admin",
                quoted("{'namedResourceType': 'NamedTable', 'dataSourceType': 'csv'}"));
        assertEquals(400, bad.statusCode());
        assertEquals("Invalid resource definition", bad.body());
    }

    @Test
    public void isSubAdminNeedsTheRoleAndWriteRights() throws Exception {
        // The same user gets different answers at two paths, and a different user gets a different
        // answer at the same path, so the answer depends on both the user's role and the write
        // rights for that path. The roles and rights come from the ACL properties that
        // AddinHost.start loads.
        assertTrue(isSubAdmin("editor", "Samples/Tables/World"));
        assertFalse(isSubAdmin("editor", "Samples/Connections"));
        assertFalse(isSubAdmin("viewer", "Samples/Tables/World"));
    }

    @Test
    public void searchNarrowsByNameAndDataSourceType() throws Exception {
        put("/Search/Roads", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'tab', 'fileName': 'roads.tab'}");
        put("/Search/RoadsDb", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'jdbc', 'tableName': 'roads'}");
        put("/Search/Rivers", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'tab', 'fileName': 'rivers.tab'}");
        // Road matches both Roads and RoadsDb by name, and dataSourceType=tab then drops the jdbc
        // table. Rivers fails the name filter, which leaves exactly /Search/Roads.
        JsonNode found = json(call("GET", "/resources/search/Search?q=Road&dataSourceType=tab", null, null));
        assertEquals(Arrays.asList("/Search/Roads"), paths(found.get("resources"), "path"));
    }

    @Test
    public void describeMultipleDescribesEachPath() throws Exception {
        put("/Multi/A", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'tab'}");
        // The paths are given without a leading slash, but the answer is keyed with one. The
        // unknown path must be present with a JSON null, because a missing key would make get
        // return null and isNull throw.
        JsonNode described = json(call("POST", "/resources/describe", null, quoted("['Multi/A', 'Multi/None']")));
        assertEquals("NamedTable", described.get("/Multi/A").get("namedResourceType").asText());
        assertTrue(described.get("/Multi/None").isNull());
    }

    @Test
    public void deleteKeepsAReferencedConnection() throws Exception {
        put("/Delete/Files", "{'namedResourceType': 'NamedConnection', 'connectionType': 'file', 'filePath': '/data'}");
        put("/Delete/World", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'tab', 'connectionReference': '/Delete/Files'}");
        // While /Delete/World names the connection in connectionReference, deleting the connection
        // gives 409 and leaves it in place. Once the table is gone, the same delete succeeds, and
        // the later 404 shows that it really removed the connection.
        assertEquals(409, call("DELETE", "/resources/Delete/Files", null, null).statusCode());
        assertEquals(200, call("DELETE", "/resources/Delete/World", null, null).statusCode());
        assertEquals(200, call("DELETE", "/resources/Delete/Files", null, null).statusCode());
        assertEquals(404, call("GET", "/resources/Delete/Files", null, null).statusCode());
    }

    @Test
    public void subAdminFoldersAreTheWritableOnes() throws Exception {
        put("/Samples/Tables/Sub", "{'namedResourceType': 'Folder'}");
        put("/Samples/Other", "{'namedResourceType': 'Folder'}");
        // The answer is exactly one folder: /Samples/Other is stored but not writable by editor,
        // and no test stores anything else under /Samples.
        JsonNode folders = json(call("GET", "/resources/subAdmin/folders/Samples", "editor", null));
        assertEquals("[\"/Samples/Tables/Sub\"]", folders.get("folders").toString());
    }

    @Test
    public void browseListsTheConnectionsFolder() throws Exception {
        File root = m_folder.getRoot();
        assertTrue(new File(root, "sub").mkdir());
        assertTrue(new File(root, "sub/World.TAB").createNewFile());
        assertTrue(new File(root, "sub/Roads").mkdir());
        // The connection points at the temporary root, and the browse path sub is resolved below
        // that filePath. The answer splits the subdirectory into folders and the plain file into
        // files.
        put("/Browse/Files", "{'namedResourceType': 'NamedConnection', 'connectionType': 'file', 'filePath': '"
                + root.getPath() + "'}");
        JsonNode listed = json(call("GET", "/support/connections/browse/Browse/Files?path=sub", null, null));
        assertEquals("{\"folders\":[\"Roads\"],\"files\":[\"World.TAB\"]}", listed.toString());
        // Browsing through a connection that is not stored gives 404.
        assertEquals(404, call("GET", "/support/connections/browse/Browse/None", null, null).statusCode());
    }

    @Test
    public void locateDataSourcesFindsTablesByFile() throws Exception {
        put("/Locate/World", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'tab', 'fileName': '/locate/World.TAB'}");
        // The body lists file names, and the answer has one entry per name, each with a tables
        // array of plain path strings, so paths is called without a field name.
        JsonNode located = json(call("POST", "/support/connections/locateDataSources", null, quoted("['/locate/World.TAB']")));
        assertEquals(Arrays.asList("/Locate/World"), paths(located.get(0).get("tables"), null));
    }

    @Test
    public void locateDatabaseDataSourcesFindsTablesBySchemaAndTable() throws Exception {
        put("/LocateDb/Roads", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'jdbc', 'schemaName': 'gis',"
                + " 'tableName': 'roads'}");
        put("/LocateDb/Rivers", "{'namedResourceType': 'NamedTable', 'dataSourceType': 'jdbc', 'schemaName': 'gis',"
                + " 'tableName': 'rivers'}");
        // Both tables share the schema gis, so only matching on schemaName and tableName together
        // leaves /LocateDb/Roads alone.
        JsonNode located = json(call("POST", "/support/connections/locateDatabaseDataSources", null,
                quoted("[{'schemaName': 'gis', 'tableName': 'roads'}]")));
        assertEquals(Arrays.asList("/LocateDb/Roads"), paths(located.get(0).get("tables"), null));
    }

    @Test
    public void adminBeansAreExported() throws Exception {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        // These names are registered by the exporter in AddinHost.start on the platform MBean
        // server, so this passes only after start has run in this JVM.
        assertTrue(beans.isRegistered(new ObjectName("Spatial Server:type=MIProAddin Service,name=Logging")));
        assertTrue(beans.isRegistered(new ObjectName("Spatial Server:type=MIProAddin Service,name=Version")));
    }

    private static boolean isSubAdmin(String user, String path) throws Exception {
        // The path is appended after isSubAdmin/ as given, so callers pass it without a leading
        // slash.
        return json(call("GET", "/resources/isSubAdmin/" + path, user, null)).get("isSubAdmin").asBoolean();
    }

    private static void put(String path, String definition) throws Exception {
        // Definitions are always written as admin, and any status other than 200 fails the calling
        // test at once.
        assertEquals(200, call("PUT", "/resources" + path, "admin", quoted(definition)).statusCode());
    }

    private static HttpResponse<String> call(String method, String path, String user, String body) throws Exception {
        // Content-Type is set to JSON even when there is no body. A null body sends an empty one,
        // as DELETE and most GET calls need.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(s_base + path)).header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (user != null) {
            // A null user sends no Authorization header, so the call is made without a known
            // caller. Otherwise the header is Basic followed by the Base64 of the user name, a
            // colon and a fixed password shared by all users.
            byte[] credentials = (user + ":secret").getBytes(StandardCharsets.UTF_8);
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials));
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static JsonNode json(HttpResponse<String> response) throws Exception {
        return MAPPER.readTree(response.body());
    }

    private static List<String> paths(JsonNode array, String field) {
        List<String> paths = new ArrayList<>();
        // With a null field, each array item is itself a string, as in the locate answers.
        // Otherwise the named field is read from each object, e.g. path from each search result.
        array.forEach(item -> paths.add((field == null ? item : item.get(field)).asText()));
        return paths;
    }

    /**
     * JSON written with single quotes, for readability.
     */
    private static String quoted(String json) {
        // Every single quote becomes a double quote, so a value in these literals cannot contain
        // an apostrophe without breaking the JSON.
        return json.replace('\'', '"');
    }
}
