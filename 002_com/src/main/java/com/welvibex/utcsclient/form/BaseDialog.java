package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Fixed-size dialog with a header at the top, content in the centre and a right-aligned button row
 * at the bottom; Escape, window close, Cancel and Close all honour isClosable().
 */
public class BaseDialog extends JDialog
{

protected final JButton cancelButton = ComponentFactory.createButton("gtext.cancel");
protected final JButton closeButton  = ComponentFactory.createButton("gtext.close");

private static final int DEFAULT_WIDTH  = 50;
private static final int DEFAULT_HEIGHT = 50;
private static final int BUTTON_GAP = 5;

private static final int BORDER_WIDTH = 2;

// the content pane
protected final Container contentPane;

// the button panel
private final JPanel buttonPanel;

// the header panel
private final HeaderPanel headerPanel = new HeaderPanel(DEFAULT_WIDTH, DEFAULT_HEIGHT);

// specifies whether the glue has been added
private boolean gluePending;

/**
 * Creates a dialog owned by the given frame.
 */
public BaseDialog(final Frame parentFrame)
{
	super(parentFrame);

	// enable window and key events
	enableEvents(AWTEvent.WINDOW_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);

	// set default cancel behaviour
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	// register keyboard / event actions
	// esc
	final ActionListener escActionListener = new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			if (isClosable())
			{
				dispose();
			}
		}
	};

	getRootPane().registerKeyboardAction(escActionListener, KeyStroke.
		getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	// close window
	addWindowListener(new WindowAdapter()
	{
		public void windowClosing(final WindowEvent e)
		{
			if (isClosable())
			{
				dispose();
			}
		}
	});

	// get the content pane
	contentPane = getContentPane();

	// set un-resizable
	setResizable(false);

	// add the header panel
	contentPane.add(headerPanel, BorderLayout.NORTH);

	// create the button panel
	buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, BUTTON_GAP, BUTTON_GAP, BUTTON_GAP));
	// This leading glue pushes the buttons to the right; gluePending records that it is still in
	// slot 0.
	buttonPanel.add(Box.createHorizontalGlue());
	gluePending = true;
	contentPane.add(buttonPanel, BorderLayout.SOUTH);

	// cancel action
	final ActionListener cancelListener = new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			if (isClosable())
			{
				dispose();
			}
		}
	};

	// add dialog closing functionality
	cancelButton.addActionListener(cancelListener);
	closeButton.addActionListener(cancelListener);
} // End of public BaseDialog(final Frame parentFrame)

/**
 * Override to control whether the user can exit the dialog
 */
public boolean isClosable()
{
	return true;
}

/**
 * Packs the dialog to its preferred size before showing it.
 */
public void show()
{
	// Packs each time before showing so that content or buttons added later are laid out.
	pack();
	super.show();
}

/**
 * Popup the dialog centered at the current location. This method
 * sets modal mode to true so it cannot be used for non-modal dialogs.
 */
public void showCentered()
{
	// adjust location to appear in the middle of the dialog
	final Dimension dialogSize = getPreferredSize();
	final Dimension ourSize = getSize();
	final Point ourPos = getLocation();
	// Centres on the current bounds; before the first pack the size may still be zero.
	final int x = (ourSize.width - dialogSize.width)/2 + ourPos.x;
	final int y = (ourSize.height - dialogSize.height)/2 + ourPos.y;
	setLocation(x, y);

	// show dialog
	setModal(true);
	show();
}

/**
 * Set the header for this dialog.
 *
 * @param  titleKey  The key for localized caption message
 * @param  messageKey  Location of the header icon
 */
public void setHeader(final String titleKey, final String messageKey)
{
	headerPanel.setHeaderText(Messages.getInstance().getString(titleKey));
	headerPanel.setHeaderIcon(Messages.getInstance().getIcon(messageKey));
}

/**
 * Sets the localized title for the given key
 */
public void setTitle(final String titleKey)
{
	super.setTitle(Messages.getInstance().getString(titleKey));
}

/**
 * Add a stretchable area to the button panel where other buttons will
 * be shown 'after' this area.
 */
public void addButtonGlue()
{
	// The first call replaces the leading glue, so the glue sits only where it is added here.
	if (gluePending)
	{
		buttonPanel.remove(0);
		gluePending = false;
	}
	buttonPanel.add(Box.createHorizontalGlue());
}

/**
 * Add a button to the button panel with the label "Close"
 * and a default event handler
 */
public void addCloseButton()
{
	addButton(closeButton);
}

/**
 * Add a button to the button panel with the label "Cancel"
 * and a default event handler
 */
public void addCancelButton()
{
	addButton(cancelButton);
}

/**
 * Add a button to this dialog.
 *
 * @param  button  The button to add to the buttons area
 */
public void addButton(final JButton button)
{
	// A strut goes between items, and the leading glue already counts as one, so the first button
	// also gets a gap.
	if (buttonPanel.getComponentCount() > 0)
	{
		buttonPanel.add(Box.createHorizontalStrut(BUTTON_GAP));
	}

	buttonPanel.add(button);
}

/**
 * Add a button to this dialog before the first existing button.
 *
 * @param  button  The button to add to the buttons area
 */
public void insertButtonFirst(final JButton button)
{
	// Goes in ahead of the glue at slot 0, so a later addButtonGlue will not remove the glue by
	// mistake.
	gluePending = false;
	buttonPanel.add(button, 0);
}

/**
 * Set the content of this dialog.
 *
 * @param  component  The component to set as the content of the center area
 */
public void setContent(final JComponent component)
{
	// create separation panel
	final JPanel sepPanel = new JPanel();
	sepPanel.setLayout(new BoxLayout(sepPanel, BoxLayout.Y_AXIS));
	sepPanel.setBorder(BorderFactory.createEmptyBorder(BUTTON_GAP, BUTTON_GAP, BUTTON_GAP, BUTTON_GAP));

	// create raised bevelled panel
	final JPanel bevPanel = new JPanel();
	bevPanel.setLayout(new BoxLayout(bevPanel, BoxLayout.Y_AXIS));
	bevPanel.setBorder(BorderFactory.createRaisedBevelBorder());

	// add the sep. and the bev. panels
	sepPanel.add(bevPanel);

	// add the component to the bev. panel
	component.setBorder(BorderFactory.createEmptyBorder(BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH));
	// Adds to CENTER each call, replacing whatever content was set before.
	bevPanel.add(component);

	// add the content to this dialog
	contentPane.add(sepPanel, BorderLayout.CENTER);
}

/**
 * Show a separate dialog centered inside this dialog.
 */
public void showDialogCentered(final JDialog dialog)
{
	// adjust location to appear in the middle of the dialog
	final Dimension dialogSize = dialog.getPreferredSize();
	final Dimension ourSize = getSize();
	final Point ourPos = getLocation();
	final int x = (ourSize.width - dialogSize.width)/2 + ourPos.x;
	final int y = (ourSize.height - dialogSize.height)/2 + ourPos.y;
	dialog.setLocation(x, y);

	// show dialog
	dialog.setModal(true);
	dialog.show();
}
}
