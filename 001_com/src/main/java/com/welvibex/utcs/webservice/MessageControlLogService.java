/*
 * Remote interface for reading log entries and emptying the log.
 */
package com.welvibex.utcs.webservice;

public interface MessageControlLogService {
	public WSMessageControlLogEntry [] getEvents( );
	public void emptyLog( );
}
