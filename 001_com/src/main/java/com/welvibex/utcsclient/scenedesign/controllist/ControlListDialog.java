/*
 * Builds a resizable dialog that lists a project's controls with remove, edit and close buttons.
 * Its package-visible fields are the state shared with the listeners and callback in this package.
 * The owner is stored before buildUi so that the email and SMS editors created there receive it.
 * setControl must be called before edit or remove, since both read the project field.
 */
package com.welvibex.utcsclient.scenedesign.controllist;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;

import com.welvibex.controller.control.ControlEvent;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.scenedesign.emailcontrol.EmailControlSetupDialog;
import com.welvibex.utcsclient.scenedesign.smscontrol.SmsControlSetupDialog;
import com.welvibex.utcsclient.ui.ComponentFactory;

/**
 * Display a dialog to choose and edit available controls.
 */
public final class ControlListDialog extends BaseDialog {
    Frame owner;
    Project control;

    ControlListPanel listPanel;
    /**
     * Set by the table callbacks and read by the edit and remove actions; those buttons stay
     * disabled until it is set.
     */
    ControlEvent selected;

    EmailControlSetupDialog connectionEditor;
    SmsControlSetupDialog resourceEditor;

    final JButton removeButton = ComponentFactory.createButton("text.control_list_dialog.remove_button");
    final JButton editButton = ComponentFactory.createButton("gtext.edit");
    private final JButton closeButton3 = ComponentFactory.createButton("text.control_list_dialog.close_button");

    /**
     * Constructor.
     * @param  passedOwner the owner for the dialog.
     */
    public ControlListDialog(final Frame passedOwner) {
        super(passedOwner);
        owner = passedOwner;
        setResizable(true);
        // Lets window events reach the dialog's own event processing even when no window listener
        // is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        buildUi();
        pack();
    }

    /**
     * Set the project whose controls are to be edited.
     * @param contr the project
     */
    public void setControl(final Project contr) {
        control = contr;
        // Replaces the table rows, which also clears any table selection.
        listPanel.setControls(contr.getControls());
    }

    @Override
    public void show() {
        // Disabled on every showing, so edit and remove wait for a fresh row selection.
        editButton.setEnabled(false);
        removeButton.setEnabled(false);
        super.show();
    }

    private void buildUi() {
        setTitle("text.control_list_dialog.title");
        setHeader("text.control_list_dialog.header_info", "icon_mail_controlled.gif");

        listPanel = new ControlListPanel(this, new DialogCallback(this));
        listPanel.setPreferredSize(new Dimension(500, 150));
        addContent(listPanel);
        resetButtonGlue();
        addButton(removeButton);
        addButton(editButton);
        addButton(closeButton3);

        editButton.setEnabled(false);
        removeButton.setEnabled(false);

        closeButton3.addActionListener(new CloseListener(this));

        removeButton.addActionListener(new RemoveListener(this));

        editButton.addActionListener(new EditListener(this));

        // Both editors are built once and reused for each edit, with the entry set before each
        // showing.
        connectionEditor = new EmailControlSetupDialog(owner);
        resourceEditor = new SmsControlSetupDialog(owner);
    }

}

// End
