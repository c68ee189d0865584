/*
 * A checked exception that carries a message text, an optional array of detail strings and a
 * wrapped exception. getMessage joins the text and the wrapped exception's message, and toString
 * adds the wrapped exception's stack trace after them.
 */
package com.welvibex.files;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FileException extends Exception
{

	/**
	 * Kept in its own field and never passed to the superclass, so getCause() stays unset and
	 * callers must use getExceptionCause.
	 */
	private Exception exception;

	private String text;

	private String[] details;

	public FileException( String msg )
	{
		this( msg, null, (Exception) null );
	}

	/**
	 * Leaves both the superclass message and text null, so getMessage returns only a carriage
	 * return followed by the wrapped exception's message.
	 */
	public FileException( Exception e )
	{
		text = null;
		this.exception = e;
		this.details = null;
	}

	public FileException( String msg, String[] details, Exception e )
	{
		super( msg );
		text = msg;
		this.exception = e;
		this.details = details;
	}

	public FileException( String msg, Exception e )
	{
		this( msg, null, e );
	}

	public FileException( String msg, String[] details )
	{
		this( msg, details, null );
	}

	public String toString()
	{
		StringBuffer stk = new StringBuffer();
		stk.append( super.toString() );
		stk.append( "\n" );
		if ( exception != null )
		{
			try
			{
				StringWriter exceptWriter = new StringWriter();
				PrintWriter exceptPrintWriter = new PrintWriter( exceptWriter );
				exception.printStackTrace( exceptPrintWriter );
				exceptPrintWriter.flush();
				stk.append( exceptWriter.toString() );
				exceptPrintWriter.close();
			}
			catch( Exception e )
			{
				stk.append( "No stack trace available" );
			}
		}
		return stk.toString();
	}

	public String getMessage()
	{
		StringBuffer message = new StringBuffer();
		if ( text != null )
		{
			message.append( text );
		}
		if ( exception != null )
		{
			// A carriage return separates the two parts; text "Load failed" with a wrapped message
			// "disk full" gives those two strings joined by one CR.
			message.append( "\r" );
			message.append( exception.getMessage() );
		}
		return message.toString();
	}


	public String getText()
	{
		return text;
	}

	public String[] getDetails()
	{
		return details;
	}

	public Exception getExceptionCause()
	{
		return exception;
	}
}
