/*
 * Modal dialog that puts an info label above a resource control and, only for an editable control,
 * a set button beside it. Pressing the set button applies the control's value while the connection
 * is marked busy, then closes the dialog. The button gets a pressed look by swapping a raised and
 * a lowered compound border on mouse press and release.
 */
package com.welvibex.utcsclient.sceneview.form;

import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ConnectionState;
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

/**
 * Dialog that shows a resource control with an info text and, for editable
 * controls, a button to set the value.
 */
@SuppressWarnings("serial")
public final class ResourceSettingsDialog extends BaseDialog {

    /**
     * Opened for this resource
     */
    final ResourceControl valueEditor;

    /**
     * Set button with a pressed border effect
     */

    final JButton setValueButton = ComponentFactory.createButton("gtext.set_value");
    /**
     * Information text shown above the control
     */
    private String infoText;


    /**
     * A null infoText becomes an empty label. A layout failure is only printed, and the dialog is
     * still built.
     */
    public ResourceSettingsDialog(Frame owner, ResourceControl valueEditor, String infoText) {
        super(owner);
        this.valueEditor = valueEditor;
        this.infoText = infoText;

        if (this.infoText == null) {
            this.infoText = "";
        }
        try {
            buildLayout();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public void show() {
        super.show();
    }

    private void buildLayout() throws Exception {
        setTitle("text.resource_settings_dialog.title");
        setHeader("text.resource_settings_dialog.header_info", "icon_settings.gif");

        setModal(true);

        // Taken with the button's original border and set again below, so the compound borders do
        // not change the button's size.
        Dimension preferredSize = this.setValueButton.getPreferredSize();

        final CompoundBorder raisedBorder = BorderFactory.createCompoundBorder(
                new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
                new SoftBevelBorder(SoftBevelBorder.RAISED));

        final CompoundBorder pressedBorder = BorderFactory.createCompoundBorder(
                new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
                new SoftBevelBorder(SoftBevelBorder.LOWERED));

        this.setValueButton.setBorder(raisedBorder);
        // Both borders share the same etched outer part, so press and release change only the
        // inner bevel.
        this.setValueButton.addMouseListener(new MouseAdapter() {

            @Override
			public void mousePressed(MouseEvent e) {
                setValueButton.setBorder(pressedBorder);
                super.mousePressed(e);
            }

            @Override
			public void mouseReleased(MouseEvent e) {
                setValueButton.setBorder(raisedBorder);
                super.mouseReleased(e);
            }
        });

        this.setValueButton.setPreferredSize(preferredSize);

        JComponent formPanel = new JPanel();
        formPanel.setLayout(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel infoLabel = ComponentFactory.createLabel(this.infoText);
        // Row 0: the info label spans both columns, left-aligned, with 5-pixel insets on each
        // side.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        formPanel.add(infoLabel, gbc);

        // Row 1: the control sits in column 0, aligned right; the other settings carry over from
        // row 0.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        formPanel.add(this.valueEditor, gbc);

        // The set button is added only for editable controls, in column 1 with weightx 1, so that
        // column takes any extra width.
        if (this.valueEditor.isEditable()) {
            gbc.weightx = 1;
            gbc.gridx++;
            gbc.anchor = GridBagConstraints.WEST;
            formPanel.add(this.setValueButton, gbc);
        }

        setContent(formPanel);

        this.setValueButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                // The busy flag is cleared in finally. If applyValue throws, the exception
                // propagates and dispose is skipped, so the dialog stays open.
                ConnectionState state = ConnectionManager.getInstance().getConnectionState();
                state.setBusy(true);

                try {
                    valueEditor.applyValue(true, true);
                }
                finally {
                    state.setBusy(false);
                }
                
                dispose();
                
            }
        });
    }
}
