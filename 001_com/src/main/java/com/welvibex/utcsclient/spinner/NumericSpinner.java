/*
 * Edits a one-line decimal value with up and down arrow buttons and a typed text field, clamped to
 * a minimum and maximum. attach stores the SceneResource and arms a one-time load, and refresh
 * then takes the range and starting text from the resource's FloatValue input. Arrow presses reach
 * stepValue through NumericButtonListener; it reads the text via readValue and parseText, adds or
 * subtracts the step and writes the clamped result back. Enter in the field clicks the default
 * button through FieldActionListener. submit reads the text the same way, rejects values outside
 * the range with an error dialog and sends a new FloatValue to the resource.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.files.FileException;
import com.welvibex.format.RoundedNumberFormatter;
import com.welvibex.time.values.FloatValue;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.IconFactory;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Implements a spinner which allows editing of a one line numeric field
 **/

public class NumericSpinner extends ValuePanel
{

    private static DecimalFormatSymbols symbols;
    /**
     * Amount added or subtracted per arrow press, fixed at construction.
     */
    private final double step;
    /**
     * Range bounds; both stay 0.0 until refresh loads them from the resource's input value, so
     * stepping or submitting before that clamps or checks against 0.
     */
    private double minValue;
    private double maxValue;
    private SceneResource model;
    private GridBagLayout layout = new GridBagLayout();
    private JPanel panel;
    /**
     * Separate icon instances are made for the normal, rollover and pressed states of each arrow.
     */
    private Icon upIcon = IconFactory.createArrowUpIcon();
    private Icon upRolloverIcon = IconFactory.createArrowUpIcon();
    private Icon upPressedIcon = IconFactory.createArrowUpIcon();
    private Icon downIcon = IconFactory.createArrowDownIcon();
    private Icon downRolloverIcon = IconFactory.createArrowDownIcon();
    private Icon downPressedIcon = IconFactory.createArrowDownIcon();
    private Border buttonBorder = AppTheme.ETCHED_BORDER;
    private JButton upButton = new JButton();
    private JButton downButton = new JButton();
    private JTextField display = new JTextField();
    /**
     * Button clicked on Enter, possibly null; package-visible because FieldActionListener reads
     * it.
     */
    final JButton button;
    /**
     * Set by attach so that refresh loads the range and text once, on the first refresh where the
     * resource has an input value; later refreshes leave the typed text alone.
     */
    private boolean pending;

