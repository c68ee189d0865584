package com.welvibex.utcs.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caldevan.soap.transport.J2SEHTTPTransport;
import com.welvibex.utcs.webservice.values.WSIntegerValue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ControllerStandIn;

/**
 * Drives one operation of each service through its Bind class against the stand-in controller,
 * and a failed call of a method that declares InvokeException.
 */
public class ServiceBindTest {

    private static ControllerStandIn controller;

    private static String base;

    @BeforeClass
    public static void startController() throws Exception {
        controller = ControllerStandIn.start(0, new File(System.getProperty("javax.net.ssl.trustStore")));
        base = controller.getBaseUrl();
    }

    @AfterClass
    public static void stopController() {
        controller.stop();
    }

    private static WSLoginResult login() throws Exception {
        return AuthenticationServiceBind.bind(base).authenticate(new WSAuthenticationData("admin", "admin", "administrator"));
    }

    @Test
    public void eachServiceAnswersThroughItsBind() throws Exception {
        WSLoginResult login = login();
        assertTrue(login.loginWasSuccessful);
        assertTrue(login.loggedInUser.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS));

        assertNotNull(ConfigurationServiceBind.bind(base).getSystemInfo().version);
        assertEquals("text.ctrl.state.ready", ControllerServiceBind.bind(base).getState().getState());
        assertTrue(ModuleServiceBind.bind(base).getSceneProjectSegmentationSize() > 0);
        WSResourceValueEnvelope[] values = ResourceInteractionServiceBind.bind(base).enableRuntimeValueNotifications(new int[] {306});
        assertEquals(306, values[0].getResourceID());
        assertTrue(values[0].getValue() instanceof WSIntegerValue);
        assertEquals(2, UserManagerServiceBind.bind(base).getUsers().length);
        assertNotNull(TimeManagerServiceBind.bind(base).getCurrentLocalTime());
        assertNotNull(NotificationManagerServiceBind.bind(base).getMessages());
        assertNotNull(MessageControlLogServiceBind.bind(base).getEvents());
        assertTrue(SMSModemServiceBind.bind(base).getSMSModemInfo().getDetected());
        assertTrue(AirlinkManagementServiceBind.bind(base).getDevicesRunningOutOfBattery().length > 0);
        assertNotNull(OpenAPIServiceBind.bind(base));
    }

    @Test
    public void failedCallOfAMethodDeclaringInvokeExceptionThrowsIt() throws Exception {
        ConfigurationService configuration = ConfigurationServiceBind.bind(base);
        J2SEHTTPTransport.clearSessionCookie();
        try {
            configuration.getDNSServers();
            fail("served without a session");
        } catch (InvokeException expected) {
            // DnsSetupDialog shows "no connection"
        }
    }
}
