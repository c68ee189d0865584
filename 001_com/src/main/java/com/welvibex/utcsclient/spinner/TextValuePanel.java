/*
 * Lets the user edit a text value, read and written as a PhoneNumberValue, in a single text field.
 * attach stores the SceneResource, the first refresh with an input value fills the field, and
 * detach clears it. submit wraps the field's current text and sends it to the model through both
 * sendValue and sendValueNoUpdate, whatever flags it receives. Listeners added with
 * addValueListener are chained and called by fireAction.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.PhoneNumberValue;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TextValuePanel extends ValuePanel {

	/**
	 * Set by attach and cleared by the first refresh that finds an input value, so later refreshes
	 * keep the user's text.
	 */
	private boolean valueDirty;

	private static final Logger logger = new Logger(TextValuePanel.class);

	private Color background = AppTheme.PANEL_GREY;

	private GridBagLayout layout = new GridBagLayout();

	private SceneResource model;

	private JPanel panel;

	private JTextField textField = new JTextField();

	protected ActionListener actionListener;

	private String command = "spin";

	private JLabel label = new JLabel();

	public TextValuePanel() {
		this(null);
	}

	/**
	 * A null background leaves the inner panel's default; any exception while building is printed
	 * and the constructor still returns.
	 */
	public TextValuePanel(Color background) {
		try {
			this.background = background;
			initLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public String getValueText() {
		// Needs attach first, and the output value must be a PhoneNumberValue or the cast throws.
		if (model.hasOutputValue()) {
			PhoneNumberValue textValue = ((PhoneNumberValue) model
					.getOutputValue());

			return textValue.getNumber();
		} else {
			return "";
		}
	}

	@Override
	public void attach(SceneResource model) {
		this.model = model;
		valueDirty = true;
		refresh(this.model);
	}

	@Override
	public void detach(SceneResource model) {
		// Only clears the field; the stored model is kept.
		setDisplayedText("");
	}

	@Override
	public void refresh(SceneResource model) {
		// The check uses the parameter, while the value comes from the model stored by attach.
		if (valueDirty && model.hasInputValue()) {
			valueDirty = false;
			PhoneNumberValue textValue = (PhoneNumberValue) this.model
					.getInputValue();
			setDisplayedText(textValue.getNumber());
		}
	}

	private void initLayout() {
		Log.log(logger, "jbInit() called...");

		setLayout(layout);
		initComponents();
		panel.setOpaque(false);

		add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 20, 0, 0), 0, 0));

	}

	private void initComponents() {
		panel = createPanel();

		label.setHorizontalTextPosition(SwingConstants.LEFT);
		label.setText(ResourceManager.getInstance().getText("gtext.set_value")
				+ ":");
		label.setFont(AppTheme.BOLD_DEFAULT_FONT);

	}

	private JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		if (background != null) {
			panel.setBackground(background);
		}

		textField.setFont(AppTheme.BOLD_DEFAULT_FONT);
		textField.setMaximumSize(new Dimension(18, 22));
		textField.setMinimumSize(new Dimension(18, 22));
		textField.setPreferredSize(new Dimension(18, 22));
		textField.setToolTipText(ResourceManager.getInstance().getText(
				"gtext.counter"));
		textField.setMargin(new Insets(2, 2, 2, 2));
		textField.setColumns(5);
		textField.setHorizontalAlignment(SwingConstants.RIGHT);

		textField.addActionListener(new TextValueListener(this));

		// The ipadx of 30 adds width to the field's 18-pixel size.
		panel.add(textField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 30, 0));

		return panel;
	}

	public void setDisplayedText(String s) {
		textField.setText(s);
		textField.validate();
		textField.updateUI();
	}

	public String getText() {
		return textField.getText();
	}

	/**
	 * Sends an event carrying the current command, "spin" unless setCommand changed it, to every
	 * chained listener.
	 */
	private void fireAction() {
		if (actionListener != null) {
			actionListener.actionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, getCommand()));
		}

	}

	public void addValueListener(ActionListener al) {
		actionListener = AWTEventMulticaster.add(actionListener, al);
	}

	public void removeValueListener(ActionListener al) {
		actionListener = AWTEventMulticaster.remove(actionListener, al);
	}

	public void setCommand(String command) {

		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	@Override
	public void submit(boolean isTimedIn, boolean ghostMode) {
		// No check is made on the text, so an empty field is sent as it is.
		String text = getText();
		PhoneNumberValue textValue = new PhoneNumberValue(text);
		{
			model.sendValue(textValue);
			model.sendValueNoUpdate(textValue);
		}
	}
}
