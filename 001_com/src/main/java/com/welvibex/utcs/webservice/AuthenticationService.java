package com.welvibex.utcs.webservice;

/**
 * Logs a user of one of the client programs in to the controller.
 */
public interface AuthenticationService {

	/**
	 * Returns a result whose flags tell success apart from each reason for failure.
	 */
	public WSLoginResult authenticate(WSAuthenticationData data);

}
