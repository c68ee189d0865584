/*
 * Lets the user edit a bounded integer in a text field placed between up and down arrow buttons.
 * attach stores the SceneResource, and the first refresh that finds an input value loads its range
 * and text. A press on either button reads the field into value and starts an
 * IntSpinnerRepeatThread, which steps value through incrementBy or decrementBy until the release
 * clears the pressed flag. Each step that changes value notifies the listeners added with
 * addValueListener. submit checks the committed text against the range, then either sends it to
 * the model or shows an error dialog.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.IntegerValue;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.IconFactory;
import com.welvibex.utcsclient.dialog.MessageDialog;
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
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class IntSpinnerPanel extends ValuePanel {

	/**
	 * Set by attach and cleared by the first refresh that finds an input value, so later refreshes
	 * leave the field and range alone.
	 */
	private boolean valueDirty;

	private static final Logger logger = new Logger(IntSpinnerPanel.class);

	int maxValue;

	int minValue;

	private Color background = AppTheme.PANEL_GREY;

	private GridBagLayout layout = new GridBagLayout();

	private RestrictedDocument document;

	private SceneResource model;

	private JPanel panel;

	private Icon upIcon = IconFactory.createArrowUpIcon();

	private Icon upRolloverIcon = IconFactory.createArrowUpIcon();

	private Icon upPressedIcon = IconFactory.createArrowUpIcon();

	private Icon downIcon = IconFactory.createArrowDownIcon();

	private Icon downRolloverIcon = IconFactory.createArrowDownIcon();

	private Icon downPressedIcon = IconFactory.createArrowDownIcon();

	private Border buttonBorder = AppTheme.ETCHED_BORDER;

	private JButton upButton = new JButton();

	private JButton downButton = new JButton();

	JTextField textField = new JTextField();

	protected ActionListener actionListener;

	/**
	 * Written by the mouse handler on the event thread and polled by the repeat thread, hence
	 * volatile.
	 */
	volatile boolean upPressed = false;

	volatile boolean downPressed = false;

	/**
	 * Most recently started repeat thread; an older thread's loop ends once this no longer refers
	 * to it.
	 */
	volatile IntSpinnerRepeatThread repeatThread;

	private boolean hasText = false;

	private String command = "spin";

	private JLabel label = new JLabel();

	/**
	 * Last value taken from the field or set by a step; refresh and setDisplayedText change only
	 * the text, not this.
	 */
	int value = 0;

	public IntSpinnerPanel() {
		this(null);
	}

	/**
	 * A null background, as the no-argument constructor passes, leaves the inner panel's default
	 * background; any exception while building is printed and the constructor still returns.
	 */
	public IntSpinnerPanel(Color background) {
		try {
			this.background = background;
			initComponents();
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
		// Needs attach to have run first, since model is read without a null check.
		if (model.hasOutputValue()) {
			return model.getOutputText();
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

	}

	@Override
	public void refresh(SceneResource model) {
		// The value is read from the model stored by attach and must be an IntegerValue, or the
		// cast throws.
		if (valueDirty && model.hasInputValue()) {
			valueDirty = false;
			IntegerValue intValue = (IntegerValue) this.model.getInputValue();
			setRange(intValue.getMinimum(), intValue.getMaximum());
			setDisplayedText(intValue.toString());
		}
	}

	private void setRange(int min, int max) {
		maxValue = max;
		minValue = min;
		// Keeps the field's document limits in step with the bounds used by the steps and by
		// submit.
		document.setLimits(min, max);

	}

	private void initComponents() {
		Log.log(logger, "jbInit() called...");

		setLayout(layout);
		// initLayout creates panel, so it must run before panel is configured and added.
		initLayout();
		panel.setOpaque(false);

		add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						2, 2, 2, 2), 0, 0));

	}

	private void initLayout() {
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

		// Built while both bounds are still 0; setRange later replaces the limits.
		document = new RestrictedDocument(maxValue, minValue, false);

		upButton = configureButton(1, upButton);
		upButton.setToolTipText(ResourceManager.getInstance().getText(
				"gtext.increment"));
		// onButtonPressed and onButtonReleased tell the buttons apart by these command strings.
		upButton.setActionCommand("Up");
		downButton = configureButton(2, downButton);
		downButton.setToolTipText(ResourceManager.getInstance().getText(
				"gtext.decrement"));
		downButton.setActionCommand("Down");

		textField.setDocument(document);
		textField.setFont(AppTheme.BOLD_DEFAULT_FONT);
		textField.setMaximumSize(new Dimension(18, 22));
		textField.setMinimumSize(new Dimension(18, 22));
		textField.setPreferredSize(new Dimension(18, 22));
		textField.setToolTipText(ResourceManager.getInstance().getText(
				"gtext.counter"));
		textField.setMargin(new Insets(2, 2, 2, 2));
		textField.setColumns(5);
		textField.setHorizontalAlignment(SwingConstants.RIGHT);

		textField.addActionListener(new IntSpinnerListener(this));

		// Grid column 0 holds the up button in row 0, the field in row 1 and the down button in
		// row 2.
		panel.add(textField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));

		panel.add(upButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 4, 2, 2), 0, 0));

		panel.add(downButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 4, 10, 2), 0, 0));

		return panel;
	}

	/**
	 * Kind 1 styles an up button and kind 2 a down button, each sized 5 pixels larger than its
	 * icon in both directions, e.g. a 10x6 icon gives 15x11; any other kind gets only the shared
	 * style. Every button gets a mouse handler that routes presses back to this panel.
	 */
	private JButton configureButton(int kind, JButton button) {
		JButton result = button;

		switch (kind) {
		case 1:
			result.setIcon(upIcon);
			result.setRolloverIcon(upRolloverIcon);
			result.setPressedIcon(upPressedIcon);
			result.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5,
					upIcon.getIconHeight() + 5));
			result.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5,
					upIcon.getIconHeight() + 5));
			result.setPreferredSize(new Dimension(upIcon.getIconWidth() + 5,
					upIcon.getIconHeight() + 5));

			break;
		case 2:
			result.setIcon(downIcon);
			result.setRolloverIcon(downRolloverIcon);
			result.setPressedIcon(downPressedIcon);
			result.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5,
					downIcon.getIconHeight() + 5));
			result.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5,
					downIcon.getIconHeight() + 5));
			result.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5,
					downIcon.getIconHeight() + 5));

			break;

		}
		result.setRolloverEnabled(true);
		result.setBorder(buttonBorder);
		result.setMargin(new Insets(0, 0, 0, 0));
		result.setVerifyInputWhenFocusTarget(true);
		result.setContentAreaFilled(false);
		result.setFocusPainted(false);
		result.addMouseListener(new IntSpinButtonMouseHandler(this, result));
		return result;
	}

	public void setDisplayedText(String s) {
		// Only the text changes; value is taken from the field on the next button press.
		textField.setText(s);
		textField.validate();
		textField.updateUI();
	}

	public String commitText() {

		// Posts an action event to the field's listeners before the text is read.
		textField.postActionEvent();

		// An empty field or a lone minus is reset to the last value and reported as empty, so
		// submit shows the illegal-value error.
		if (textField.getText().equals("") || textField.getText().equals(null)
				|| textField.getText().equals("-")) {

			textField.setText("" + value);
			textField.postActionEvent();
			return "";
		}
		return textField.getText();
	}

	/**
	 * Steps up by one plus the truncated percentDiff, clamped to maxValue, e.g. value 5, max 10
	 * and 7.9 give 5+1+7=13, stored as 10. Nothing changes at the maximum. It always sleeps 100
	 * ms, and listeners are called only after a change, on the calling thread.
	 */
	public void incrementBy(double percentDiff) {
		boolean changed = false;
		if (value < maxValue) {
			++value;
			value = value + (int) percentDiff;
			if (value > maxValue) {
				value = maxValue;
			}
			textField.setText(Integer.toString(value));
			textField.repaint();

			changed = true;
		}
		pause(100);
		if (changed)
			fireAction();
	}

	/**
	 * Mirror of incrementBy: value 3, min 0 and 2.5 give 3-1-2=0.
	 */
	public void decrementBy(double percentDiff) {
		boolean changed = false;
		if (value > minValue) {
			--value;
			value = value - (int) percentDiff;
			if (value < minValue) {
				value = minValue;
			}
			textField.setText(Integer.toString(value));
			textField.repaint();

			changed = true;
		}
		pause(100);
		if (changed)
			fireAction();
	}

	/**
	 * An interrupt is printed and swallowed, which clears the thread's interrupted status.
	 */
	private void pause(int milis) {
		try {
			Thread.sleep(milis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the current command, "spin" unless setCommand changed it.
	 */
	private void fireAction() {
		if (actionListener != null) {
			actionListener.actionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, getCommand()));
		}

	}

	public void addValueListener(ActionListener al) {
		// The multicaster chains listeners and is null while none are registered.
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

	/**
	 * Any button whose command is not "Up" counts as down. The field is read into value unless it
	 * is empty or a lone minus, and Integer.parseInt throws on other non-numeric text. The 100 ms
	 * pause runs on the calling thread before the repeat thread starts.
	 */
	void onButtonPressed(JButton button, MouseEvent e) {
		if (button.getActionCommand().equals("Up")) {
			upPressed = true;
		} else {
			downPressed = true;
		}
		if (!textField.getText().equals("-")
				&& textField.getText().length() > 0) {
			value = Integer.parseInt(textField.getText());

		}
		pause(100);
		startAutoRepeat();

	}

	void onButtonReleased(JButton button, MouseEvent e) {
		// Clearing the flag ends the repeat thread's loop at its next check.
		if (button.getActionCommand().equals("Up")) {
			upPressed = false;
		} else {
			downPressed = false;
		}
		pause(100);
	}

	/**
	 * Each press starts a new thread, which ends once both pressed flags are false or a newer
	 * press has started another.
	 */
	public void startAutoRepeat() {
		IntSpinnerRepeatThread autoRepeatThread = new IntSpinnerRepeatThread(this);
		// Published before start so the new thread sees itself as current from its first check,
		// while any older thread stops.
		repeatThread = autoRepeatThread;
		autoRepeatThread.start();
	}

	/**
	 * Returns the field's integer, or writes defaultValue back into the field and returns it, e.g.
	 * "abc" with default 4 leaves the field reading 4.
	 */
	int parseFieldOrDefault(JTextField field, int defaultValue) {
		int integerValue;

		try {
			integerValue = Integer.parseInt(field.getText());
		} catch (NumberFormatException e) {
			integerValue = defaultValue;
			field.setText(String.valueOf(integerValue));
		}
		return integerValue;
	}

	void onTextEntered(ActionEvent e) {
		String input = textField.getText();

		// At most six characters always fit in an int, so the parse cannot overflow.
		if (!input.equals("-") && input.length() > 0 && input.length() <= 6) {
			value = Integer.parseInt(input);
		}
	}

	@Override
	public void submit(boolean isTimedIn, boolean ghostMode) {
		// Empty text, including a field reset by commitText, is reported as an illegal value.
		String text = commitText();
		hasText = text.trim().length() > 0;
		boolean numberFormatError = false;
		if (hasText) {
			// This local shadows the field, so submit never changes the spinner's value.
			int value;
			try {
				value = Integer.parseInt(text);
				IntegerValue intValue = new IntegerValue(value);
				// Out-of-range text shows an interval error filled with the current bounds and
				// sends nothing.
				if (value < minValue || value > maxValue) {
					Object[] params = { "" + minValue, "" + maxValue };
					MessageDialog.showError(
							null,
							"text.confirmdialog.error_title",
							"text.resource_control.integer.not_in_interval_error.description",
							params);
				} else {
					// The flags are independent: when both are true the value goes through both
					// calls, and when neither is true nothing is sent.
					if (ghostMode) {
						model.sendValue(intValue);
					}
					if (isTimedIn) {
						model.sendValueNoUpdate(intValue);
					}
				}

			} catch (NumberFormatException e) {
				numberFormatError = true;
			}
		} else {
			numberFormatError = true;
		}
		if (numberFormatError) {
			MessageDialog.showError(null, "text.confirmdialog.error_title",
					"gtext.illegal_value", null);
		}

	}

}
