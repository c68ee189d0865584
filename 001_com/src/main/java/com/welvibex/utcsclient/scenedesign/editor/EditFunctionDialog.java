/*
 * Editor for one mouse action's name and direct flag. show() loads the action's current values
 * into the form, the name field's key listener keeps submit enabled only while the name is
 * non-empty, and submit() writes both values back to the action and disposes the dialog.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to edit mouse actions
 *
 */

public class EditFunctionDialog extends BaseDialog {

	private Scene scene;
	private MouseAction element;

	protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
	private final JLabel descLabel = ComponentFactory.createLabel();
	private final JTextField nameField = ComponentFactory.createTextField(20);
	private final JCheckBox directCheckBox = ComponentFactory.createCheckBox("");

	public EditFunctionDialog(Frame parent, Scene scene, MouseAction element) {
		super(parent);

		this.scene = scene;
		this.element = element;

		// Build errors are printed and swallowed, so a failed build still yields a dialog object.
		try {
			buildContent();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		nameField.setText(element.getName());

		// Hover actions cannot be direct: the box is cleared and locked, so submit() stores false
		// for them.
		if (MouseAction.HOVER.equals(element.getType())) {
			directCheckBox.setEnabled(false);
			directCheckBox.setSelected(false);
		} else {
			directCheckBox.setEnabled(true);
			directCheckBox.setSelected(element.isEnabled());
		}

		// The initial state must be set here because the key listener reacts only to keystrokes;
		// an empty loaded name starts disabled.
		submitButton.setEnabled(hasName());

		super.show();
	}

	/**
	 * Called when the submit button is pressed. Transmits the new setting to the action
	 */
	protected void submit() {
		// Update action
		element.setEnabled(directCheckBox.isSelected());
		element.setName(nameField.getText());

		dispose();
	}

	final boolean hasName() {
		// Only emptiness is checked, so a name of spaces counts as a name.
		return nameField.getText().length() != 0;
	}

	/**
	 * Build the graphical elements necessary to display the dialog.
	 *
	 * @see #addContent
	 */

	private void buildContent() {
		setTitle("text.resource_function_edit_dialog.edit_element_function");

		// Add components to dialog
		setHeader("text.resource_function_edit_dialog.desc", "icon_settings.gif");

		FormPanel settingsPanel = new FormPanel();
		settingsPanel.setTitledBorder("text.resource_function_edit_dialog.settings");
		settingsPanel.addLabeledRow("text.resource.name", nameField);
		settingsPanel.addLabeledRow("text.resource.direct", directCheckBox);

		JPanel content = new JPanel();
		content.add(settingsPanel);

		addContent(content);
		addButton(submitButton);

		// Actions

		submitButton.addActionListener(new EditFunctionOkListener(this));

		// Disable submit-button while the name is empty
		EditFunctionKeyListener keyListener = new EditFunctionKeyListener(this);
		nameField.addKeyListener(keyListener);
	}

}
