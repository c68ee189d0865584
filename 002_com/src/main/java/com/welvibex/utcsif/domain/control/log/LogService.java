package com.welvibex.utcsif.domain.control.log;

import com.welvibex.utcs.webservice.InvokeException;

/**
 * System log Service.
 */
public interface LogService
{
	/**
	 * Gets current content of system log.
	 * 
	 * @return System log entries.
	 */
	LogEntry[] getEntries() throws InvokeException;

	/**
	 * Clears current system log contents.
	 */
	void clear() throws InvokeException;
}
