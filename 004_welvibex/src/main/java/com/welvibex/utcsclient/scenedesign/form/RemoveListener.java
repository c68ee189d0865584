/*
 * Asks for confirmation through a dialog whose title and text come from resource keys, and only
 * then removes the selected function from the panel's list; any other answer leaves the list
 * unchanged.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcsclient.form.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveListener implements ActionListener {

    private final FunctionListPanel functionListPanel;

    RemoveListener(final FunctionListPanel s) {
        this.functionListPanel = s;
    }

    public void actionPerformed( ActionEvent e ) {
        int answer = Dialogs.showConfirmDialog(
            AppController.getInstance(),
            "text.resource_function_control.title",
            "text.resource_function_control.text" );

        // 0 is the confirming answer
        if ( answer == 0 ) {
            this.functionListPanel.removeSelected();
        }

    }

}
