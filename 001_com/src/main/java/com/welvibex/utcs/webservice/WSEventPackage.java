package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * A package of open API events; no member is read by the client.
 */
public class WSEventPackage implements Serializable {
}
