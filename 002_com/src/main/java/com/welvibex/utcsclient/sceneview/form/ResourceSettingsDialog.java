/*
 * A modal dialog shows a text label above one resource control and, if the control is editable, a
 * Set value button beside it. Pressing the button applies the control's value while resource
 * monitoring is suspended, then closes the dialog.
 */
package com.welvibex.utcsclient.sceneview.form;

import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ResourceValueHub;
import com.welvibex.utcsclient.controls.ResourceControl;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public final class ResourceSettingsDialog extends BaseDialog {
    private String labelText;
    final ResourceControl resourceControl;
    final JButton setValueButton = ComponentFactory.createButton("gtext.set_value");

    public ResourceSettingsDialog(Frame parent, ResourceControl resourceControl,
            String labelText) {
        super(parent);

        this.resourceControl = resourceControl;
        this.labelText = labelText;

        // A null label becomes an empty string, so createLabel always receives text.
        if (this.labelText == null) {
            this.labelText = "";
        }

        // Exceptions while building or packing are printed, so the dialog is still constructed.
        try {
            initComponents();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void show() {
        super.show();
    }

    private void initComponents() throws Exception {
        setTitle("text.resource_settings_dialog.title");
        setHeader("text.resource_settings_dialog.header_info", "icon_settings.gif");
        setModal(true);

        // The preferred size is read before any border change and set again afterwards, so the
        // custom compound borders do not change the button's size.
        final Dimension normalSize = setValueButton.getPreferredSize();
        final CompoundBorder normalBorder = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,
                Color.white, new Color(148, 145, 140)), new SoftBevelBorder(SoftBevelBorder.RAISED));
        final CompoundBorder pressedBorder = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,
                Color.white, new Color(148, 145, 140)), new SoftBevelBorder(SoftBevelBorder.LOWERED));

        setValueButton.setBorder(normalBorder);
        // Swaps to the lowered border while the mouse is pressed and back to the raised one on
        // release, as pressed feedback.
        setValueButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setValueButton.setBorder(pressedBorder);
                super.mousePressed(e);
            }

            public void mouseReleased(MouseEvent e) {
                setValueButton.setBorder(normalBorder);
                super.mouseReleased(e);
            }
        });

        setValueButton.setPreferredSize(normalSize);

        JComponent formPanel = new JPanel();
        formPanel.setLayout(new GridBagLayout());

        Insets space = new Insets(5, 5, 5, 5);
        // One constraints object is reused, since GridBagLayout copies the constraints on each
        // add. Fields set for an earlier cell, such as insets and fill, carry over to later cells
        // unless changed.
        GridBagConstraints cs = new GridBagConstraints();

        // The label takes row 0 across both columns, anchored left.
        JLabel label = ComponentFactory.createLabel(labelText);
        cs.gridx = 0;
        cs.gridy = 0;
        cs.gridwidth = 2;
        cs.gridheight = 1;
        cs.weightx = 0.0;
        cs.weighty = 0.0;
        cs.anchor = GridBagConstraints.WEST;
        cs.fill = GridBagConstraints.NONE;
        cs.insets = space;
        cs.ipadx = 0;
        cs.ipady = 0;
        formPanel.add(label, cs);

        // The control sits in row 1, column 0, anchored right, next to the button column.
        cs.gridx = 0;
        cs.gridy = 1;
        cs.gridwidth = 1;
        cs.anchor = GridBagConstraints.EAST;
        formPanel.add(resourceControl, cs);

        // Only an editable control gets the button, in column 1. weightx 1.0 gives that column all
        // extra width, so a read-only control offers no way to set a value here.
        if (resourceControl.isEditable()) {
            cs.weightx = 1.0;
            cs.gridx++;
            cs.anchor = GridBagConstraints.WEST;
            formPanel.add(setValueButton, cs);
        }

        setContent(formPanel);

        setValueButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                ResourceValueHub resourceHub = ConnectionManager.getInstance().getResourceHub();
                // Monitoring is suspended while the value is applied and resumed in finally, even
                // if applying throws. A throw skips dispose, so the dialog stays open and the
                // exception propagates.
                resourceHub.setSuspended(true);

                try {
                    resourceControl.applyValue(true, true);
                } finally {
                    resourceHub.setSuspended(false);
                }

                dispose();
            }
        });
    }
}