    /**
     * Creates a spinner, which increments/decrements a value with the increment defined by the <b>increment</b> parameter.
     * <br>The defaultButton will be activated when the user presses the enter key while the focus is on the component.
     *
     * @param defaultButton If not null fired when pressing enter on the component
     * @param increment     The value the spinner increments with every click.
     */
    public NumericSpinner(JButton defaultButton, double increment)
    {
        button = defaultButton;
        step = increment;
        // Any exception while building the UI is printed and swallowed, so the constructor does
        // not throw from it.
        try
        {
            buildUi();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    /**
     * Returns the output text of the attached resource, or an empty string if it has no output value.
     */
    @Override
    public String getValueText()
    {
        // Reports the resource's output side, not the text currently in the field.
        if (model.hasOutputValue())
        {
            return model.getOutputText();
        } else
        {
            return "";
        }
    }

    @Override
    public void attach(SceneResource model)
    {
        this.model = model;
        // Must be set before refresh so that the first refresh with an input value loads it.
        pending = true;
        refresh(model);
    }

    @Override
    public void detach(SceneResource model)
    {
    }

    @Override
    public void refresh(SceneResource model)
    {
        // Tests the passed resource but reads from the attached one; attach passes its own
        // resource here, so on that path both are the same object.
        if (pending && model.hasInputValue())
        {
            pending = false;
            // The input value is cast to FloatValue; its minimum and maximum become the clamp
            // range for stepping and the check in submit.
            FloatValue v = (FloatValue) this.model.getInputValue();
            setRange(v.getMinimum(), v.getMaximum());
            RoundedNumberFormatter rounder = RoundedNumberFormatter.INSTANCE;
            setDisplayText(String.valueOf(rounder.roundToHundredths(v.getValue())));
        }
    }

    private void setRange(double minimum, double maximum)
    {
        maxValue = maximum;
        minValue = minimum;
    }

    private void buildUi()
    {
        setLayout(layout);
        initPanel();
        panel.setOpaque(false);
        // The inner panel fills the whole spinner (weight 1.0, BOTH) inside a 2-pixel inset.
        add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    private void initPanel()
    {
        panel = createPanel();
    }

    private JPanel createPanel()
    {
        JPanel p = new JPanel();
        GridBagLayout l = new GridBagLayout();
        p.setLayout(l);
        p.setBackground(AppTheme.PANEL_GREY);
        // create increase button
        upButton = configureButton(1, upButton);
        upButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment"));
        // stepValue reads this action command to pick the direction.
        upButton.setActionCommand("Up");
        // create decrease button
        downButton = configureButton(2, downButton);
        downButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement"));
        downButton.setActionCommand("Down");
        // create display field
        display.setFont(AppTheme.BOLD_DEFAULT_FONT);
        // Minimum, maximum and preferred size are all fixed at 18 by 22 pixels.
        display.setMaximumSize(new Dimension(18, 22));
        display.setMinimumSize(new Dimension(18, 22));
        display.setPreferredSize(new Dimension(18, 22));
        display.setMargin(new Insets(2, 2, 2, 2));
        display.setColumns(5);
        display.setHorizontalAlignment(JTextField.RIGHT);
        // Enter in the field clicks the default button, if there is one.
        display.addActionListener(new FieldActionListener(this));
        // add components to layout
        p.add(display, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        // The grid row decides placement regardless of add order: up arrow in row 0, field in row
        // 1, down arrow in row 2, with the larger outer insets padding above and below the stack.
        p.add(upButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 4, 2, 2), 0, 0));
        p.add(downButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 4, 10, 2), 0, 0));
        return p;
    }

