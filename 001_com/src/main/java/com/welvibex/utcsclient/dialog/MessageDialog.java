/*
 * Builds and shows a JOptionPane message box whose title, button labels and message all come from
 * resource keys resolved through ResourceManager. The static helpers differ only in message type
 * and button set: error, information and warning show one OK button, askYesNo shows Yes and No,
 * and askOkCancel and confirmWarning show OK and Cancel. Each helper makes a fresh instance, and
 * showDialog waits for the dialog to close and returns the zero-based index of the chosen button,
 * or -1.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ExceptionFormatter;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class MessageDialog {

  private final String title;
  /**
   * Holds translated labels, not keys; showDialog matches the pane's value against these.
   */
  private final String[] options;
  private final JOptionPane optionPane = new WrappingOptionPane(this);

  /**
   * The formatted exception text stands in the message-key position and goes to
   * ResourceManager.formatText like any key.
   */
  public static int showError(Component component, String errorKey, Exception ex) {
    // Format the exception and show the message
    return showError(component, errorKey, ExceptionFormatter.format(ex), null);
  }

  public static int showError(Component component, Exception ex) {
    // Format the exception and show the message
    return showError(component, "text.confirmdialog.error_title", ExceptionFormatter.format(ex), null);
  }

  public static int showError(Component component, String messageKey) {
    return showError(component, "text.confirmdialog.error_title", messageKey);
  }
  public static int showError(Component component, String messageKey, Object[] args) {
    return showError(component, "text.confirmdialog.error_title", messageKey, args);
  }
  public static int showError(Component component, String titleKey, String messageKey) {
    return showError(component, titleKey, messageKey, null);
  }
  /**
   * A null args array is passed through unchanged to formatText; every shorter overload of each
   * kind supplies null this way.
   */
  public static int showError(Component component, String titleKey, String messageKey, Object[] args) {
    return new MessageDialog(
        titleKey,
        messageKey,
        args,
        JOptionPane.ERROR_MESSAGE,
        new String[]{"gtext.ok_button"}).showDialog(component);
  }
  public static int showInformation(Component component, String titleKey, String messageKey) {
    return showInformation(component, titleKey, messageKey, null);
  }
  public static int showInformation(Component component, String titleKey, String messageKey, Object[] args) {
    return new MessageDialog(
        titleKey,
        messageKey,
        args,
        JOptionPane.INFORMATION_MESSAGE,
        new String[]{"gtext.ok_button"}).showDialog(component);
  }
  public static int showWarning(Component component, String titleKey, String messageKey) {
    return showWarning(component, titleKey, messageKey, null);
  }
  public static int showWarning(Component component, String titleKey, String messageKey, Object[] args) {
    return new MessageDialog(
        titleKey,
        messageKey,
        args,
        JOptionPane.WARNING_MESSAGE,
        new String[]{"gtext.ok_button"}).showDialog(component);
  }
  public static int askYesNo(Component component, String titleKey, String messageKey) {
    return askYesNo(component, titleKey, messageKey, null);
  }
  /**
   * Returns 0 for Yes and 1 for No, matching the order of the option keys, or -1 when closed
   * without a choice.
   */
  public static int askYesNo(Component component, String titleKey, String messageKey, Object[] args) {
    return new MessageDialog(
        titleKey,
        messageKey,
        args,
        JOptionPane.QUESTION_MESSAGE,
        new String[]{"gtext.yes", "gtext.no"}).showDialog(component);
  }
  public static int askOkCancel(Component component, String titleKey, String messageKey) {
    return askOkCancel(component, titleKey, messageKey, null);
  }
  public static int askOkCancel(Component component, String titleKey, String messageKey, Object[] args) {
    return new MessageDialog(
        titleKey,
        messageKey,
        args,
        JOptionPane.QUESTION_MESSAGE,
        new String[]{"gtext.ok_button", "gtext.cancel_button"}).showDialog(component);
  }
  public static int confirmWarning(Component component, String titleKey, String messageKey) {
    return confirmWarning(component, titleKey, messageKey, null);
  }
  /**
   * Same OK and Cancel buttons as askOkCancel, but with the warning icon.
   */
  public static int confirmWarning(Component component, String titleKey, String messageKey, Object[] args) {
    return new MessageDialog(
        titleKey,
        messageKey,
        args,
        JOptionPane.WARNING_MESSAGE,
        new String[]{"gtext.ok_button", "gtext.cancel_button"}).showDialog(component);
  }

  // Main constructor
  public MessageDialog(String titleKey, String messageKey, Object[] args, int type, String[] options) {
    // Title and every button label are translated once, here; the translated strings become the
    // options.
    this.title = ResourceManager.getInstance().getText(titleKey);
    this.options = new String[options.length];
    for (int i = 0; i < options.length; i++)
      this.options[i] = ResourceManager.getInstance().getText(options[i]);
    // The message is a styled label rather than a plain string, so the pane shows it as a
    // component in the list font.
    JLabel messageLabel = ComponentFactory.createStrongLabel(ResourceManager.getInstance().formatText(messageKey, args));
    messageLabel.setFont(AppTheme.LIST_FONT);
    optionPane.setMessage(messageLabel);
    optionPane.setMessageType(type);
    optionPane.setOptions(this.options);
    // The first option is the default button; an empty options array throws an index error here.
    optionPane.setInitialValue(this.options[0]);
  }

  public int showDialog(Component component) {
    // createDialog builds a modal dialog, so show returns only after the user picks an option or
    // closes the window.
    JDialog dialog = optionPane.createDialog(component, title);
    dialog.show();
    Object value = optionPane.getValue();
    // A null value means the window was closed without pressing a button.
    if (value == null)
      return -1;
    if (options == null) {
      if (value instanceof Integer) {
        return ((Integer) value).intValue();
      }
      return -1;
    }
    int len = options.length;
    // Compares by equals against the translated labels, e.g. OK/Cancel with Cancel pressed returns
    // 1; if two labels translate alike, the first index wins.
    for (int i = 0; i < len; i++) {
      if (options[i].equals(value))
        return i;
    }
    // Any value matching no label also yields -1.
    return -1;
  }
}
