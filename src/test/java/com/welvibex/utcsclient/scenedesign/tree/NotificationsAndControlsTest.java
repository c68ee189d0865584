/*
 * Uses a resource's context menu in the project tree to add an e-mail notification, an SMS
 * notification, an e-mail control and an SMS control to a new project, and checks the records the
 * project stores. It then edits and removes entries through the notification and control list
 * dialogs. The helpers find the resource node by its text, click the menu item whose label is the
 * resolved text of a key, tick numbered slot checkboxes, and submit dialogs and wait for them to
 * close.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.all;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.answer;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.button;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.click;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.find;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.frame;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.menuItem;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.newProject;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.onEdt;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.showing;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.text;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.type;
import static com.welvibex.utcsclient.scenedesign.ScenedesignFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvibex.controller.control.ControlEvent;
import com.welvibex.controller.control.ControlType;
import com.welvibex.controller.control.SenderBasedAuthorization;
import com.welvibex.format.ResourceId;
import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.scenedesign.controllist.ControlListDialog;
import com.welvibex.utcsclient.scenedesign.emailcontrol.AddEmailControlDialog;
import com.welvibex.utcsclient.scenedesign.emailcontrol.EmailControlSetupDialog;
import com.welvibex.utcsclient.scenedesign.notification.AddEmailNotificationDialog;
import com.welvibex.utcsclient.scenedesign.notification.EmailNotificationDialog;
import com.welvibex.utcsclient.scenedesign.notificationlist.NotificationListDialog;
import com.welvibex.utcsclient.scenedesign.sms.AddSmsNotificationDialog;
import com.welvibex.utcsclient.scenedesign.smscontrol.SmsControlAddDialog;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The controller project tree's context menu adds e-mail and SMS notifications and controls for a
 * resource; the notification and control lists remove them.
 */
public class NotificationsAndControlsTest {

