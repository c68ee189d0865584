/*
 * Modal dialog that places caller-supplied content above a row of Ok and Cancel buttons and
 * records how it was closed. Ok closes only when isInputValid, a subclass hook, returns true;
 * Cancel and the window close box both set confirmed false and dispose. Read isConfirmed after the
 * modal dialog returns.
 */
package com.welvibex.utcsclient.form;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OkCancelDialog extends JDialog {
	private static final int GAP = 10;
	/**
	 * Starts true, so isConfirmed also reports true if the dialog was never closed through a
	 * button or the window.
	 */
	private boolean confirmed = true;
	private Container contentPane;

	public OkCancelDialog() {
		buildContent();
	}

	public OkCancelDialog( final Frame owner, final String title ) {
		super( owner, title );
		buildContent();
	}

	public OkCancelDialog( final Dialog owner, final String title ) {
		super( owner, title );
		buildContent();
	}

	private void buildContent() {
		setModal( true );
		// The close box is handled by the window listener below instead, so closing can be
		// recorded as a cancel.
		setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

		final JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout( GAP, GAP ) );
		panel.setBorder(BorderFactory.createEmptyBorder( GAP, GAP, GAP, GAP ) );

		final AbstractAction ok = new AbstractAction( "Ok" ) {
				public void actionPerformed( final ActionEvent e ) {
					if ( isInputValid() ) {
						confirmed = true;
						dispose();
					}
				}
			};
		final AbstractAction cancel = new AbstractAction( "Cancel" ) {
				public void actionPerformed( final ActionEvent e ) {
					confirmed = false;
					dispose();
				}
			};
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder( BorderFactory.createEmptyBorder(0,0,0,0) );
		buttonPanel.add( new JButton( ok ) );
		buttonPanel.add( new JButton( cancel ) );
		panel.add( buttonPanel, BorderLayout.SOUTH );

		setContentPane( new JPanel( new BorderLayout() ) );
		super.setContentPane( panel );

		addWindowListener( new WindowAdapter() {
				public void windowClosing( final WindowEvent e ) {
					confirmed = false;
					dispose();
				}
			} );
	}

	public Container getContentPane() {
		return contentPane;
	}

	/**
	 * Stores the container for getContentPane and adds it to the centre of whatever the superclass
	 * content pane is at the time of the call.
	 */
	public void setContentPane(Container contentPane) {
		this.contentPane = contentPane;
		super.getContentPane().add(this.contentPane, BorderLayout.CENTER);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	protected boolean isInputValid() {
		return true;
	}

}
