package com.welvibex.common.utility;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception carrying a summary, optional details and an optional causing exception.
 */
public class ChainedException extends Exception {
	private Exception cause;
	private String summary = null;

	private String details[];

	/**
	 * No parantethesis on the string given here. The reason or summary is the what kind of error has occured. Like 'Error in SQL
	 * statement'.
	 */
	public ChainedException(String summary) {
		// Only the summary is set; details and cause stay null.
		this(summary, null, null);
	}

	/**
	 * The super message stays unset, so toString shows only the class name followed by the cause's
	 * stack trace.
	 */
	public ChainedException(Exception cause) {
		this.summary = null;
		this.cause = cause;
		details = null;
	}

	public ChainedException(String summary, String details[], Exception cause) {
		super(summary);
		this.summary = summary;
		this.cause = cause;
		this.details = details;
	}

	public ChainedException(String summary, Exception cause) {
		this(summary, null, cause);
	}

	public ChainedException(String summary, String[] details) {
		this(summary, details, null);
	}

	/**
	 * The output is the normal exception text, a newline, and then the full stack trace of the
	 * cause if there is one.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("\n");
		// Append the stack trace of the cause, if any.
		if (cause != null) {
			try {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);

				cause.printStackTrace(pw);
				pw.flush();
				sb.append(sw.toString());
				pw.close();
			}
			catch (Exception e) {
				sb.append("No stack trace available");
			}
		}
		return sb.toString();
	}

	public String getMessage() {
		StringBuffer sb = new StringBuffer();
		if (summary != null) {
			sb.append(summary);
		}
		if (cause != null) {
			// Summary and cause message are separated by a bare carriage return; with no summary
			// the result starts with it.
			sb.append("\r").append(cause.getMessage());
		}
		return sb.toString();
	}

	public String getSummary() {
		return summary;
	}

	public String[] getDetails() {
		return details;
	}

	public Exception getCauseException() {
		return cause;
	}
}
