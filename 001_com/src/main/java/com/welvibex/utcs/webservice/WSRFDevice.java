package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * An RF (airlink) device; no member is read by the client.
 */
public class WSRFDevice implements Serializable {
}
