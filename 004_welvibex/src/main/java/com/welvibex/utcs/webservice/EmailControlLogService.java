/*
 * Remote calls that clear the email-control log or return its entries.
 */
package com.welvibex.utcs.webservice;

import java.lang.reflect.UndeclaredThrowableException;

public interface EmailControlLogService {
	void emptyLog() throws UndeclaredThrowableException;

	WSEmailControlLogEntry[] getEvents() throws UndeclaredThrowableException;
}
