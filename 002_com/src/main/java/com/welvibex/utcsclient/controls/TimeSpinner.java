/*
 * Lets the user edit a time of day as three two-digit fields (hours, minutes, seconds), each with
 * an up button above it and a down button below it, and binds that time to a ResourceElement.
 * Values come in through setResource/updateFromResource or setValue, which write zero-padded text
 * and post each field's action so the onXChanged handlers copy it into the int counters hours,
 * minutes and seconds. A button press reads the field text back into its counter and starts a
 * repeat thread. That thread steps the counter once, pauses, then keeps stepping with a growing
 * step size until the held flag clears. The counters and held flags are shared between the Swing
 * event thread and that repeat thread, and each step notifies the registered ActionListeners.
 * applyValue reads the fields through getValue, checks the 0–23 and 0–59 ranges and writes the
 * target and/or current value to the resource, or shows an error dialog.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.TimeValue;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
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

/**
 * Provides spin-button "stepper" input for a time of day (hours, minutes, seconds).
 * Features data validation, click-and-hold acceleration.
 */
 public class TimeSpinner extends ResourceControl {
	/**
	 * True from setResource until the resource first reports a current value, so the resource's
	 * value is copied into the fields only once per setResource call.
	 */
	private boolean resourcePending;

	private static final Logger log = new Logger(TimeSpinner.class);

	/**
	 * Bounds used by the arrow buttons; minHours (0) also serves as the lower bound for minutes
	 * and seconds.
	 */
	private static final short maxHours = 23;
	private static final short minHours = 0;
	private static final short maxMinutes = 59;
	private static final short maxSeconds = 59;

	private GridBagLayout layout = new GridBagLayout();
	private ResourceElement resource;
	/**
	 * Documents installed on the three text fields, built in buildSpinnerPanel from the matching
	 * maximum constant and minHours.
	 */
	private RangeDocument hoursDocument;
	private RangeDocument minutesDocument;
	private RangeDocument secondsDocument;
	private JPanel panel;
	private Icon upIcon = Icons.upArrow();
	private Icon upRolloverIcon = Icons.upArrow();
	private Icon upPressedIcon = Icons.upArrow();
	private Icon downIcon = Icons.downArrow();
	private Icon downRolloverIcon = Icons.downArrow();
	private Icon downPressedIcon = Icons.downArrow();
	private Border buttonBorder = Theme.buttonBorder;
	private JButton upHoursButton = new JButton();
	private JButton upMinutesButton = new JButton();
	private JButton upSecondsButton = new JButton();
	private JButton downHoursButton = new JButton();
	private JButton downMinutesButton = new JButton();
	private JButton downSecondsButton = new JButton();
	private JLabel label = new JLabel();
	private JLabel firstColon = new JLabel();
	private JLabel secondColon = new JLabel();
	private JTextField hoursField = new JTextField();
	private JTextField minutesField = new JTextField();
	private JTextField secondsField = new JTextField();
	/**
	 * Last TimeValue passed to setValue; getValue builds a new TimeValue from the field text
	 * rather than returning this.
	 */
	private TimeValue value;
	/**
	 * Written by buttonPressed/buttonReleased on the event thread and polled by the repeat thread,
	 * hence volatile; at most one is normally true, since one mouse button press is handled at a
	 * time.
	 */
	private volatile boolean upHoursHeld = false;
	private volatile boolean upMinutesHeld = false;
	private volatile boolean upSecondsHeld = false;
	private volatile boolean downHoursHeld = false;
	private volatile boolean downMinutesHeld = false;
	private volatile boolean downSecondsHeld = false;
	/**
	 * Most recently started repeat thread; an older thread ends its loop once this no longer
	 * points to it.
	 */
	private volatile Thread repeatThread;
	/**
	 * Result of the last range check in applyValue.
	 */
	private boolean valid = false;
	private Color background;
	/**
	 * Listener chain built with AWTEventMulticaster; null until a listener is added.
	 */
	protected ActionListener actionListener;
	/**
	 * Action command carried by events from fireAction, "spin" unless setActionCommand changes it.
	 */
	private String command = "spin";
	/**
	 * Working counters for each field; the repeat thread steps them and then writes them back to
	 * the fields as text.
	 */
	private int hours = 0;
	private int minutes = 0;
	private int seconds = 0;
	/**
	 * Formatter for field text; initLabels sets two minimum integer digits, so 7 is shown as "07".
	 */
	private NumberFormat format = NumberFormat.getNumberInstance();

	/**
	 * Uses no custom background, so the spinner panel keeps its default background.
	 */
	public TimeSpinner() {
		this(null);
	}

	/**
	 * A failure while building the layout is only printed, so the control may be left without its
	 * spinner panel.
	 */
	public TimeSpinner(Color background) {
		try {
			this.background = background;
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isEditable() {
		return true;
	}

	/**
	 * Does nothing, so the bound resource and field values stay as they are.
	 */
	public void clearResource(ResourceElement resource) {
	}

	/**
	 * Setting the pending flag before the update lets the value load at once if the resource
	 * already has a current value, or on a later updateFromResource call if not.
	 */
	public void setResource(ResourceElement resource) {
		this.resource = resource;
		this.resourcePending = true;
		updateFromResource(this.resource);
	}

	/**
	 * Only the first call that finds a current value while pending copies it into the fields;
	 * later calls leave the user's edits alone.
	 */
	public void updateFromResource(ResourceElement resource) {
		if (this.resourcePending == true) {
			if (resource.hasCurrentValue() == true) {
				this.resourcePending = false;
				setValue((TimeValue)this.resource.getCurrentValue());
			}
		}
	}

	/**
	 * Shows the resource's target text, or an empty string when no target value is set.
	 */
	public String getDisplayValue() {
		if (this.resource.hasTargetValue() == true) {
			return this.resource.getTargetText();
		} else {
			return "";
		}
	}

	/**
	 * initLabels must run first because it creates the panel that is then added here, filling the
	 * control with a 2-pixel inset.
	 */
	private void buildLayout() throws Exception {
		this.setLayout(layout);
		initLabels();

		panel.setOpaque(false);
		this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Initializes SpinnerLabel.
	 */
	private void initLabels() {
		panel = buildSpinnerPanel();
		// Padding to two digits applies to every later format call, including setValue and the
		// stepping methods.
		format.setMinimumIntegerDigits(2);
		
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		label.setText(Messages.getInstance().getMessage("gtext.set_value") + ":");
		label.setFont(Theme.font);
	}	

	/**
	 * Initializes SpinnerPanel.
	 */	 
	private JPanel buildSpinnerPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		if(background != null)
			panel.setBackground(background);

		// Minutes and seconds documents also receive minHours, which is 0.
		hoursDocument = new RangeDocument(maxHours, minHours, true);
		minutesDocument = new RangeDocument(maxMinutes, minHours, true);
		secondsDocument = new RangeDocument(maxSeconds, minHours, true);

		// styleButton attaches the press/release listener before the action command is set; this
		// order is harmless because the listener reads the command only when an event arrives.
		upHoursButton = styleButton(TimeSpinner.UP_BUTTON, upHoursButton);
		upHoursButton.setToolTipText(Messages.getInstance().getMessage("gtext.increment_hours"));
		upHoursButton.setActionCommand("UpHours");

		upMinutesButton = styleButton(TimeSpinner.UP_BUTTON, upMinutesButton);
		upMinutesButton.setToolTipText(Messages.getInstance().getMessage("gtext.increment_minutes"));		
		upMinutesButton.setActionCommand("UpMinutes");

		upSecondsButton = styleButton(TimeSpinner.UP_BUTTON, upSecondsButton);
		upSecondsButton.setToolTipText(Messages.getInstance().getMessage("gtext.increment_seconds"));		
		upSecondsButton.setActionCommand("UpSeconds");

		downHoursButton = styleButton(TimeSpinner.DOWN_BUTTON, downHoursButton);
		downHoursButton.setToolTipText(Messages.getInstance().getMessage("gtext.decrement_hours"));		
		downHoursButton.setActionCommand("DownHours");

		downMinutesButton = styleButton(TimeSpinner.DOWN_BUTTON, downMinutesButton);
		downMinutesButton.setToolTipText(Messages.getInstance().getMessage("gtext.decrement_minutes"));		
		downMinutesButton.setActionCommand("DownMinutes");

		downSecondsButton = styleButton(TimeSpinner.DOWN_BUTTON, downSecondsButton);
		downSecondsButton.setToolTipText(Messages.getInstance().getMessage("gtext.decrement_seconds"));		
		downSecondsButton.setActionCommand("DownSeconds");

		firstColon.setFont(new Font("Verdana", 1, 16));
		firstColon.setHorizontalAlignment(SwingConstants.CENTER);
		firstColon.setText(":");

		secondColon.setFont(new Font("Verdana", 1, 16));
		secondColon.setHorizontalAlignment(SwingConstants.CENTER);
		secondColon.setText(":");

		hoursField.setDocument(hoursDocument);
		hoursField.setFont(Theme.font);
		hoursField.setMaximumSize(new Dimension(20, 22));
		hoursField.setMinimumSize(new Dimension(20, 22));
		hoursField.setPreferredSize(new Dimension(20, 22));
		hoursField.setToolTipText(Messages.getInstance().getMessage("gtext.hours"));
		hoursField.setMargin(new Insets(1, 1, 1, 1));
		hoursField.setHorizontalAlignment(SwingConstants.CENTER);
		hoursField.setColumns(2);
		// Enter in the field, or postActionEvent, runs onHoursChanged, which is the only route
		// from typed text to the hours counter apart from a button press.
		hoursField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onHoursChanged(e);
			}
		});			

		minutesField.setDocument(minutesDocument);
		minutesField.setFont(Theme.font);
		minutesField.setMaximumSize(new Dimension(20, 22));
		minutesField.setMinimumSize(new Dimension(20, 22));
		minutesField.setPreferredSize(new Dimension(20, 22));
		minutesField.setToolTipText(Messages.getInstance().getMessage("gtext.minutes"));
		minutesField.setMargin(new Insets(1, 1, 1, 1));
		minutesField.setHorizontalAlignment(SwingConstants.CENTER);
		minutesField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onMinutesChanged(e);
			}
		});			

		secondsField.setDocument(secondsDocument);
		secondsField.setFont(Theme.font);
		secondsField.setMaximumSize(new Dimension(20, 22));
		secondsField.setMinimumSize(new Dimension(20, 22));
		secondsField.setPreferredSize(new Dimension(20, 22));
		secondsField.setToolTipText(Messages.getInstance().getMessage("gtext.seconds"));
		secondsField.setMargin(new Insets(1, 1, 1, 1));
		secondsField.setHorizontalAlignment(SwingConstants.CENTER);
		secondsField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onSecondsChanged(e);
			}
		});			

		// Grid columns 0, 2 and 4 hold the fields with their buttons at rows 0 and 2; columns 1
		// and 3 hold the colons on row 1.
		panel.add(hoursField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 4, 0));
		panel.add(minutesField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 10, 0));

		panel.add(secondsField, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 10, 0));
		
		// Add buttons
		panel.add(upHoursButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 4, 2, 2), 0, 0));
		panel.add(upMinutesButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 2, 2, 2), 0, 0));
		panel.add(upSecondsButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 2, 2, 2), 0, 0));
		panel.add(downHoursButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 4, 10, 2), 0, 0));
		panel.add(downMinutesButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 2, 10, 2), 0, 0));
		panel.add(downSecondsButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 2, 10, 2), 0, 0));

		// Add colon separators
		panel.add(firstColon, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 6, 10, 6), 2, 0));
		panel.add(secondColon, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 6, 10, 6), 2, 0));

		return panel;
	}

	/**
	 * Applies the icons for the given UP_BUTTON or DOWN_BUTTON style and returns the same button;
	 * any other style value gets only the shared border, flat look and mouse listener.
	 */
	private JButton styleButton(int style, JButton button) {
		final JButton target = button;

		switch (style) {
			case TimeSpinner.UP_BUTTON:
				target.setIcon(upIcon);
				target.setRolloverIcon(upRolloverIcon);
				target.setPressedIcon(upPressedIcon);
				// The button is sized 5 pixels larger than its icon in each direction, so an 8 by
				// 8 icon gives a 13 by 13 button.
				target.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
				target.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
				target.setPreferredSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
				break;

			case TimeSpinner.DOWN_BUTTON:
				target.setIcon(downIcon);
				target.setRolloverIcon(downRolloverIcon);
				target.setPressedIcon(downPressedIcon);
				target.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
				target.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
				target.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
				break;

			default:
				break;
		}

		target.setRolloverEnabled(true);
		target.setBorder(buttonBorder);
		target.setMargin(new Insets(0, 0, 0, 0));
		target.setVerifyInputWhenFocusTarget(true);
		target.setContentAreaFilled(false);
		target.setFocusPainted(false);
		// Press and release drive the repeat logic, not the button's ActionListener, so holding
		// the mouse down keeps stepping.
		target.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				buttonPressed(target, evt);
			}
			
			public void mouseReleased(MouseEvent evt) {
				buttonReleased(target, evt);
			}
		});

		return target;
	}	

	/**
	 * Compile-time constants so they can be used as case labels in styleButton.
	 */
	private static final int UP_BUTTON = 1;
	private static final int DOWN_BUTTON = 2;

	/**
	 * A null value throws NullPointerException at the first getHours call; each postActionEvent
	 * syncs the matching counter, so without it the buttons would step from stale numbers.
	 */
	public void setValue(TimeValue value) {
		this.value = value;
		hoursField.setText(String.valueOf(format.format(this.value.getHours())));
		hoursField.postActionEvent();

		minutesField.setText(String.valueOf(format.format(this.value.getMinutes())));
		minutesField.postActionEvent();

		secondsField.setText(String.valueOf(format.format(this.value.getSeconds())));
		secondsField.postActionEvent();
	}

	/**
	 * Posting the field actions first copies any typed text into the counters before the checks
	 * below.
	 */
	public TimeValue getValue() throws NumberFormatException {
		hoursField.postActionEvent();
		minutesField.postActionEvent();
		secondsField.postActionEvent();
		
		// A field that is empty or holds only "-" is reset to its last counter value and null is
		// returned; only the first such field, in hours, minutes, seconds order, is reset.
		if (hoursField.getText().equals("") || hoursField.getText().equals(null) || hoursField.getText().equals("-")) {
			hoursField.setText(String.valueOf(format.format(this.hours)));
			hoursField.postActionEvent();
			return null;
		} else if (minutesField.getText().equals("") || minutesField.getText().equals(null) || minutesField.getText().equals("-")) {
			minutesField.setText(String.valueOf(format.format(this.minutes)));
			minutesField.postActionEvent();			
			return null;
		} else if (secondsField.getText().equals("") || secondsField.getText().equals(null) || secondsField.getText().equals("-")) {
			secondsField.setText(String.valueOf(format.format(this.seconds)));
			secondsField.postActionEvent();
			return null;
		} else {
			// Text that is not a number makes Integer.parseInt throw the declared
			// NumberFormatException.
			return new TimeValue(Integer.parseInt(hoursField.getText()), Integer.parseInt(minutesField.getText()), Integer.parseInt(secondsField.getText()));
		}
	}

	/**
	 * Handles only the three Up commands and ignores any other command string; at the maximum
	 * nothing changes and no event is fired.
	 */
	void incrementField(String command, double stepSize) {
		boolean fireActionEvent = false;

		if (command.equals("UpHours")) {
			if (hours < maxHours) {
				hours += 1;
				// The step is 1 plus the integer part of stepSize, clamped to the maximum; with
				// hours 20 and stepSize 5.7 it gives 21 + 5 = 26, which is cut to 23.
				hours = hours + (int)stepSize;
				if (hours > maxHours) hours = maxHours;
				hoursField.setText(format.format(hours));
				hoursField.postActionEvent();
				fireActionEvent = true;
			}
		} else if (command.equals("UpMinutes")) {
			if (minutes < maxMinutes) {
				minutes += 1;
				minutes = minutes + (int)stepSize;
				if (minutes > maxMinutes) minutes = maxMinutes;
				minutesField.setText(format.format(minutes));
				minutesField.postActionEvent();
				fireActionEvent = true;
			}
		} else if (command.equals("UpSeconds")) {
			if (seconds < maxSeconds) {
				seconds += 1;
				seconds = seconds + (int)stepSize;
				if (seconds > maxSeconds) seconds = maxSeconds;
				secondsField.setText(format.format(seconds));
				secondsField.postActionEvent();
				fireActionEvent = true;
			}
		}
			
		// This sleep runs even when nothing changed and paces the repeat loop, since this method
		// is called from the repeat thread.
		pause(100);
		
		if (fireActionEvent == true) {
			fireAction();
		}
	}

	/**
	 * Mirror of incrementField for the Down commands, clamped at 0; at 0 nothing changes and no
	 * event is fired.
	 */
	void decrementField(String command, double stepSize) {
		boolean fireActionEvent = false;

		if (command.equals("DownHours")) {
			if (hours > 0) {
				hours -= 1;
				// With minutes 3 and stepSize 4.2 this gives 2 − 4 = −2, which the next line lifts
				// to 0.
				hours = hours - (int)stepSize;
				if (hours < 0) hours = 0;
				hoursField.setText(format.format(hours));
				hoursField.postActionEvent();
				fireActionEvent = true;
			}
		} else if (command.equals("DownMinutes")) {
			if (minutes > 0) {
				minutes -= 1;
				minutes = minutes - (int)stepSize;
				if (minutes < 0) minutes = 0;
				minutesField.setText(format.format(minutes));
				minutesField.postActionEvent();
				fireActionEvent = true;
			}
		} else if (command.equals("DownSeconds")) { 
			if (seconds > 0) {
				seconds -= 1;
				seconds = seconds - (int)stepSize;
				if (seconds < 0) seconds = 0;
				secondsField.setText(format.format(seconds));
				secondsField.postActionEvent();
				fireActionEvent = true;				
			}
		}

		pause(100);
		
		if (fireActionEvent == true) {
			fireAction();
		}
	}

	/**
	 * An interrupt is only printed, so the caller continues as if the full delay had passed.
	 */
	private void pause(int milliSeconds) {
		try {
			Thread.sleep(milliSeconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Notifies listeners with an ActionEvent carrying the action command.
	 */
	private void fireAction() {
		// One event goes to the whole multicaster chain, with this control as the source.
		if(actionListener != null)
		{
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand());
			actionListener.actionPerformed(event);
		}
	}

	/**
	 * Adds an event listener.
	 *
	 * @param listener the listener to add
	 */
	public void addActionListener(ActionListener listener) {
		// AWTEventMulticaster.add returns the other argument when one is null, so the first
		// listener is stored directly and later ones are chained.
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	/**
	 * Removes an event listener.
	 *
	 * @param listener the listener to remove
	 */
	public void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}

	public void setActionCommand(String command) {
		this.command = command;
	}

	public String getActionCommand() {
		return this.command;
	}

	/**
	 * Runs on the event thread; it sets the held flag and loads the counter from the field so that
	 * text typed without pressing Enter becomes the start value, while empty or "-" text keeps the
	 * old counter.
	 */
	void buttonPressed(JButton button, MouseEvent evt) {
		String command = button.getActionCommand();
        
		if (command.equals("UpHours")) {
			upHoursHeld = true;
			
			if(hoursField.getText().equals("-") || hoursField.getText().length() <= 0) {
			} else {
				hours = Integer.parseInt(hoursField.getText());
			}
		} else if (command.equals("DownHours")) {
			downHoursHeld = true;
			
			if(hoursField.getText().equals("-") || hoursField.getText().length() <= 0) {
			} else {
				hours = Integer.parseInt(hoursField.getText());
			}		
		} else if (command.equals("UpMinutes")){
			upMinutesHeld = true;
			
			if(minutesField.getText().equals("-") || minutesField.getText().length() <= 0) {
			} else {
				minutes = Integer.parseInt(minutesField.getText());
			}		
		} else if (command.equals("DownMinutes")){
			downMinutesHeld = true;
			
			if(minutesField.getText().equals("-") || minutesField.getText().length() <= 0) {
			} else {
				minutes = Integer.parseInt(minutesField.getText());
			}		
		} else if (command.equals("UpSeconds")){
			upSecondsHeld = true;
			
			if(secondsField.getText().equals("-") || secondsField.getText().length() <= 0) {
			} else {
				seconds = Integer.parseInt(secondsField.getText());
			}		
		} else if (command.equals("DownSeconds")){
			downSecondsHeld = true;
			
			if(secondsField.getText().equals("-") || secondsField.getText().length() <= 0) {
			} else {
				seconds = Integer.parseInt(secondsField.getText());
			}		
		}
		
		// The pause comes before the thread starts, so the held flag is already set when the
		// thread reads it.
		pause(100);
		startRepeat(command);
	}
	
	/**
	 * Clearing the flag ends the repeat thread's continuous loop on its next check.
	 */
	void buttonReleased(JButton button, MouseEvent evt) {
		String command = button.getActionCommand();
        
		if (command.equals("UpHours")) {
			upHoursHeld = false;
		} else if (command.equals("DownHours")) {
			downHoursHeld = false;
		} else if (command.equals("UpMinutes")){
			upMinutesHeld = false;
		} else if (command.equals("DownMinutes")){
			downMinutesHeld = false;
		} else if (command.equals("UpSeconds")){
			upSecondsHeld = false;
		} else if (command.equals("DownSeconds")){
			downSecondsHeld = false;
		}
		pause(100);
	}	

	public void startRepeat(final String command) {
		// A new thread is started on every press; it stops once the matching held flag is cleared
		// by buttonReleased, or once a newer press has started another thread.
		Thread t = new Thread() {
			{
				// Make it responsive
				this.setPriority(Thread.MAX_PRIORITY);
			}

			// The first phase steps exactly once for whichever flag is set; the loop condition
			// fails as soon as the counter moves away from the parsed field value.
			public void run() {
				try {
					int oldvalue;
					double stepSize = 0;
					final double growthFactor = 1.1;

					// Single increment
					if (upHoursHeld) {
						// parseField returns the field's number, or resets the field to the
						// counter when its text does not parse.
						oldvalue = parseField(hoursField, hours);
						// If the field text differs from the counter, the loop does not run, and
						// no single step is taken.
						while ((oldvalue == hours) && hours < maxHours) {
							incrementField(command, 0);
						}
					} else if (upMinutesHeld) {
						oldvalue = parseField(minutesField, minutes);
						while ((oldvalue == minutes) && minutes < maxMinutes) {
							incrementField(command, 0);
						}				
					} else if (upSecondsHeld) {
						oldvalue = parseField(secondsField, seconds);
						while ((oldvalue == seconds) && seconds < maxSeconds) {
							incrementField(command, 0);
						}				
					} else if (downHoursHeld) { 
						oldvalue = parseField(hoursField, hours);
						while ((oldvalue == hours) && hours > minHours) {
							decrementField(command, 0);
						}
					} else if (downMinutesHeld) {
						oldvalue = parseField(minutesField, minutes);
						while ((oldvalue == minutes) && minutes > minHours) {
							decrementField(command, 0);
						}				
					} else if (downSecondsHeld) {
						oldvalue = parseField(secondsField, seconds);
						while ((oldvalue == seconds) && seconds > minHours) {
							decrementField(command, 0);
						}				
					}
					

					//Switch to pause mode = delayed continuous spinning
					Thread.sleep(200);

					// Continue until mouse is released
					while ((
						upHoursHeld || 
						downHoursHeld || 
						upMinutesHeld || 
						downMinutesHeld || 
						upSecondsHeld ||
						downSecondsHeld) && this == repeatThread) {
						// Grow the step size geometrically, capped at 100
						stepSize = (stepSize < 100) ? growthFactor * stepSize : 100;
						// stepSize starts at 0, so the first pass multiplies 0 by 1.1 and steps by
						// exactly 1; only the 0.01 added below lets growth begin, for example 0
						// then 0.01 then 0.021, and the step rises above 1 only after many passes.
						if (upHoursHeld || upMinutesHeld || upSecondsHeld) 
							incrementField(command, stepSize);
						if (downHoursHeld || downMinutesHeld || downSecondsHeld)
							decrementField(command, stepSize);
						// Each pass takes about 150 ms: 50 ms here plus the 100 ms pause inside
						// the stepping method.
						stepSize += 0.01;
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		// Assigned before start so that, once started, the thread passes its own this ==
		// repeatThread check.
		repeatThread = t;
		t.start();
	}

	/**
	 * Returns the field's integer value; on unparsable text it returns defaultInt and rewrites the
	 * field with that value padded to two digits.
	 */
	private int parseField(JTextField field, int defaultInt) {
		int value;
		try {
			value = Integer.parseInt(field.getText());
		} catch (NumberFormatException e) {
			value = defaultInt;
			field.setText(format.format(defaultInt));
		}
		return value;
	}

	/**
	 * Empty text, a lone "-" or more than two characters leave the counter unchanged; otherwise
	 * the text is parsed into it.
	 */
	void onHoursChanged(ActionEvent e) {
		String s = hoursField.getText();
        
		if (s.equals("-") || (s.length() <= 0) || (s.length() > 2)) {
		} else {
			hours = Integer.parseInt(s);
		}
	}	

	void onMinutesChanged(ActionEvent e) {
		String s = minutesField.getText();
        
		if (s.equals("-") || (s.length() <= 0) || (s.length() > 2)) {
		} else {
			minutes = Integer.parseInt(s);
		}
	}	

	void onSecondsChanged(ActionEvent e) {
		String s = secondsField.getText();
        
		if (s.equals("-") || (s.length() <= 0) || (s.length() > 2)) {
		} else {
			seconds = Integer.parseInt(s);
		}
	}	

	/**
	 * getValue runs first, so an empty field is reset and counts as invalid here.
	 */
	public void applyValue(boolean setCurrent, boolean setTarget) {
		TimeValue value = getValue();

		// Null, or any part outside 0–23 hours or 0–59 minutes and seconds, fails the check.
		this.valid =
			value != null &&
			value.getHours() >= 0 &&
			value.getHours() <= 23 &&
			value.getMinutes() >= 0 &&
			value.getMinutes() <= 59 &&
			value.getSeconds() >= 0 &&
			value.getSeconds() <= 59;

		if(this.valid == true) {
			if(setTarget == true) {
				this.resource.setTargetValue(value);
			}

			if(setCurrent == true) {
				this.resource.setCurrentValue(value);
			}
		} else { 
			// On failure the resource is left unchanged and a modal error dialog with no parent
			// component is shown.
			JOptionPane.showMessageDialog(null, 
				Messages.getInstance().getMessage("gtext.illegal_value") + "!", 
				"Message", JOptionPane.ERROR_MESSAGE); 
		}	

	}
}
