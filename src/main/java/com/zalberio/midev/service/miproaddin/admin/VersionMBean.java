/*
 * Exposes the inherited version management bean under its own JMX object name through Spring's
 * annotation-driven export, adding no members.
 */
package com.zalberio.midev.service.miproaddin.admin;

import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName="Spatial Server:type=MIProAddin Service,name=Version", description="The Managed Bean of MIProAddin service for version")
public class VersionMBean extends com.zalberio.midev.admin.VersionMBean {
	
}
