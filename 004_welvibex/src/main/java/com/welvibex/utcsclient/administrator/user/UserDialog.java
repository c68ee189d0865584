/*
 * Builds the form shared by the add and edit dialogs: logon fields with a group combo, and a
 * details section, stacked vertically. isInputValid holds the common validity rule and colours the
 * retype hint, and subclasses call it from their key listeners. owner is the panel that supplies
 * the user list and handles removal.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.utcs.webservice.WSUserGroup;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class UserDialog extends BaseDialog {
    /**
     * The user-management panel, not the frame passed to BaseDialog.
     */
    protected UserManagerPanel owner;

  protected final JLabel retypeLabel = ComponentFactory.createLabel("text.password.retype_reminder");
    protected final JTextField usernameField = ComponentFactory.createTextField(20);
  protected final JPasswordField passwordField = ComponentFactory.createPasswordField(20);
  protected final JPasswordField confirmPasswordField = ComponentFactory.createPasswordField(20);
  /**
   * Filled from WSUserGroupHelper.getGroups; subclasses cast the selected item to WSUserGroup.
   */
  protected final JComboBox groupCombo = ComponentFactory.createComboBox(WSUserGroupHelper.getGroups());

    private static final int FIELD_WIDTH_SHORT = 15;
    private static final int FIELD_WIDTH_LONG = 25;
    protected final JTextField firstNameField = ComponentFactory.createTextField(FIELD_WIDTH_SHORT);
    protected final JTextField lastNameField = ComponentFactory.createTextField(FIELD_WIDTH_SHORT);
    protected final JTextField emailField = ComponentFactory.createTextField(FIELD_WIDTH_LONG);
    protected final JTextField phoneField = ComponentFactory.createTextField(FIELD_WIDTH_SHORT);

    /**
     * buildForm is private, so this one always runs inside the super constructor, before a
     * subclass's own buildForm and before the subclass's field initialisers create its buttons.
     */
    public UserDialog(Frame owner, UserManagerPanel panel) {
        super(owner);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.owner = panel;

        try {
            buildForm();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both passwords are trimmed before they are compared, so "abc" and "abc " count as matching.
     */
    protected boolean isInputValid() {
        String username = getUsername();
        String password = new String(passwordField.getPassword()).trim();
        String verifiedPassword = new String(confirmPasswordField.getPassword()).trim();

        boolean isEmptyUserName = username.length() < 1;
        boolean isEmptyPassword = password.length() < 0;
        boolean isPasswordMatch = password.equals(verifiedPassword);

        boolean isValid = !isEmptyUserName && !isEmptyPassword && isPasswordMatch;

        // The hint turns to the error colour as soon as the passwords differ, even if the username
        // is still empty.
        retypeLabel.setForeground(!isEmptyPassword && isPasswordMatch ?
                Theme.textColor : Theme.errorColor);

        return isValid;
    }

    /**
     * Trimmed, so a name of only spaces counts as empty.
     */
    public String getUsername() {
        return usernameField.getText().trim();
    }

    private void buildForm() throws Exception
    {

        // Shows the translated text for the group's type key instead of the group object's own
        // text.
        groupCombo.setRenderer(new BasicComboBoxRenderer() {
            public Component getListCellRendererComponent(JList list, Object value,
                                                          int index, boolean isSelected, boolean cellHasFocus) {

                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                WSUserGroup ug = (WSUserGroup) value;
                String text = Messages.getInstance().getString(ug.getType());
                setText(text);

                return this;
            }
        });

        FormPanel logonPanel = new FormPanel();
        logonPanel.setBorderTitle("text.user_dialog.logon_profile");
        logonPanel.addLabeledRow("gtext.username", usernameField);
        logonPanel.addLabeledRow("gtext.password", passwordField);
        logonPanel.addLabeledRowWithExtra("text.user_dialog.confirm_password", confirmPasswordField, retypeLabel);
        logonPanel.addLabeledRow("text.group", groupCombo);

        FormPanel detailsPanel = new FormPanel();
        detailsPanel.setBorderTitle("text.user_dialog.details");
        detailsPanel.addLabeledRow("text.firstname", firstNameField);
        detailsPanel.addLabeledRow("text.lastname", lastNameField);
        detailsPanel.addLabeledRow("text.email_address", emailField);
        detailsPanel.addLabeledRow("text.phone_number", phoneField);

        // BoxLayout on the Y axis puts the logon section above the details section.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(logonPanel);
        panel.add(detailsPanel);

        setContent(panel);
    }

}
