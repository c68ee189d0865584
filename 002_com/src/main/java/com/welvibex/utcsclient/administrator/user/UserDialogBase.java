/*
 * Builds the form shared by the add and edit user dialogs: logon fields with a group selector,
 * then personal details, stacked vertically in the dialog's content area. The constructor stores
 * the owning management panel and lays out the form before any subclass constructor body runs.
 * Subclasses can therefore attach buttons and listeners to the protected fields. validateInput is
 * the common check that subclasses call to enable their buttons, and it also recolours the retype
 * reminder label. getUsername returns the trimmed username that both validation and the add
 * dialog's duplicate check use.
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

/** Base class for user edit|add dialog.
 */
public class UserDialogBase extends BaseDialog {

    /**
     * Panel that opened the dialog; subclasses read its user list for the duplicate-name and
     * administrator-count checks.
     */
    protected UserManagementPanel managementPanel;
    protected final JLabel retypeLabel = ComponentFactory.createLabel("text.password.retype_reminder");
    protected final JTextField usernameField = ComponentFactory.createTextField(20);
    protected final JPasswordField passwordField = ComponentFactory.createPasswordField(20);
    protected final JPasswordField confirmPasswordField = ComponentFactory.createPasswordField(20);
    /**
     * Filled from WSUserGroupHelper.getGroups() once per dialog, when the field is initialised.
     */
    protected final JComboBox groupCombo = ComponentFactory.createComboBox(WSUserGroupHelper.getGroups());
    private static final int NARROW_COLUMNS = 15;
    private static final int WIDE_COLUMNS = 25;
    protected final JTextField firstNameField = ComponentFactory.createTextField(NARROW_COLUMNS);
    protected final JTextField lastNameField = ComponentFactory.createTextField(NARROW_COLUMNS);
    protected final JTextField emailField = ComponentFactory.createTextField(WIDE_COLUMNS);
    protected final JTextField phoneField = ComponentFactory.createTextField(NARROW_COLUMNS);

    public UserDialogBase(Frame frame, UserManagementPanel managementPanel) {
        super(frame);
        // Enables window events on this dialog, so they reach processWindowEvent even when no
        // window listener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.managementPanel = managementPanel;
        try {
            buildForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Test if the current input is valid */
    protected boolean validateInput() {
        String username = getUsername();
        String password = new String(passwordField.getPassword()).trim();
        String confirmPassword = new String(confirmPasswordField.getPassword()).trim();

        // Leading and trailing spaces are ignored on both sides. Example: username "  bob " trims
        // to "bob" and passes, and password "secret " with confirmation "secret" compares equal
        // after trimming. An empty username fails whatever the passwords are.
        boolean usernameOk = username.length() >= 1, passwordOk = password.length() >= 0, confirmOk = password.equals(confirmPassword);
        boolean ok = usernameOk && passwordOk && confirmOk;

        // The reminder takes the valid colour whenever the trimmed passwords match, whatever the
        // username is.
        retypeLabel.setForeground((passwordOk && confirmOk) ? Theme.VALID_COLOR : Theme.INVALID_COLOR);
        return ok;
    }

    public String getUsername() {
        return usernameField.getText().trim();
    }

    private void buildForm() throws Exception {
        groupCombo.setRenderer(new BasicComboBoxRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The superclass call applies the selection colours and font. The text is then
                // replaced by the localised label for the group's type, so the displayed name
                // comes from Messages rather than from the group's toString.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                WSUserGroup group = (WSUserGroup) value;
                setText(Messages.getInstance().getText(group.getType()));
                return this;
            }
        });
        FormPanel logonPanel = new FormPanel();
        logonPanel.setBorderTitle("text.user_dialog.logon_profile");
        logonPanel.addLabeledRow("gtext.username", usernameField);
        logonPanel.addLabeledRow("gtext.password", passwordField);
        logonPanel.addThreeColumnRow("text.user_dialog.confirm_password", confirmPasswordField, retypeLabel);
        logonPanel.addLabeledRow("text.group", groupCombo);
        FormPanel detailsPanel = new FormPanel();
        detailsPanel.setBorderTitle("text.user_dialog.details");
        detailsPanel.addLabeledRow("text.firstname", firstNameField);
        detailsPanel.addLabeledRow("text.lastname", lastNameField);
        detailsPanel.addLabeledRow("text.email_address", emailField);
        detailsPanel.addLabeledRow("text.phone_number", phoneField);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(logonPanel);
        panel.add(detailsPanel);
        setContent(panel);
    }
}
