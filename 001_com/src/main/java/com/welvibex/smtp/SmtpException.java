/*
 * Signals an SMTP error reply, keeping the numeric reply code and the reply line as its message.
 */
package com.welvibex.smtp;

public class SmtpException extends Exception {
  
  public final int code;
  
  public SmtpException(final int code, final String text) {
    super(text);
    this.code = code;
  }
}