    /**
     * Styles the given button in place and returns it; 1 gets the up icons, 2 the down icons, and
     * any other value skips icons and sizes but still gets the shared styling and listener.
     */
    private JButton configureButton(int number, JButton button)
    {
        JButton btn = button;
        // set icon files, border and insets
        switch (number)
        {
            case 1:
                btn.setIcon(upIcon);
                btn.setRolloverIcon(upRolloverIcon);
                btn.setPressedIcon(upPressedIcon);
                // Button size is the icon size plus 5 pixels each way, e.g. a 10 by 6 icon gives a
                // 15 by 11 button.
                btn.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                btn.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                btn.setPreferredSize(new Dimension(upIcon.getIconWidth() + 5, upIcon.getIconHeight() + 5));
                break;
            case 2:
                btn.setIcon(downIcon);
                btn.setRolloverIcon(downRolloverIcon);
                btn.setPressedIcon(downPressedIcon);
                btn.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                btn.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                btn.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5, downIcon.getIconHeight() + 5));
                break;
        }

        btn.setRolloverEnabled(true);
        btn.setBorder(buttonBorder);
        btn.setMargin(new Insets(0, 0, 0, 0));
        btn.setVerifyInputWhenFocusTarget(true);
        btn.setContentAreaFilled(false);
        btn.setFocusPainted(false);
        // add mouse listener
        btn.addMouseListener(new NumericButtonListener(this, btn));
        return btn;
    }

    /**
     * Replaces the field text and re-lays out the field; updateUI also reinstalls the field's
     * look-and-feel delegate.
     */
    public void setDisplayText(String text)
    {
        this.display.setText(text);
        this.display.validate();
        this.display.updateUI();
    }

    /**
     * Steps the displayed value up or down, clamped to the allowed range.
     */
    void stepValue(JButton btn, MouseEvent e)
    {
        // "Up" adds the step; any other command subtracts it.
        String cmd = btn.getActionCommand();
        double val;

        if (cmd.equals("Up"))
        {
            try
            {
                val = readValue();
                // Clamps at the top: with a parsed value of 9, step 2 and maximum 10, min(11, 10)
                // gives 10.
                val = Math.min(val + step, maxValue);
                this.display.setText(RoundedNumberFormatter.NUMBER_FORMAT.format(val));
            } catch (FileException ee)
            {
                // readValue has already shown the error dialog; the field keeps its text and
                // nothing changes.
                return;
            }
        } else
        {
            try
            {
                val = readValue();
                // Clamps at the bottom: with a parsed value of 1, step 2 and minimum 0, max(-1, 0)
                // gives 0.
                val = Math.max(val - step, minValue);
                this.display.setText(RoundedNumberFormatter.NUMBER_FORMAT.format(val));
            } catch (FileException ee)
            {
                return;
            }
        }
    }

    /**
     * Reads the displayed value, showing an error dialog if it is not a number.
     */
    private double readValue() throws FileException
    {
        // The dialog is shown here, so callers just return on failure without a message of their
        // own.
        try
        {
            return parseText();
        } catch (FileException e)
        {
            MessageDialog.showError(null, "text.confirmdialog.error_title", "text.input_error.field_only_allowed_to_contain_numbers", null);
            throw e;
        }
    }

    /**
     * Parse the text currently in the display
     */
    private double parseText() throws FileException
    {
        double ret;
        String text = display.getText();
        if (text != null)
        {
            // Accepts a comma as the decimal mark and drops no-break spaces, so 1 234,5 typed with
            // a no-break space as grouping mark becomes 1234.5 before parsing.
            text = text.replace(',', '.').replaceAll("\u00a0", "");
        }
        try
        {
            // The parsed number goes through roundToHundredths before it is returned.
            ret = RoundedNumberFormatter.roundToHundredths(Double.parseDouble(text));
            // Use as a convenient place to reformat
            this.display.setText(RoundedNumberFormatter.NUMBER_FORMAT.format(ret));
            return ret;
        } catch (NumberFormatException e)
        {
            // Parse failures are wrapped in FileException, the checked type that readValue and its
            // callers handle.
            throw new FileException(e);
        }
    }

    /**
     * Called on button release.
     */
    void releaseButton(JButton btn, MouseEvent e)
    {
        // Do nothing!!
    }

    @Override
    public void submit(boolean noUpdate, boolean update)
    {
        double val;
        try
        {
            // Unparseable text: readValue has shown the error, and nothing is sent.
            val = readValue();
        } catch (FileException e)
        {
            return;
        }
        // Bounds are inclusive: with range 0 to 10, 10 is sent but 10.5 shows the interval error
        // with both bounds as text.
        if (val < minValue || val > maxValue)
        {
            MessageDialog.showError(null, "text.confirmdialog.error_title", "text.resource_control.integer.not_in_interval_error.description", new Object[]
                    {
                            ("" + minValue), ("" + maxValue)
                    });
            return;
        }
        FloatValue value = new FloatValue(val);
        // The two flags are independent: both true sends twice, no-update first; both false
        // validates but sends nothing.
        if (noUpdate)
        {
            model.sendValueNoUpdate(value);
        }
        if (update)
        {
            model.sendValue(value);
        }
    }

    /**
     * Prints a double after subtracting 0.01, both raw and through the default NumberFormat, which
     * shows at most three fraction digits.
     */
    public static void main(String[] args)
    {
        double d = 0.15870000000000001;
        d = d - 0.01;
        double half = RoundedNumberFormatter.roundToHundredths(d);
        NumberFormat f = NumberFormat.getInstance();
        System.out.println("Val: " + Double.toString(d));
        System.out.println("Valformat : " + f.format(d));

    }

}
