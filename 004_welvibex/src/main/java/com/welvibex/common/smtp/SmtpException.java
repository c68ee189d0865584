package com.welvibex.common.smtp;

/**
 *	Is fired when an error occurs on the SMTP protocol.
 *	
 *	This includes all replies with an error code above 400 on the SMTP protocol.
 *	The code is available in {@link #code} and the full reply line is the message.
 */
public class SmtpException extends Exception {
	/**
	 * Holds the three digit SMTP reply code parsed from the start of the reply line.
	 */
	public final int code;

	public SmtpException(int code, String message) {
		super(message);

		this.code = code;
	}
}
