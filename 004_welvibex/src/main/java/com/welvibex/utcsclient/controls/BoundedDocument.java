/*
 * Holds the text of a numeric entry field and forwards inserts and removals to PlainDocument. If
 * the superclass throws, it beeps and shows a modal error dialog with the offending text and a
 * localized illegal-value message instead of passing the exception on. A range and an overflow
 * flag are kept, set by the constructor or setRange.
 */
package com.welvibex.utcsclient.controls;

import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.welvibex.utcsclient.utility.Messages;

public class BoundedDocument extends PlainDocument
{
	private int				minValue;

	private int				maxValue;

	private boolean			enabled         = true;

	/**
	 * Set only by the three-argument constructor; the no-argument constructor leaves it false and
	 * the range at 0..0.
	 */
	private boolean			resetOnOverflow;

	// Constructors ------------------------------------------------------------

	public BoundedDocument()
	{
	}

	public BoundedDocument( int minValue, int maxValue, boolean resetOnOverflow )
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.resetOnOverflow = resetOnOverflow;
	}

	public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException
	{
		// A null insert is ignored without error.
		if( str == null )
		{
			return;
		}

		String newValue;
		// Builds the would-be text by splicing str in at offs; empty content simply becomes str.
		int length = getLength();

		if( length == 0 )
		{
			newValue = str;
		}
		else
		{
			String currentContent = getText( 0, length );
			StringBuffer currentBuffer = new StringBuffer( currentContent );

			currentBuffer.insert( offs, str );

			newValue = currentBuffer.toString();
		}

		try
		{
			if( enabled )
			{
				super.insertString( offs, str, a );
			}
			else
			{
				// With enabled false the insert is replaced by clearing the whole document.
				super.remove( 0, getLength() );
			}
		}
		catch( Exception e )
		{
			// Any exception from the superclass, such as a bad offset, is reported with the
			// inserted text rather than thrown.
			showError( str );
		}
	}

	public void remove( int offs, int len ) throws BadLocationException
	{
		int length = getLength();
		String currentContent = getText( 0, length );
		// offs and offs + len must lie inside the current text; otherwise substring throws here,
		// before the guarded removal.
		String beginString = currentContent.substring( 0, offs );
		String endString = currentContent.substring( offs + len, length );
		StringBuffer newBuffer = new StringBuffer();

		newBuffer.append( beginString );
		newBuffer.append( endString );

		String newValue = newBuffer.toString();

		try
		{
			super.remove( offs, len );
		}
		catch( Exception e )
		{
			// The error dialog shows the whole text from before the removal.
			showError( currentContent );
		}
	}

	/**
	 * Takes the maximum first, then the minimum.
	 */
	protected void setRange( int maxValue, int minValue )
	{
		this.maxValue = maxValue;
		this.minValue = minValue;
	}

	private void showError( String content )
	{
		Toolkit.getDefaultToolkit().beep();

		JOptionPane.showMessageDialog( null, new StringBuffer().append( content ).append( "\n" ).append(
				Messages.getInstance().getString( "gtext.illegal_value" ) ).append( "!" ).toString(), "Message",
				JOptionPane.ERROR_MESSAGE );
	}
}
