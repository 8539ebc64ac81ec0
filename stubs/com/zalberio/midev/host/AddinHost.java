/*
 * Stand-in for the spatial server that loads the add-in: serves RESTMIProAddinService over HTTP on
 * loopback and exports the add-in's admin beans to JMX. Run until stopped; -Dport sets the port.
 */
package com.zalberio.midev.host;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalberio.midev.namedresource.service.NamedResourceService;
import com.zalberio.midev.service.miproaddin.admin.LoggingMBean;
import com.zalberio.midev.service.miproaddin.admin.VersionMBean;
import com.zalberio.midev.service.miproaddin.rest.v1.RESTMIProAddinService;
import com.zalberio.midev.service.miproaddin.rest.v1.definitions.JSONResourceDefinitionReader;
import com.zalberio.midev.service.miproaddin.ws.v1.MIProAddinServiceProxy;
import com.zalberio.midev.service.namedresource.INamedResourceServiceProxy;
import com.zalberio.midev.service.namedresource.acl.IAclStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Properties;

import javax.ws.rs.ext.RuntimeDelegate;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.jmx.export.annotation.AnnotationMBeanExporter;

public final class AddinHost {
    public static final String BASE_PATH = "/rest/MIProAddin/";

    private AddinHost() {
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.getInteger("port", 8080));
        System.out.println("Serving http://localhost:" + server.getAddress().getPort() + BASE_PATH);
        Thread.currentThread().join();
    }

    /**
     * Wires the add-in as the server does and starts serving it on the given port (0: any free one).
     */
    public static HttpServer start(int port) throws IOException {
        Properties acl = new Properties();
        try (InputStream in = new FileInputStream("stubs/acl.properties")) {
            acl.load(in);
        }
        IAclStore aclStore = new PropertiesAclStore(acl);
        INamedResourceServiceProxy nrServiceProxy = new NamedResourceServiceProxy(new NamedResourceService(), aclStore);
        ResourceConfig config = new ResourceConfig()
                .register(new RESTMIProAddinService(new MIProAddinServiceProxy(), nrServiceProxy, aclStore))
                .register(JSONResourceDefinitionReader.class)
                .register(JacksonJsonProvider.class);

        // The beans are named by their @ManagedResource annotations.
        AnnotationMBeanExporter exporter = new AnnotationMBeanExporter();
        exporter.setAutodetect(false);
        exporter.setServer(ManagementFactory.getPlatformMBeanServer());
        exporter.setBeans(Map.of("logging", new LoggingMBean(), "version", new VersionMBean()));
        exporter.afterSingletonsInstantiated();

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, RuntimeDelegate.getInstance().createEndpoint(config, HttpHandler.class));
        server.start();
        return server;
    }
}
