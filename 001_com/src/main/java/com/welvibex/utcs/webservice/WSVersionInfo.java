package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Version information of the open API; no member is read by the client.
 */
public class WSVersionInfo implements Serializable {
}
