package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * A resource value event of the open API; no member is read by the client.
 */
public class WSResourceValueEvent implements Serializable {
}
