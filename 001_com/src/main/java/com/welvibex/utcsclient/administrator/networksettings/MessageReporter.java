/*
 * Declares info, warning and error reporting, each taking a header id and parameters.
 */
package com.welvibex.utcsclient.administrator.networksettings;

public interface MessageReporter {
	void showInfo(String headerId, Object[] params);
	void showWarning(String headerId, Object[] params);
	void showError(String headerId, Object[] params);
}
