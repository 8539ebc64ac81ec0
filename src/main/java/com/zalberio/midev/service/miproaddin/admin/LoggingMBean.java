/*
 * Exposes the inherited logging management bean under its own JMX object name through Spring's
 * annotation-driven export, adding no members.
 */
package com.zalberio.midev.service.miproaddin.admin;

import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName="Spatial Server:type=MIProAddin Service,name=Logging", description="The Managed Bean of MIProAddin service for logging")
public class LoggingMBean extends com.zalberio.midev.admin.LoggingMBean {

}
