package com.welvibex.utcsclient.administrator.network;

/**
 * Receives messages together with their argument arrays; how they are stored or shown is left to
 * the implementation.
 */
public interface MessageLogger {
  /**
   * Logs an error message internally
   *
   * @param message
   * @param arguments
   */
  public void logError( String message, Object[] arguments );

  /**
   * Logs a warning message internally
   *
   * @param message
   * @param arugments
   */
  public void logWarning( String message, Object[] arugments );


  /**
   * Logs an informational message internally.
   *
   * @param message
   * @param arguments
   */
  public void logInfo( String message, Object[] arguments );
}
