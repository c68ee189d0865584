package com.welvibex.utcs.webservice;

import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Test;

import standin.ControllerStandIn;

/**
 * OpenAPIServiceBind, which no program calls, binds the widest type set of the Bind classes: its
 * binding against the controller's WSDL is checked here.
 */
public class ServiceBindTest {

    @Test
    public void openApiServiceBindsWithItsTypeMappings() throws Exception {
        ControllerStandIn controller = ControllerStandIn.start(0, new File(System.getProperty("javax.net.ssl.trustStore")));
        try {
            assertNotNull(OpenAPIServiceBind.bind(controller.getBaseUrl()));
        } finally {
            controller.stop();
        }
    }
}
