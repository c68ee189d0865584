package com.welvibex.utcsclient.controls;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.RoundingFormatter;
import com.welvibex.utcsif.domain.resourcevalue.DecimalValue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Control for displaying and setting a numeric value.
 */
public class SpinnerControl extends ResourceControl {

    private final double step;
    private ResourceElement resource;
    private GridBagLayout layout = new GridBagLayout();
    private JPanel panel;
    private Icon upIcon = Icons.getUpArrowIcon();
    private Icon upRolloverIcon = Icons.getUpArrowIcon();
    private Icon upPressedIcon = Icons.getUpArrowIcon();

    private Icon downIcon = Icons.getDownArrowIcon();
    private Icon downRolloverIcon = Icons.getDownArrowIcon();
    private Icon downPressedIcon = Icons.getDownArrowIcon();
    private Border border = Theme.BUTTON_BORDER;
    private JButton upButton = new JButton();
    private JButton downButton = new JButton();

    private JTextField textField = new JTextField();
    private double minValue;
    private double maxValue;
    private boolean awaitingValue;
    final JButton actionButton;

    private static DecimalFormatSymbols symbols;

    /**
     * Create a new spinner control.
     *
     * @param step the step size to use.
     * @param actionButton the action button associated with the control.
     */
    public SpinnerControl(JButton actionButton, double step) {
        this.actionButton = actionButton;

        this.step = step;

        try {
            initLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * Get the value presented by the control.
     */
    public String getDisplayValue() {
        if (resource.hasTargetValue()) {
            return resource.getTargetText();
        } else {
            return "";
        }
    }

    /**
     * Set the resource element to use for this control.
     *
     * @param elem the resource element to use.
     */
    public void setResource(ResourceElement elem) {
        this.resource = elem;
        awaitingValue = true;

        updateFromResource(elem);
    }

    /**
     * Clear the resource element from this control.
     */
    public void clearResource(ResourceElement elem) {
        // Nothing needs to be done.
    }

    public void updateFromResource(ResourceElement elem) {
        // We're only interested in current values once.
        if (awaitingValue && elem.hasCurrentValue()) {
            // Cleared here so later current-value updates do not overwrite text the user is
            // editing; setResource sets it again.
            awaitingValue = false;
            DecimalValue value = (DecimalValue) resource.getCurrentValue();

            // The range comes from the value itself and bounds both the spin buttons and
            // applyValue.
            setRange(value.getMinimum(), value.getMaximum());

            // Use the formatted strings.
            setText(RoundingFormatter.DECIMAL_FORMAT.format(RoundingFormatter.roundToStep(value.getValue(), step)));
        }
    }

    private void setRange(double minValue, double maxValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    private void initLayout() throws Exception {
        GridBagConstraints c;

        this.setLayout(layout);
        initPanel();

        panel.setOpaque(false);

        c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                2, 2, 2, 2), 0, 0);
        add(panel, c);
    }

    private void initPanel() {
        panel = createPanel();
    }

    private JPanel createPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBackground(Theme.BACKGROUND);

        GridBagConstraints c;
        upButton = configureButton(1, upButton);
        upButton.setToolTipText(Messages.getInstance().getString("gtext.increment"));
        upButton.setActionCommand("Up");

        downButton = configureButton(2, downButton);
        downButton.setToolTipText(Messages.getInstance().getString("gtext.decrement"));
        downButton.setActionCommand("Down");
        textField.setFont(Theme.TEXT_FIELD_FONT);

        textField.setMaximumSize(new Dimension(18, 22));
        textField.setMinimumSize(new Dimension(18, 22));
        textField.setPreferredSize(new Dimension(18, 22));
        textField.setMargin(new Insets(2, 2, 2, 2));
        textField.setColumns(5);
        textField.setHorizontalAlignment(JTextField.RIGHT);

        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (actionButton != null) {
                    // Enter in the text field acts like pressing the associated action button,
                    // when one was given.
                    actionButton.doClick();
                }
            }
        });

        c = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0);
        panel.add(textField, c);

        c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 4, 2, 2), 0, 0);
        panel.add(upButton, c);

        c = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(2, 4, 10, 2), 0, 0);
        panel.add(downButton, c);

        return panel;
    }

    private JButton configureButton(int type, final JButton button) {
        JButton returnBtn = button;

        switch (type) {
            case 1:
                returnBtn.setIcon(upIcon);
                returnBtn.setRolloverIcon(upRolloverIcon);
                returnBtn.setPressedIcon(upPressedIcon);
                returnBtn.setMinimumSize(new Dimension(
                        upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                returnBtn.setMaximumSize(new Dimension(
                        upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                returnBtn.setPreferredSize(new Dimension(
                        upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                break;
            case 2:
                returnBtn.setIcon(downIcon);
                returnBtn.setRolloverIcon(downRolloverIcon);
                returnBtn.setPressedIcon(downPressedIcon);
                returnBtn.setMinimumSize(new Dimension(
                        downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                returnBtn.setMaximumSize(new Dimension(
                        downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                returnBtn.setPreferredSize(new Dimension(
                        downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                break;
        }
        returnBtn.setRolloverEnabled(true);
        returnBtn.setBorder(border);
        returnBtn.setMargin(new Insets(0, 0, 0, 0));
        returnBtn.setVerifyInputWhenFocusTarget(true);
        returnBtn.setContentAreaFilled(false);
        returnBtn.setFocusPainted(false);

        returnBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                onButtonPressed(button, event);
            }

            public void mouseReleased(MouseEvent event) {
                onButtonReleased(button, event);
            }

        });

        return returnBtn;
    }

    /**
     * Set the text to be presented by the text field.
     *
     * @param text the text to be set.
     */
    public void setText(String text) {
        textField.setText(text);
        // Validates and refreshes the field's UI after the text changes.
        textField.validate();
        textField.updateUI();
    }

    /**
     * Event handler for when a spin button is pressed.
     *
     * @param btn the button which was pressed.
     * @param e   the generating mouse event.
     */
    void onButtonPressed(JButton btn, MouseEvent e) {
        if (btn.getActionCommand().equals("Up")) {
            try {
                // Up is capped at maxValue; with step 0.5, max 10 and text 9.8 (rounded to 10.0
                // first), the result stays 10.
                double value = Math.min(getNumericValue() + step, maxValue);
                textField.setText(RoundingFormatter.DECIMAL_FORMAT.format(value));
            } catch (InputException nfe) {
                return;
            }

        } else {
            try {
                // Down is held at minValue; a parse error has already shown a dialog, so the press
                // is just ignored.
                double value = Math.max(getNumericValue() - step, minValue);
                textField.setText(RoundingFormatter.DECIMAL_FORMAT.format(value));
            } catch (InputException nfe) {
                return;
            }
        }
    }

    /**
     * Tries to get the numeric value of the input string.
     *
     * @return The parsed value
     * @throws InputException if value can't be parsed
     */
    private double getNumericValue() throws InputException {
        try {
            return parseInput();
        } catch (InputException e) {
            // Every parse failure shows the dialog before rethrowing, so callers must not show
            // another one.
            OptionDialog.showErrorWithArgs(null, "text.confirmdialog.error_title",
                    "text.input_error.field_only_allowed_to_contain_numbers", null);
            throw e;
        }
    }

    /**
     * Tries to parse the input in the text field and round it to the nearest step. Also replaces , with ..
     *
     * @return The parsed value
     * @throws InputException if the value can't be parsed.
     */
    private double parseInput() throws InputException {

        String valueStr = textField.getText();
        if (valueStr != null) {
            valueStr = valueStr.replace(',', '.').replaceAll("\u00A0", "");
        }

        try {
            // A null text reaches parseDouble and fails there with a NullPointerException rather
            // than an InputException.
            double parsed = Double.parseDouble(valueStr);

            // Round the value to the step.
            parsed = RoundingFormatter.roundToStep(parsed, step);

            // Reset to the formatter's value
            textField.setText(RoundingFormatter.DECIMAL_FORMAT.format(parsed));

            return parsed;
        } catch (NumberFormatException nfe) {
            // Wrap erroneous value in a dedicated exception.
            throw new InputException(nfe);
        }
    }

    /**
     * Event handler for when a spin button is released.
     *
     * @param btn the button which was released.
     * @param e   the generating mouse event.
     */
    void onButtonReleased(JButton btn, MouseEvent e) {

    }

    /**
     * Apply the presented value to the resources. The parameters indicate
     * whether the target or released values will be affected.
     *
     * @param apply_target   whether to apply the new value to the target value.
     * @param apply_released whether to apply the new value to the released value.
     */
    public void applyValue(boolean apply_target, boolean apply_released) {

        double value;
        try {
            value = getNumericValue();
        } catch (InputException nfe) {
            // No need to display a dialog as this has already been done.
            return;
        }

        // The range check is inclusive and uses the limits from the first current value; an
        // out-of-range value shows a dialog and changes nothing.
        if (value < minValue || value > maxValue) {
            OptionDialog.showErrorWithArgs(null, "text.confirmdialog.error_title", "text.resource_control.integer.not_in_interval_error.description",
                    new Object[]{minValue + "", maxValue + ""});
            return;
        }

        DecimalValue dv = new DecimalValue(value);

        // Each flag selects independently which resource value is written; with both false, only
        // the parse and range checks run.
        if (apply_target) {
            resource.setTargetValue(dv);
        }
        if (apply_released) {
            resource.setReleasedValue(dv);
        }

    }

    public static void main(String[] args) {
        // Shows floating-point drift: 0.8 - 0.1 prints as 0.7000000000000001 by Double.toString
        // while the formatter shows 0.7; the rounded result is discarded.
        double val = 0.8 - 0.1;
        RoundingFormatter.roundToStep(val, 0.1);
        NumberFormat nof = NumberFormat.getInstance();
        System.out.println("Val: " + Double.toString(val));
        System.out.println("Valformat : " + nof.format(val));

    }
}
