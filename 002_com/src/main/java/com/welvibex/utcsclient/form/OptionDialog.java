package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.ExceptionFormatter;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This is a utility class to display simple option dialogs
 */
public final class OptionDialog
{

private final JOptionPane optionPane;
private final String title;
private final String[] options;

/**
 * Show an error from an exception with a custom title
 */
public static int showError(final Component parentComponent, final String title, final Exception ex)
{
	return showErrorWithArgs(parentComponent, title, ExceptionFormatter.format(ex), null);
}

/**
 * Show an error from an exception
 */
public static int showErrorException(final Component parentComponent, final Exception ex)
{
	return showErrorWithArgs(parentComponent, "text.confirmdialog.error_title", ExceptionFormatter.format(ex), null);
}

/**
 * Show an error
 */
public static int showErrorMessage(final Component parentComponent, final String message)
{
	return showErrorWithTitle(parentComponent, "text.confirmdialog.error_title", message);
}

/**
 * Show an error with a custom message
 */
public static int showErrorFormatted(final Component parentComponent, final String message, final Object[] args)
{
	return showErrorWithArgs(parentComponent, "text.confirmdialog.error_title", message, args);
}

/**
 * Show an error with a custom message
 */
public static int showErrorWithTitle(final Component parentComponent, final String title, final String message)
{
	return showErrorWithArgs(parentComponent, title, message, null);
}

/**
 * Show an error
 */
public static int showErrorWithArgs(final Component parentComponent, final String title, final String message, final Object[] args)
{
	// Every dialog has one or more options, so show() always takes the option-matching branch.
	final String[] options = { "gtext.ok_button" };
	return new OptionDialog(title, message, args, JOptionPane.ERROR_MESSAGE, options).show(parentComponent);
}

/**
 * Show an information-type dialog with one button only
 */
public static int showWarning(final Component parentComponent, final String title, final String message)
{
	return showWarningWithArgs(parentComponent, title, message, null);
}

/**
 * Show an information-type dialog with one button only
 */
public static int showWarningWithArgs(final Component parentComponent, final String title, final String message, final Object[] args)
{
	final String[] options = { "gtext.ok_button" };
	return new OptionDialog(title, message, args, JOptionPane.INFORMATION_MESSAGE, options).show(parentComponent);
}

/**
 * Show a warning-type dialog with one button only
 */
public static int showInformation(final Component parentComponent, final String title, final String message)
{
	return showInformationWithArgs(parentComponent, title, message, null);
}

/**
 * Show a warning-type dialog with one button only
 */
public static int showInformationWithArgs(final Component parentComponent, final String title, final String message, final Object[] args)
{
	final String[] options = { "gtext.ok_button" };
	return new OptionDialog(title, message, args, JOptionPane.WARNING_MESSAGE, options).show(parentComponent);
}

/**
 * Ask a question with yes or no answers.
 */
public static int askYesNo(final Component parentComponent, final String title, final String message)
{
	return askYesNoWithArgs(parentComponent, title, message, null);
}

/**
 * Ask a question with yes or no answers.
 */
public static int askYesNoWithArgs(final Component parentComponent, final String title, final String message, final Object[] args)
{
	final String[] options = { "gtext.yes", "gtext.no" };
	return new OptionDialog(title, message, args, JOptionPane.QUESTION_MESSAGE, options).show(parentComponent);
}

/**
 * Ask a question with OK or cancel answers.
 */
 public static int askOkCancel(final Component parentComponent, final String title, final String message)
 {
	 return askOkCancelWithArgs(parentComponent, title, message, null);
 }

 /**
 * Ask a question with OK or cancel answers.
 */
 public static int  askOkCancelWithArgs(final Component parentComponent, final String title, final String message, final Object[] args)
 {
	final String[] options = { "gtext.ok_button", "gtext.cancel_button" };
	return new OptionDialog(title, message, args, JOptionPane.QUESTION_MESSAGE, options).show(parentComponent);
 }

/**
 * Ask a confirmation warning with OK or cancel answers.
 */
public static int confirmOkCancel(final Component parentComponent, final String title, final String message)
{
	return confirmOkCancelWithArgs(parentComponent, title, message, null);
}

/**
 * Ask a confirmation warning with OK or cancel answers.
 */
 public static int confirmOkCancelWithArgs(final Component parentComponent, final String title, final String message, final Object[] args)
 {
	final String[] options = { "gtext.ok_button", "gtext.cancel_button" };
	return new OptionDialog(title, message, args, JOptionPane.WARNING_MESSAGE, options).show(parentComponent);
 }

/**
 * Creates a dialog with localized title, message and options
 */
public OptionDialog(final String title, final String message, final Object[] args, final int messageType, final String options[])
{
	// Title, options and message are all looked up as resource keys, and the message is formatted
	// with args.
	this.optionPane = new OptionDialogPane();
	this.title = Messages.getInstance().getString(title);

	this.options = new String[options.length];
	for (int i=0; i < options.length; i++)
	{
		this.options[i] = Messages.getInstance().getString(options[i]);
	}

	// The message and options should be localized
	final JLabel messageComponent = ComponentFactory.createLabel(Messages.getInstance().format(message, args));
	messageComponent.setFont(Theme.DIALOG_MESSAGE_FONT);
	optionPane.setMessage(messageComponent);
	optionPane.setMessageType(messageType);
	optionPane.setOptions(this.options);
	// The first option is the default, which is OK or Yes in the helpers above.
	optionPane.setInitialValue(this.options[0]);
}

/**
 * Show this option pane.
 */
public int show(final Component parentComponent)
{
	final JDialog dialog = optionPane.createDialog(parentComponent, title);
	// Returns only after the dialog is dismissed, because createDialog makes a modal dialog.
	dialog.show();
	// Null means the dialog was closed without pressing any button.
	final Object result = optionPane.getValue();

	if (result == null)
	{
		return JOptionPane.CLOSED_OPTION;
	}
	else if (options == null)
	{
		if (result instanceof Integer)
		{
			return ((Integer)result).intValue();
		}
		return JOptionPane.CLOSED_OPTION;
	}
	else
	{
		final int size = options.length;
		// The result is the label of the button pressed, so its position in options is returned,
		// e.g. "No" gives 1.
		for (int i=0; i < size; i++)
		{
			if (options[i].equals(result))
			{
				return i;
			}
		}
		return JOptionPane.CLOSED_OPTION;
	}
}

} // End of final class OptionDialog
