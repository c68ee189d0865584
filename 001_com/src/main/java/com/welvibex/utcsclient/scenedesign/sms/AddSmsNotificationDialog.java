/*
 * Add variant of the SMS dialog: it relabels the submit button and, on save, hands the
 * notification to a Project.
 */
package com.welvibex.utcsclient.scenedesign.sms;

import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;

public final class AddSmsNotificationDialog extends SmsNotificationDialog {

    private Project listener;

    public AddSmsNotificationDialog(Frame parent) {
        super(parent);
        try {
            buildUi();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setListener(Project listener) {
        this.listener = listener;
    }

    /**
     * setListener must be called first. The base save stamps the date before the record is added.
     */
    @Override
    protected void save() {
        super.save();
        listener.addResource(notification);
        dispose();
    }

    private void buildUi() {
        submitButton.setText(ResourceManager.getInstance().getText("text.add_sms_notification"));
    }

}
