/*
 * Checks that a message made with the copy constructor equals its source and has the same hash, so
 * a HashSet holding the original also reports that it contains the copy.
 */
package com.welvibex.utcs.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class WSNotificationMessageTest {

    @Test
    public void equalMessagesWithTheirOwnDatesAreOneHashKey() {
        WSNotificationMessage sent = new WSNotificationMessage("email", "Door", "opened", "me@b.c", "home@b.c");
        WSNotificationMessage copy = new WSNotificationMessage(sent);
        assertEquals(sent, copy);
        Set<WSNotificationMessage> messages = new HashSet<WSNotificationMessage>();
        messages.add(sent);
        assertTrue(messages.contains(copy));
    }
}
