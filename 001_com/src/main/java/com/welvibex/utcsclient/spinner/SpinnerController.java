/*
 * Provides an hours:minutes:seconds editor for a scene resource, built from three two-digit text
 * fields with an up arrow above and a down arrow below each. The int fields hours, minutes and
 * seconds mirror the text: each field's action listener copies its text into its mirror, so every
 * setText here is followed by postActionEvent. Pressing an arrow sets a volatile pressed flag and
 * starts a RepeatThread, which calls stepUp or stepDown until the release clears the flag. Each
 * step that changes a value notifies the registered ActionListeners. attach and refresh load the
 * model's input value once per attach, and submit validates the fields and sends the time to the
 * model.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.TimeOfDay;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.IconFactory;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class SpinnerController extends ValuePanel {
	private static final Logger log = new Logger(SpinnerController.class);

	/**
	 * Cleared by the first refresh that finds an input value, so later refreshes do not overwrite
	 * what the user has typed.
	 */
	private boolean syncPending;
	private static final short MAX_HOURS = 23; //  Maximum value for input hours
	private static final short MIN_VALUE = 0;
	private static final short MAX_MINUTES   = 59; //  Maximum value for input minutes
	private static final short MAX_SECONDS   = 59; //  Maximum value for input seconds

	private GridBagLayout layout = new GridBagLayout();
	private SceneResource model;

	private RestrictedDocument hoursDocument;
	private RestrictedDocument minutesDocument;
	private RestrictedDocument secondsDocument;
	private JPanel panel;

	private Icon upIcon                = IconFactory.createArrowUpIcon();
	private Icon upRolloverIcon 	   = IconFactory.createArrowUpIcon();
	private Icon upPressedIcon		   = IconFactory.createArrowUpIcon();
	private Icon downIcon              = IconFactory.createArrowDownIcon();
	private Icon downRolloverIcon 	   = IconFactory.createArrowDownIcon();
	private Icon downPressedIcon	   = IconFactory.createArrowDownIcon();
	private Border  buttonBorder       = AppTheme.ETCHED_BORDER;
	private JButton upHoursButton 	   = new JButton();
	private JButton upMinutesButton	   = new JButton();
	private JButton upSecondsButton	   = new JButton();
	private JButton downHoursButton    = new JButton();
	private JButton downMinutesButton  = new JButton();
	private JButton downSecondsButton  = new JButton();

	private JLabel titleLabel = new JLabel();
	private JLabel hoursSeparator    = new JLabel();
	private JLabel minutesSeparator    = new JLabel();

	/**
	 * Package-visible so RepeatThread can read them through parseField.
	 */
	JTextField hoursField = new JTextField();
	JTextField minutesField = new JTextField();
	JTextField secondsField = new JTextField();

	private TimeOfDay value;
	/**
	 * onArrowPressed and onArrowReleased write these flags, and RepeatThread polls them on its own
	 * thread, hence volatile.
	 */
	volatile boolean upHoursPressed = false;
	volatile boolean upMinutesPressed = false;
	volatile boolean upSecondsPressed = false;
	volatile boolean downHoursPressed = false;
	volatile boolean downMinutesPressed = false;
	volatile boolean downSecondsPressed = false;

	/**
	 * The most recently started repeat thread; an older thread stops repeating once this no longer
	 * points to it.
	 */
	volatile RepeatThread repeatThread;

	/**
	 * Result of the last submit; false until submit runs.
	 */
	private boolean valid=false;
	private Color backgroundColor;

	//All changes in an event
	protected ActionListener actionListener;

	//Default action command
	private String actionCommand = "spin";

	/**
	 * Mirrors of the three fields, updated by the enter handlers, stepUp and stepDown, and
	 * compared by RepeatThread to see when a step has taken effect.
	 */
	int hours;
	int minutes;
	int seconds;
	/**
	 * layoutComponents sets at least two integer digits, so 5 is shown as "05".
	 */
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();

	public SpinnerController() {
		this(null);
	}

	/**
	 * Any exception while building the components is printed and swallowed, which can leave the
	 * panel partly built.
	 */
	public SpinnerController(Color color) {
		this.hours = 0;
		this.minutes = 0;
		this.seconds = 0;
		try {
			backgroundColor = color;
			initLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isEditable() {
		// Always editable.
		return true;
	}

	@Override
	public void detach(SceneResource model) {
		// Do nothing.
	}

	@Override
	public void attach(SceneResource model) {
		this.model = model;
		// The sync is pending when the value is not yet received.
		this.syncPending = true;
		// Refreshes at once so that an input value the model already holds is shown right away.
		refresh(this.model);
	}

	@Override
	public void refresh(SceneResource model) {
		// No sync pending on the input value once it is received.
		if (this.syncPending && model.hasInputValue()) {
			this.syncPending = false;
			// setValue writes the value into the fields and, through postActionEvent, into the
			// mirrors; it does not call fireActionPerformed.
			setValue((TimeOfDay)this.model.getInputValue());
		}
	}

	@Override
	public String getValueText() {
		// Shows the model's output text, or an empty string when the model has none.
		return this.model.hasOutputValue()?
				this.model.getOutputText() : "";
	}

	private void initLayout() {
		setLayout(layout);
		// layoutComponents must run first because it creates panel, which is used just below.
		layoutComponents();

		panel.setOpaque(false);
		add(panel,  new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}


	private void layoutComponents() {
		panel = createSpinnerPanel();
		// e.g. 7 is formatted as "07".
		numberFormat.setMinimumIntegerDigits(2);

		titleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		titleLabel.setText(ResourceManager.getInstance().getText("gtext.set_value")+":");
		titleLabel.setFont(AppTheme.BOLD_DEFAULT_FONT);
	}

	private JPanel createSpinnerPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		if (backgroundColor != null) {
			panel.setBackground(backgroundColor);
		}

		// create buttons with actionCommands
		hoursDocument = new RestrictedDocument(MAX_HOURS, MIN_VALUE, true);
		minutesDocument = new RestrictedDocument(MAX_MINUTES, MIN_VALUE, true);
		secondsDocument = new RestrictedDocument(MAX_SECONDS, MIN_VALUE, true);

		upHoursButton = styleArrowButton(1, upHoursButton);
		upHoursButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_hours"));
		upHoursButton.setActionCommand("UpHours");

		upMinutesButton = styleArrowButton(1, upMinutesButton);
		upMinutesButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_minutes"));
		upMinutesButton.setActionCommand("UpMinutes");

		upSecondsButton = styleArrowButton(1, upSecondsButton);
		upSecondsButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment_seconds"));
		upSecondsButton.setActionCommand("UpSeconds");

		downHoursButton = styleArrowButton(2, downHoursButton);
		downHoursButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_hours"));
		downHoursButton.setActionCommand("DownHours");

		downMinutesButton = styleArrowButton(2, downMinutesButton);
		downMinutesButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_minutes"));
		downMinutesButton.setActionCommand("DownMinutes");

		downSecondsButton = styleArrowButton(2, downSecondsButton);
		downSecondsButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement_seconds"));
		downSecondsButton.setActionCommand("DownSeconds");

		hoursSeparator.setFont(new Font("Verdana", Font.BOLD, 16));
		hoursSeparator.setHorizontalAlignment(SwingConstants.CENTER);
		hoursSeparator.setText(":");

		minutesSeparator.setFont(new Font("Verdana", Font.BOLD, 16));
		minutesSeparator.setHorizontalAlignment(SwingConstants.CENTER);
		minutesSeparator.setText(":");

		hoursField.setDocument(hoursDocument);
		hoursField.setFont(AppTheme.BOLD_DEFAULT_FONT);
		hoursField.setMaximumSize(new Dimension(20, 22));
		hoursField.setMinimumSize(new Dimension(20, 22));
		hoursField.setPreferredSize(new Dimension(20, 22));
		hoursField.setToolTipText(ResourceManager.getInstance().getText("gtext.hours"));
		hoursField.setMargin(new Insets(1, 1, 1, 1));
		hoursField.setHorizontalAlignment(SwingConstants.CENTER);
		hoursField.setColumns(2);
		// Posting an action event on this field runs onHoursEntered, which is how every setText on
		// the field also updates the hours mirror.
		hoursField.addActionListener(new HoursEnterListener(this));

		minutesField.setDocument(minutesDocument);
		minutesField.setFont(AppTheme.BOLD_DEFAULT_FONT);
		minutesField.setMaximumSize(new Dimension(20, 22));
		minutesField.setMinimumSize(new Dimension(20, 22));
		minutesField.setPreferredSize(new Dimension(20, 22));
		minutesField.setToolTipText(ResourceManager.getInstance().getText("gtext.minutes"));
		minutesField.setMargin(new Insets(1, 1, 1, 1));
		minutesField.setHorizontalAlignment(SwingConstants.CENTER);
		minutesField.addActionListener(new MinutesEnterListener(this));

		secondsField.setDocument(secondsDocument);
		secondsField.setFont(AppTheme.BOLD_DEFAULT_FONT);
		secondsField.setMaximumSize(new Dimension(20, 22));
		secondsField.setMinimumSize(new Dimension(20, 22));
		secondsField.setPreferredSize(new Dimension(20, 22));
		secondsField.setToolTipText(ResourceManager.getInstance().getText("gtext.seconds"));
		secondsField.setMargin(new Insets(1, 1, 1, 1));
		secondsField.setHorizontalAlignment(SwingConstants.CENTER);
		secondsField.addActionListener(new SecondsEnterListener(this));

		// Five-column grid: the fields sit in row 1 at columns 0, 2 and 4, the up buttons above
		// them in row 0, the down buttons below in row 2, and the colon labels in columns 1 and 3.
		panel.add(hoursField,       new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 4, 0));
		panel.add(minutesField,       new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 10, 0));
		panel.add(secondsField,       new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 10, 0));

		panel.add(upHoursButton,       new GridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 4, 2, 2), 0, 0));
		panel.add(upMinutesButton,     new GridBagConstraints(2, 0, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 2, 2, 2), 0, 0));
		panel.add(upSecondsButton,     new GridBagConstraints(4, 0, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 2, 2, 2), 0, 0));
		panel.add(downHoursButton,     new GridBagConstraints(0, 2, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 4, 10, 2), 0, 0));
		panel.add(downMinutesButton,   new GridBagConstraints(2, 2, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 10, 2), 0, 0));
		panel.add(downSecondsButton,   new GridBagConstraints(4, 2, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 10, 2), 0, 0));
		panel.add(hoursSeparator,      new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(6, 6, 10, 6), 2, 0));
		panel.add(minutesSeparator,      new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 6, 10, 6), 2, 0));

		return panel;

	}

	// arrow: 1 = up arrow, 2 = down arrow
	private JButton styleArrowButton(int arrow, JButton button) {
		// Any other arrow code skips the icons and sizing but still gets the shared styling below.
		switch (arrow) {
		case 1:
			button.setIcon(upIcon);
			button.setRolloverIcon(upRolloverIcon);
            button.setPressedIcon(upPressedIcon);
            // The button is fixed at the icon size plus 5 pixels in each direction, so it cannot
            // stretch in the grid.
            button.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5,
                    upIcon.getIconHeight() + 5));
            button.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5,
                    upIcon.getIconHeight() + 5));
            button.setPreferredSize(new Dimension(upIcon.getIconWidth() + 5,
                    upIcon.getIconHeight() + 5));
			break;
		case 2:
			button.setIcon(downIcon);
			button.setRolloverIcon(downRolloverIcon);
            button.setPressedIcon(downPressedIcon);
            button.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5,
                    downIcon.getIconHeight() + 5));
            button.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5,
                    downIcon.getIconHeight() + 5));
            button.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5,
                    downIcon.getIconHeight() + 5));
            break;
		}
        button.setRolloverEnabled(true);
		button.setBorder(buttonBorder);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setVerifyInputWhenFocusTarget(true);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		// The caller assigns the action command only after this returns; the command is read when
		// the arrow is pressed or released, not here.
		button.addMouseListener(new ButtonMouseHandler(this, button));
		return button;
	}


	public void setValue(TimeOfDay value) {
		// Stored, but getValue builds its result from the field texts and not from this value.
		this.value = value;

		this.hoursField.setText(String.valueOf(numberFormat.format(value.getHours())));
		// Posting after each setText makes the matching enter handler copy the new two-digit text
		// into its mirror.
		this.hoursField.postActionEvent();
		this.minutesField.setText(String.valueOf(numberFormat.format(value.getMinutes())));
		this.minutesField.postActionEvent();
		this.secondsField.setText(String.valueOf(numberFormat.format(value.getSeconds())));
		this.secondsField.postActionEvent();

	}

	public TimeOfDay getValue() {
		// Flushes each field into its mirror first. The handlers skip an empty or "-" field, so
		// that mirror still holds the last accepted number, which the checks below write back.
		hoursField.postActionEvent();
		minutesField.postActionEvent();
		secondsField.postActionEvent();
		// Only the first empty or "-" field, checked in the order hours, minutes, seconds, is
		// refilled before null is returned.
		if (hoursField.getText().equals("") ||
			hoursField.getText().equals(null) ||
			hoursField.getText().equals("-")) {
			hoursField.setText(String.valueOf(numberFormat.format(hours)));
			hoursField.postActionEvent();
			return null;
		}
		if (minutesField.getText().equals("") ||
			minutesField.getText().equals(null) ||
			minutesField.getText().equals("-")) {
			minutesField.setText(String.valueOf(numberFormat.format(minutes)));
			minutesField.postActionEvent();
			return null;
		}
		if (secondsField.getText().equals("") ||
			secondsField.getText().equals(null) ||
			secondsField.getText().equals("-")) {
			secondsField.setText(String.valueOf(numberFormat.format(seconds)));
			secondsField.postActionEvent();
			return null;
		}
		// e.g. field texts "07", "05" and "30" give 7:05:30.
		return new TimeOfDay(Integer.parseInt(hoursField.getText()),
			Integer.parseInt(minutesField.getText()), Integer.parseInt(secondsField.getText()));
	}


	/**
	 * RepeatThread calls this with increment 0 for the first step and with its growing step
	 * afterwards. A field already at its maximum, or an unmatched command, changes nothing and
	 * fires no event.
	 */
	void stepUp(String actionCommand, double increment) {
		boolean fireAction = false;
		if (actionCommand.equals("UpHours")) {
			if (hours < MAX_HOURS) {
				hours++;
				// e.g. hours 20 with increment 3.0 becomes 21, then 24, and is clamped to 23 just
				// below; an increment of 0.9 adds nothing beyond the base step.
				hours = hours + (int)increment;

				if (hours > MAX_HOURS) {
					hours = MAX_HOURS;
				}
				// Posting the event makes onHoursEntered read the new text back into the mirror,
				// so the text and the mirror stay equal.
				hoursField.setText(numberFormat.format(hours));
				hoursField.postActionEvent();
				fireAction = true;
			}
		}
		else if (actionCommand.equals("UpMinutes")) {
			if (minutes < MAX_MINUTES) {
				minutes++;
				minutes = minutes + (int)increment;

				if (minutes > MAX_MINUTES) {
					minutes = MAX_MINUTES;
				}
				minutesField.setText(numberFormat.format(minutes));
				minutesField.postActionEvent();
				fireAction = true;
			}
		}
		else if (actionCommand.equals("UpSeconds")) {
			if (seconds < MAX_SECONDS) {
				seconds++;
				seconds = seconds + (int)increment;

				if (seconds > MAX_SECONDS) {
					seconds = MAX_SECONDS;
				}
				secondsField.setText(numberFormat.format(seconds));
				secondsField.postActionEvent();
				fireAction = true;
			}
		}

		// This pause runs whether or not anything changed, and on the repeat thread it sets the
		// pace of repeats.
		pause(100);
		if (fireAction == true) {
			fireActionPerformed();
		}
	}

	/**
	 * Works like stepUp but lowers toward MIN_VALUE; e.g. minutes 2 with increment 5.0 goes to 1,
	 * then to -4, and is clamped to 0.
	 */
	void stepDown(String actionCommand,  double increment) {
		boolean fireAction = false;
		if (actionCommand.equals("DownHours")) {
			if (hours > MIN_VALUE) {
				hours--;
				hours = hours - (int)increment;

				if (hours < MIN_VALUE) {
					hours = MIN_VALUE;
				}
				hoursField.setText(numberFormat.format(hours));
				hoursField.postActionEvent();
				fireAction = true;
			}
		}
		else if (actionCommand.equals("DownMinutes")) {
			if (minutes > MIN_VALUE) {
				minutes--;
				minutes = minutes - (int)increment;

				if (minutes < MIN_VALUE) {
					minutes = MIN_VALUE;
				}
				minutesField.setText(numberFormat.format(minutes));
				minutesField.postActionEvent();
				fireAction = true;
			}
		}
		else if (actionCommand.equals("DownSeconds")) {
			if (seconds > MIN_VALUE) {
				seconds--;
				seconds = seconds - (int)increment;

				if (seconds < MIN_VALUE) {
					seconds = MIN_VALUE;
				}
				secondsField.setText(numberFormat.format(seconds));
				secondsField.postActionEvent();
				fireAction = true;
			}
		}

		pause(100);
		if (fireAction == true) {
			fireActionPerformed();
		}
	}

	private void pause(int milliseconds) {
		try  {
			Thread.sleep(milliseconds);
		} catch(InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Sends one event whose source is this controller and whose command is the current action
	 * command, "spin" unless it was changed; nothing happens when no listener is registered.
	 */
	private void fireActionPerformed() {
		if (actionListener != null) {
			actionListener.actionPerformed(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					getActionCommand()));
		}
	}

	/**  Registers a listener to receive all changes. */
	public void addActionListener(ActionListener l) {
		// AWTEventMulticaster chains the listeners, so a single field holds all of them and each
		// one receives every event.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**  Removes a listener from receiving all changes. */
	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	public void setActionCommand(String value) {
		this.actionCommand = value;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	/**
	 * Sets the pressed flag and reloads the mirror from the field unless it is empty or "-".
	 * Stepping then starts from what is shown. Every press starts a new RepeatThread, and only the
	 * newest one repeats.
	 */
	void onArrowPressed(JButton button, MouseEvent e) {
		// The button's action command selects which flag to set and which mirror to reload.
		String actionCommand = button.getActionCommand();
		if (actionCommand.equals("UpHours")) {
			upHoursPressed = true;
			if (!hoursField.getText().equals("-") &&
				hoursField.getText().length() > 0) {
				// e.g. a field showing "07" puts 7 into the mirror, so the first up step gives 8.
				hours = Integer.parseInt(hoursField.getText());
			}
		}
		else if (actionCommand.equals("DownHours")) {
			downHoursPressed = true;
			if (!hoursField.getText().equals("-") &&
				hoursField.getText().length() > 0) {
				hours = Integer.parseInt(hoursField.getText());
			}
		}
		else if (actionCommand.equals("UpMinutes")) {
			upMinutesPressed = true;
			if (!minutesField.getText().equals("-") &&
				minutesField.getText().length() > 0) {
				minutes = Integer.parseInt(minutesField.getText());
			}
		}
		else if (actionCommand.equals("DownMinutes")) {
			downMinutesPressed = true;
			if (!minutesField.getText().equals("-") &&
				minutesField.getText().length() > 0) {
				minutes = Integer.parseInt(minutesField.getText());
			}
		}
		else if (actionCommand.equals("UpSeconds")) {
			upSecondsPressed = true;
			if (!secondsField.getText().equals("-") &&
				secondsField.getText().length() > 0) {
				seconds = Integer.parseInt(secondsField.getText());
			}
		}
		else if (actionCommand.equals("DownSeconds")) {
			downSecondsPressed = true;
			if (!secondsField.getText().equals("-") &&
				secondsField.getText().length() > 0) {
				seconds = Integer.parseInt(secondsField.getText());
			}
		}

		// The flag is set before the thread starts, so the thread's first branch check sees it.
		pause(100);
		startRepeat(actionCommand);
	}

	/**
	 * Clearing the flag ends RepeatThread's repeat loop at its next check; an unmatched command
	 * changes nothing.
	 */
	void onArrowReleased(JButton button, MouseEvent e)  {
		String actionCommand = button.getActionCommand();
		if (actionCommand.equals("UpHours")) {
			upHoursPressed = false;
		}
		else if (actionCommand.equals("DownHours")) {
			downHoursPressed = false;
		}
		else if (actionCommand.equals("UpMinutes")) {
			upMinutesPressed = false;
		}
		else if (actionCommand.equals("DownMinutes")) {
			downMinutesPressed = false;
		}
		else if (actionCommand.equals("UpSeconds")) {
			upSecondsPressed = false;
		}
		else if (actionCommand.equals("DownSeconds")) {
			downSecondsPressed = false;
		}

		pause(100);
	}

	/**
	 * repeatThread is assigned before start, so the new thread finds itself current on its first
	 * check and any older thread stops repeating.
	 */
	public void startRepeat(String actionCommand) {
		RepeatThread loop = new RepeatThread(this, actionCommand);
		repeatThread = loop;
		loop.start();
	}

	/**
	 * Returns the field's number. For unparseable text, such as empty or "-", it writes the
	 * default back in two-digit form and returns the default.
	 */
	int parseField(JTextField field, int defaultValue) {
		int value;
		try{
			value = Integer.parseInt(field.getText());
		}catch(NumberFormatException exc){
			value = defaultValue;
			field.setText(numberFormat.format(defaultValue));
		}
		return value;
	}


	void onHoursEntered(ActionEvent e) {

		String newValue = hoursField.getText();
		// Only text of one or two characters other than "-" is copied; empty or longer text leaves
		// the mirror unchanged.
		if (!newValue.equals("-")
				&& newValue.length() > 0
				&& newValue.length() <= 2) {
			hours = Integer.parseInt(newValue);
		}
	}

	/**
	 * Applies the same rule as onHoursEntered, to the minutes field and its mirror.
	 */
	void onMinutesEntered(ActionEvent e) {
		String newValue = minutesField.getText();
		if (!newValue.equals("-")
				&& newValue.length() > 0
				&& newValue.length() <= 2 ) {
			minutes = Integer.parseInt(newValue);
		}
	}

	/**
	 * Applies the same rule as onHoursEntered, to the seconds field and its mirror.
	 */
	void onSecondsEntered(ActionEvent e) {
		String newValue = secondsField.getText();
		if (!newValue.equals("-")
				&& newValue.length() > 0
				&& newValue.length() <= 2) {
			seconds = Integer.parseInt(newValue);
		}
	}

	@Override
	public void submit(boolean noClick, boolean updateClick) {

		TimeOfDay value = getValue();
		// A null from getValue, meaning an empty or "-" field, makes the entry invalid, and so
		// does any part outside its range.
		valid = (value != null) &&
				(value.getHours() >= MIN_VALUE && value.getHours()<=MAX_HOURS) &&
				(value.getMinutes() >= MIN_VALUE && value.getMinutes()<=MAX_MINUTES)&&
				(value.getSeconds() >= MIN_VALUE && value.getSeconds()<=MAX_SECONDS);

		if (valid) {

			// The two flags are independent; when both are true the value is sent both ways.
			if (updateClick) {
				model.sendValue(value);
			}
			if (noClick) {
				model.sendValueNoUpdate(value);
			}
		}else {
			// An invalid entry is not sent; a modal error dialog with no parent window is shown
			// instead.
			JOptionPane.showMessageDialog(null,
					ResourceManager.getInstance().getText("gtext.illegal_value")+"!", "Message", JOptionPane.ERROR_MESSAGE);
		}
	}
}