    /** The context menu of the resource node with the text, as a right click builds it. */
    private static JPopupMenu menu(String resource) throws Exception {
        // On the EDT, walks every ProjectTreeView in the frame depth first. The first
        // ResourceTreeNode with matching text builds its popup. With no match the result is null,
        // and choose then fails its assertNotNull with the resource name.
        return onEdt(() -> {
            for (ProjectTreeView view : all(frame, ProjectTreeView.class)) {
                for (java.util.Enumeration<?> e = ((javax.swing.tree.DefaultMutableTreeNode) view.getTree().getModel()
                        .getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                    Object n = e.nextElement();
                    if (n instanceof ResourceTreeNode && resource.equals(((ResourceTreeNode) n).getText())) {
                        return ((ResourceTreeNode) n).buildPopupMenu();
                    }
                }
            }
            return null;
        });
    }

    private static void choose(String resource, String key) throws Exception {
        JPopupMenu menu = menu(resource);
        assertNotNull(resource, menu);
        // Items are matched by their displayed label, so the key is first resolved through text.
        // If no item matches, the AssertionError names the key.
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && text(key).equals(((JMenuItem) c).getText())) {
                click((JMenuItem) c);
                return;
            }
        }
        throw new AssertionError(key);
    }

    private static JCheckBox slot(JDialog dialog, String number) {
        // Slot checkboxes are told apart only by their label, a two-digit number such as 03.
        return find(dialog, JCheckBox.class, b -> number.equals(b.getText()));
    }

    private static void submit(JDialog dialog, String key) throws Exception {
        click(button(dialog, key));
        // Waiting for the dialog to close lets the next step read the project after the dialog has
        // applied its input.
        waitFor(() -> !dialog.isShowing());
    }

    /** Edits the list's first row through its Edit button and submits the editor: that counts as a change of the project. */
    private static void editFirstRow(Project p, JDialog list, Class<? extends JDialog> editor) throws Exception {
        onEdt(() -> {
            // Clearing the flag first lets the final waitFor show that submitting the editor, even
            // unchanged, marked the project as modified.
            p.clearModified();
            find(list, JTable.class, null).setRowSelectionInterval(0, 0);
            return null;
        });
        click(button(list, "gtext.edit"));
        submit(showing(editor), "gtext.submit");
        waitFor(p::isModified);
    }

    @Test
    public void treeMenuAddsNotificationsAndControlsAndTheListsRemoveThem() throws Exception {
        Project p = newProject("Alarms");
        // The node shown as "Upper key" is expected to be resource 111 in the stored notifications
        // and controls.
        ResourceId upperKey = new ResourceId(111);

        choose("Upper key", "text.add_email_notification");
        AddEmailNotificationDialog email = showing(AddEmailNotificationDialog.class);
        List<JTextField> fields = all(email, JTextField.class);
        // The first text field takes the recipient address that is checked on the stored record
        // below.
        type(fields.get(0), "owner@example.com");
        type(fields.get(1), "Door");
        submit(email, "text.add_email_notification");

        choose("Upper key", "text.add_sms_notification");
        AddSmsNotificationDialog sms = showing(AddSmsNotificationDialog.class);
        click(slot(sms, "03"));
        List<JTextArea> areas = all(sms, JTextArea.class);
        // The message goes into the dialog's last text area.
        type(areas.get(areas.size() - 1), "Door opened");
        submit(sms, "text.add_sms_notification");

        NotificationRecord[] records = p.getResources();
        assertEquals(2, records.length);
        assertEquals(NotificationType.EMAIL, records[0].type);
        assertEquals(upperKey, records[0].resource);
        assertEquals("owner@example.com", records[0].message.recipient);
        assertEquals(NotificationType.SMS, records[1].type);
        // Ticking slot 03 must give exactly this recipient string.
        assertEquals("001000000000000000000000000000", records[1].message.recipient);

        choose("Upper key", "text.add_email_control");
        AddEmailControlDialog mailControl = showing(AddEmailControlDialog.class);
        List<JTextField> controlFields = all(mailControl, JTextField.class);
        // The fields are filled out of order. The second takes the address, and the first takes
        // the text that is read back as the trigger subject.
        type(controlFields.get(1), "owner@example.com");
        type(controlFields.get(0), "LIGHT ON");
        submit(mailControl, "text.emailcontrol.add_email_control");

        choose("Upper key", "text.add_sms_control");
        SmsControlAddDialog smsControl = showing(SmsControlAddDialog.class);
        click(slot(smsControl, "02"));
        type(find(smsControl, JTextField.class, null), "LAMP ON");
        submit(smsControl, "text.smscontrol.add_sms_control");

        ControlEvent[] controls = p.getControls();
        assertEquals(2, controls.length);
        assertEquals(ControlType.EMAIL, controls[0].getControlType());
        assertEquals("LIGHT ON", controls[0].getAuthType().getTriggerSubject());
        assertEquals(ControlType.SMS, controls[1].getControlType());
        assertEquals(upperKey, controls[1].getResId());
        // Ticking slot 02 must give exactly this sender string.
        assertEquals("010000000000000000000000000000", ((SenderBasedAuthorization) controls[1].getAuthType()).getSender());

        click(menuItem("text.mainframe.notification"));
        NotificationListDialog notifications = showing(NotificationListDialog.class);
        editFirstRow(p, notifications, EmailNotificationDialog.class);
        // Remove acts on the row that editFirstRow selected, the e-mail notification, so only the
        // SMS one remains.
        click(button(notifications, "text.notification_list_dialog.remove_button"));
        answer("gtext.ok_button");
        waitFor(() -> p.getResources().length == 1);
        assertEquals(NotificationType.SMS, p.getResources()[0].type);
        click(button(notifications, "gtext.close"));

        click(menuItem("text.mainframe.controls"));
        ControlListDialog list = showing(ControlListDialog.class);
        editFirstRow(p, list, EmailControlSetupDialog.class);
        onEdt(() -> {
            // After editing row 0, row 1, the SMS control, is selected, so removing it leaves the
            // e-mail control.
            find(list, JTable.class, null).setRowSelectionInterval(1, 1);
            return null;
        });
        click(button(list, "text.control_list_dialog.remove_button"));
        // Each removal asks for confirmation, and it is answered OK before the list changes.
        answer("gtext.ok_button");
        waitFor(() -> p.getControls().length == 1);
        assertEquals(ControlType.EMAIL, p.getControls()[0].getControlType());
    }
}
