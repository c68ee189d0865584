package com.welvibex.utcsclient.events.dataline;

/**
 * Combines the DatalineValueListener interface with the
 * DatalineActivationListener interface.
 */
public interface DatalineAllListener extends DatalineValueListener, DatalineActivationListener {
}
