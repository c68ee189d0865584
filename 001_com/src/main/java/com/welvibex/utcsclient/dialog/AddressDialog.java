/*
 * Asks the user for a server host and port in a small dialog owned by LoginDialog. The dialog
 * creates the submit and cancel buttons but stores them in the owner's fields, and small listener
 * classes route button clicks and window closing back to submit() or cancel(). A valid submit
 * writes host and port into the owner and hides the dialog; cancel only sets the cancelled flag
 * and hides it.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Dialog used when manually entering address of another server.
 */
final class AddressDialog extends JDialog
{
  final LoginDialog owner;

  JTextField addressField;

  JTextField portField;

  /**
   * Tells the two ways the dialog hides apart: false after a valid submit, true after cancel or
   * the window's close box.
   */
  boolean cancelled;

  public AddressDialog(LoginDialog owner)
  {
    super(owner, ResourceManager
        .getInstance()
        .getText(
            "text.logindialog.enter_address_dialog_title"));

    this.owner = owner;
    buildLayout();
  }

  private void buildLayout()
  {
    // Closing through the title bar is left to AddressDialogWindowListener, which treats it as a
    // cancel.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setResizable(false);
    addWindowListener(new AddressDialogWindowListener(this));

    {
      Container content = getContentPane();
      content.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(
            10,
            10,
            5,
            10), BorderFactory.createCompoundBorder(BorderFactory
            .createTitledBorder(BorderFactory.createEtchedBorder(), ResourceManager
                .getInstance()
                .getText(
                    "text.logindialog.enter_address_dialog_border_title")), BorderFactory
            .createEmptyBorder(10, 10, 10, 10))));

        panel.setLayout(new GridBagLayout());
        GridBagConstraints c1 = new GridBagConstraints();

        {
          {
            c1.fill = GridBagConstraints.BOTH;
            c1.insets = new Insets(3, 3, 3, 3);
            c1.weightx = 1;

            panel.add(ComponentFactory.createPlainLabel("text.logindialog.enter_address_dialog_address_label"),
                c1);
            // REMAINDER ends the first grid row after the port label, so the two fields land on
            // the row below, under their labels.
            c1.gridwidth = GridBagConstraints.REMAINDER;
            panel.add(ComponentFactory.createPlainLabel("text.logindialog.enter_address_dialog_port_label"),
                c1);

          }

          {
            // c1 is reused, so gridwidth must drop back to 1 or the address field would take a
            // whole row by itself.
            c1.gridwidth = 1;
            addressField = ComponentFactory.createTextField(12);
            panel.add(addressField, c1);
          }

          {
            c1.gridwidth = GridBagConstraints.REMAINDER;
            portField = ComponentFactory.createTextField(6);
            panel.add(portField, c1);
          }

          c.gridwidth = GridBagConstraints.REMAINDER;
          // RELATIVE makes the input panel the next-to-last row, leaving the last row for the
          // button panel, which later takes REMAINDER and EAST to sit at the right.
          c.gridheight = GridBagConstraints.RELATIVE;
          content.add(panel, c);
        }

        {
          {
            JPanel panel2 = new JPanel();
            panel2.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
            c1.gridwidth = GridBagConstraints.RELATIVE;
            owner.addressSubmitButton = ComponentFactory.createButton("gtext.submit");
            panel2.add(owner.addressSubmitButton, c1);
            c1.gridwidth = GridBagConstraints.REMAINDER;
            owner.addressCancelButton = ComponentFactory.createButton("gtext.cancel");
            panel2.add(owner.addressCancelButton, c1);
            c.gridheight = GridBagConstraints.REMAINDER;
            c.anchor = GridBagConstraints.EAST;
            content.add(panel2, c);
          }

          owner.addressSubmitButton.setDefaultCapable(true);
          owner.addressCancelButton.setDefaultCapable(false);
          owner.addressSubmitButton.addActionListener(new AddressSubmitListener(this));
          owner.addressCancelButton.addActionListener(new AddressCancelListener(this));
        }
      }
    }
    pack();
  }

  public void show()
  {
    // Set on every show so that pressing Enter triggers the submit button.
    getRootPane().setDefaultButton(owner.addressSubmitButton);
    super.show();
  }

  protected void submit()
  {
    // Both inputs are trimmed first, so ' 8080 ' parses as 8080 and a field holding only spaces
    // counts as empty.
    String host = addressField.getText().trim();
    String port = portField.getText().trim();

    Component c = null;
    String key = null;
    // An empty host is reported before an empty port, and only one error is shown per attempt.
    if (host.length() == 0)
    {
      key = "text.logindialog.enter_address_dialog.illegal_address_entered";
      c = addressField;
    }
    else if (port.length() == 0)
    {
      key = "text.logindialog.enter_address_dialog.illegal_port_entered";
      c = portField;
    }

    if (c != null)
    {
      // The error box uses a label built from the key as its message and the key's resolved text
      // as its title; focus then returns to the field at fault.
      JOptionPane.showMessageDialog(this, ComponentFactory.createPlainLabel(key), ResourceManager
          .getInstance()
          .getText(key), JOptionPane.ERROR_MESSAGE);

      c.requestFocusInWindow();
      return;
    }

    int p;
    try
    {
      // Any text Integer.parseInt rejects, such as '80a', gets the port error with the whole field
      // selected for retyping.
      p = Integer.parseInt(port);
    }
    catch (NumberFormatException e)
    {
      key = "text.logindialog.enter_address_dialog.illegal_port_entered";
      JOptionPane.showMessageDialog(this, ComponentFactory.createPlainLabel(key), ResourceManager
          .getInstance()
          .getText(key), JOptionPane.ERROR_MESSAGE);

      portField.requestFocusInWindow();
      portField.selectAll();
      return;
    }

    // Owner fields are written only after both checks pass, so a failed attempt leaves the
    // previous host and port unchanged.
    owner.port = p;
    owner.hostAddress = host;
    cancelled = false;
    setVisible(false);
  }

  void cancel()
  {
    cancelled = true;
    setVisible(false);
  }
}
