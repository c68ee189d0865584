package com.caldevan.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caldevan.soap.InvokeException;
import com.welvibex.utcs.webservice.AuthenticationServiceBind;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.ResourceInteractionServiceBind;
import com.welvibex.utcs.webservice.UserManagerService;
import com.welvibex.utcs.webservice.UserManagerServiceBind;
import com.welvibex.utcs.webservice.WSAuthenticationData;
import com.welvibex.utcs.webservice.WSResourceValueEnvelope;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcs.webservice.values.WSIntegerValue;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ControllerStandIn;

/**
 * Calls through the project's Bind classes and the SOAP client against the stand-in controller:
 * what a call sends comes back from a later call, decoded into the declared Java types.
 */
public class ServiceCallTest {

    private static ControllerStandIn controller;

    private static String base;

    @BeforeClass
    public static void startAndLogIn() throws Exception {
        controller = ControllerStandIn.start(0, new File(System.getProperty("javax.net.ssl.trustStore")));
        base = controller.getBaseUrl();
        assertTrue(AuthenticationServiceBind.bind(base)
            .authenticate(new WSAuthenticationData("admin", "admin", "administrator")).loginWasSuccessful);
    }

    @AfterClass
    public static void stopController() {
        controller.stop();
    }

    @Test
    public void addedUserIsListedWithItsGroupAndCreationDate() throws Exception {
        UserManagerService users = UserManagerServiceBind.bind(base);
        WSUser carol = new WSUser();
        carol.username = "carol";
        carol.password = "secret";
        carol.firstname = "Carol & <Co>";
        carol.group = WSUserGroupHelper.USERS;
        users.addUser(carol);

        WSUser listed = null;
        for (WSUser user : users.getUsers()) {
            if ("carol".equals(user.username)) {
                listed = user;
            }
        }
        assertNotNull(listed);
        assertEquals("Carol & <Co>", listed.firstname);
        assertEquals(WSUserGroupHelper.USERS.getType(), listed.group.getType());
        // set by the controller when the user was added
        assertTrue(listed.createdDate.getYear() > 2000);

        try {
            users.addUser(carol);
            fail("the same user added twice");
        } catch (UndeclaredThrowableException e) {
            assertTrue(e.getCause() instanceof InvokeException);
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("carol exists"));
        }
    }

    @Test
    public void resourceValueSetIsReadBackAsItsSubclass() throws Exception {
        ResourceInteractionService resources = ResourceInteractionServiceBind.bind(base);
        WSResourceValueEnvelope sent = new WSResourceValueEnvelope();
        sent.setResourceID(306);
        sent.setIsValueRuntime(true);
        sent.setValue(new WSIntegerValue(73, 0, 100));
        assertTrue(resources.setResourceValue(sent));

        WSResourceValueEnvelope[] read = resources.getRuntimeValues(new int[] {306});
        assertEquals(1, read.length);
        assertEquals(306, read[0].getResourceID());
        assertEquals(73, ((WSIntegerValue) read[0].getValue()).getInteger());
    }
}
