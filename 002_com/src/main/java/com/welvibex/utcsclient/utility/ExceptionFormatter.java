/*
 * Turns an exception into display text by walking a chain of InputException causes. Each
 * InputException with a message id adds its text from Messages, formatted with its arguments when
 * present; any other exception adds its getMessage() and ends the chain. Every piece is escaped by
 * HtmlEscaper at the given line width, and pieces are joined with <br>, optionally inside <html>
 * tags.
 */
package com.welvibex.utcsclient.utility;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcsclient.xml.HtmlEscaper;

public final class ExceptionFormatter {

	public static String formatErrorMessage(Exception e) {
		// Uses a line width of 80 and adds the html tags.
		return(formatErrorMessageWrapped(e, 80, true));
	}

	public static String formatErrorMessageWrapped(
			Exception e, int lineWordWidth, boolean wrapInHtml) {

		StringBuffer buf = new StringBuffer();
		appendErrorMessage(e, buf, lineWordWidth);

		if(wrapInHtml) {
			buf.insert(0, "<html>");
			buf.append("</html>");	
		}

		return(buf.toString());
	}

	private static void appendErrorMessage(Exception e,
			StringBuffer buf, int lineWordWidth) {
		if (e instanceof InputException) {
			String messageId = ((InputException)e).getMessageId();
			String[] args = ((InputException)e).getArguments();
			if (messageId != null) {
				String message;
				if (args != null) {
					message =
						Messages.getInstance().getFormattedText(messageId, args);
				} else {
					message =
						Messages.getInstance().getText(messageId);
				}

				if (buf.length() > 0) {
					buf.append("<br>");
				}
				buf.append(HtmlEscaper.escape(message,
						lineWordWidth, false));
			}
			Exception cause = ((InputException)e).getNestedException();
			if (cause != null) {
				appendErrorMessage(cause, buf, lineWordWidth);
			}
		} else {
			if (buf.length() > 0) {
				buf.append("<br>");
			}
			buf.append(HtmlEscaper.escape(e.getMessage(),
					lineWordWidth, false));
		}
	}

}
