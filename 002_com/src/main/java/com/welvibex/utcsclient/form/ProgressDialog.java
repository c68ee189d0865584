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
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This class encapsulates the notion of a "progress dialog". It displays
 * an animated gif with a message for the user.
 */
public final class ProgressDialog extends JDialog
{
	/**
	 * The text containing the descriptive message to the user of what is going on.
	 */
	private final JTextArea messageArea;

	/**
	 * The title label for the dialog
	 */
	private final JLabel titleLabel;

	/**
	 * A label for which we register an animated icon
	 */
	private final JLabel progressLabel;

	/**
	 * Prevent construction without a frame
	 */
	public ProgressDialog(final Frame parentFrame)
	{
		super(parentFrame);

		messageArea = ComponentFactory.createTextArea("", 3, 30);
		titleLabel = ComponentFactory.createLabel();
		progressLabel = ComponentFactory.createLabel();
		// No decorations and do-nothing-on-close mean the user cannot close it; only the code can.
		setUndecorated(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// ensure that it does not steal focus
		setFocusableWindowState(false);

		final Container contentPane = getContentPane();
		final JPanel topPanel = new JPanel();
		topPanel.setBorder(BorderFactory.createBevelBorder(0));
		topPanel.setBackground(Theme.BACKGROUND_COLOR);
		final JPanel progressPanel = new JPanel(new BorderLayout());
		// A fixed preferred size of 300x100 sets how big the dialog comes out after pack().
		progressPanel.setPreferredSize(new Dimension(300, 100));
		progressPanel.setBackground(Theme.BACKGROUND_COLOR);
		progressPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		topPanel.add(progressPanel);

		titleLabel.setFont(Theme.TITLE_FONT);
		titleLabel.setHorizontalAlignment(JLabel.LEFT);

		messageArea.setFont(Theme.MESSAGE_FONT);
		messageArea.setBackground(Theme.BACKGROUND_COLOR);
		messageArea.setDisabledTextColor(Theme.DISABLED_TEXT_COLOR);
		messageArea.setFont(Theme.MESSAGE_FONT);
		messageArea.setFont(Theme.MESSAGE_FONT);

		final JPanel labelPanel = new JPanel(new GridLayout(2, 1));
		labelPanel.setBackground(Theme.BACKGROUND_COLOR);
		labelPanel.add(titleLabel);
		labelPanel.add(messageArea);

		final Icon icon = Messages.getInstance().getIcon("icon_progress.gif");
		progressLabel.setIcon(icon);
		progressLabel.setBackground(Theme.BACKGROUND_COLOR);
		// The foreground is the background colour, so only the icon shows on the label.
		progressLabel.setForeground(Theme.BACKGROUND_COLOR);

		progressPanel.add(labelPanel, BorderLayout.CENTER);
		progressPanel.add(progressLabel, BorderLayout.EAST);
		contentPane.add(topPanel, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Absolutely set this title
	 */
	public void setTitle(final String title)
	{
		titleLabel.setText(title);
	}

	/**
	 * Localize the given title
	 */
	public void setFormattedTitle(final String title, final Object[] args)
	{
		final String s = Messages.getInstance().format(title, args);
		titleLabel.setText(s);
	}

	/**
	 * Localize and set the given message
	 */
	public void setMessage(final String message)
	{
		// The message is a resource key that is looked up; a literal text may not display as
		// written.
		final String s = Messages.getInstance().getString(message);
		messageArea.setText(s);
	}

	/**
	 * Localize the given message
	 */
	public void setFormattedMessage(final String message, final Object[] args)
	{
		final String s = Messages.getInstance().format(message, args);
		messageArea.setText(s);
	}

	/**
	 * Sleeps for the given number of milliseconds
	 */
	public void pause(final int milliseconds)
	{
		try
		{
			// Blocks the calling thread; if that is the event thread, the dialog stops repainting
			// while it sleeps.
			Thread.sleep(milliseconds);
		}
		catch (Exception ex)
		{
			// we don't care
		}
	}

	/**
	 * Run us a demo
	 */
	public static void runDemo(final String[] args)
	{
		final JFrame f = new JFrame("The Frame");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.pack();
		f.setVisible(true);

		final ProgressDialog pd = new ProgressDialog(f);
		pd.setTitle("This is a test");
		pd.setMessage("Hello world... this is a verrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrry long texxxxxxxxxxxxxxxxxxxxxxxxxxxt");
		// Shown non-modal, so the demo returns at once and the EXIT_ON_CLOSE frame keeps the
		// program running.
		pd.show();
	}
}
