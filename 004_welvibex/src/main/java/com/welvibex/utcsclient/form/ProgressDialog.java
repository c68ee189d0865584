/*
 * Borderless progress box: a bold title above a message area, with a progress icon at the right,
 * all inside a raised bevel panel. Title and message text come from Messages, either by key or by
 * key with format arguments. The dialog is not modal and takes no keyboard focus; showing and
 * hiding it is left to the caller.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public final class ProgressDialog extends JDialog {
	private final JTextArea messageArea =
		ComponentFactory.createTextArea("", 3, 30);
	private final JLabel titleLabel = ComponentFactory.createLabel();
	private final JLabel progressIcon =
		ComponentFactory.createLabel();

	public ProgressDialog(final Frame owner) {
		super( owner );
		setUndecorated( true );
		setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
		// Keeps keyboard focus in the owner window while the box is shown.
		setFocusableWindowState(false);

		final Container contentPane = getContentPane();

		final JPanel outerPanel = new JPanel();
		outerPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		outerPanel.setBackground(Theme.panelColor);

			final JPanel bodyPanel = new JPanel( new BorderLayout());
			// Fixes the body's preferred size at 300 by 100 pixels, so pack gives the same size
			// whatever the text length.
			bodyPanel.setPreferredSize( new Dimension( 300, 100 ) );
			bodyPanel.setBackground( Theme.panelColor );
			bodyPanel.setBorder(
				BorderFactory.createEmptyBorder(5, 10, 5, 5));
			outerPanel.add(bodyPanel);

				this.titleLabel.setFont(Theme.boldLabelFont);
				this.titleLabel.setHorizontalAlignment(
					SwingConstants.LEFT);

				this.messageArea.setFont( Theme.titleFont );

				this.messageArea.setBackground(Theme.panelColor);
				this.messageArea.setDisabledTextColor(Theme.textColor);
				this.messageArea.setFont(Theme.titleFont);
				this.messageArea.setFont(Theme.titleFont);

				// Two equal rows: title label on top, message area below.
				JPanel contentPanel = new JPanel( new GridLayout( 2, 1 ) );
				contentPanel.setBackground(Theme.panelColor);
				contentPanel.add(this.titleLabel);
				contentPanel.add(this.messageArea);
				this.progressIcon.setIcon(Messages.getInstance().getIcon("icon_progress.gif"));
				this.progressIcon.setBackground(Theme.panelColor);
				this.progressIcon.setForeground(Theme.panelColor);
				bodyPanel.add( contentPanel, BorderLayout.CENTER );
				bodyPanel.add( this.progressIcon, BorderLayout.EAST );

		contentPane.add(outerPanel, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Overrides the window title setter to fill the title label instead, since the undecorated
	 * window has no title bar.
	 */
	public void setTitle( final String title ) {
		this.titleLabel.setText( title );
	}

	public void setFormattedTitle( final String key, final Object[] params ) {
		String title = Messages.getInstance().format( key, params );
		this.titleLabel.setText( title );
	}

	/**
	 * The argument is used as a message key and looked up in Messages.
	 */
	public void setMessage( final String text ) {
		String message = Messages.getInstance().getString( text );
		this.messageArea.setText( message );
	}

	public void setFormattedMessage(
		final String key, final Object[] params
	) {
		String message = Messages.getInstance().format( key, params );
		this.messageArea.setText( message );
	}


	/**
	 * Blocks the calling thread for the given milliseconds; any exception from sleep, including
	 * interruption, just ends the wait.
	 */
	public void pause( final int p_period ) {
		try {
			Thread.sleep( p_period );
		} catch( final Exception e ) {
		}
	}

	/**
	 * Manual demo: opens an empty frame and shows the box with a long message.
	 */
	public static void main( final String[] args ) {
		JFrame f = new JFrame("The Frame");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.pack();
		f.setVisible(true);
		final ProgressDialog cd = new ProgressDialog( f );
		cd.setTitle("This is a test");
		cd.setMessage("Hello world... this is a verrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrry long texxxxxxxxxxxxxxxxxxxxxxxxxxxt");
		cd.show();
	}
}
