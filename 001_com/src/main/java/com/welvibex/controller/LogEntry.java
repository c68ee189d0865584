package com.welvibex.controller;

import java.io.Serializable;
import java.util.Date;

/**
 * Class used to store information about a single log entry in the controller log.
 */

public final class LogEntry implements Serializable
{
	/**
	 * the name
	 */
	public String name;
	
	/**
	 * the timestamp
	 */
	public Date timestamp;
	
	/**
	 * the code
	 */
	public int code;
	
	/**
	 * the source
	 */
	public String source;
	
	/**
	 * the message
	 */
	public String message;
	
	/**
	 * the detail
	 */
	public String detail;
	
	/**
	 * the category
	 */
	public String category;
	
	/**
	 * The serial version uuid
	 */
	private static final long serialVersionUID = 875433325263356426L;
}
