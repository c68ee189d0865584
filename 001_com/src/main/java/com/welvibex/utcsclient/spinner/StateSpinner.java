/*
 * Lets the user step through the options of an enumerated value with up and down arrows beside a
 * read-only text field. attach stores the SceneResource and sets needsUpdate. The next refresh
 * with an input value sizes the field to the widest option label from EnumRegistry and shows the
 * current option, which also loads currentValue. Arrow presses arrive through StateButtonListener
 * at startRepeat, which sets upPressed or downPressed and runs autoRepeat to move currentValue
 * with the resource's nextOption or previousOption; stopRepeat clears the flag on release. submit
 * sends currentValue back to the resource.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.EnumDefinition;
import com.welvibex.time.values.EnumRegistry;
import com.welvibex.time.values.EnumValue;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.IconFactory;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Used to edit enumerated state values.
 */
public class StateSpinner extends ValuePanel
{

    /**
     * Logger class from application framework.
     */
    private static final Logger log = new Logger(StateSpinner.class);
    private GridBagLayout layout = new GridBagLayout();
    private SceneResource model;
    private JPanel panel = new JPanel();
    private Icon upIcon = IconFactory.createArrowUpIcon();
    private Icon upRolloverIcon = IconFactory.createArrowUpIcon();
    private Icon upPressedIcon = IconFactory.createArrowUpIcon();
    private Icon downIcon = IconFactory.createArrowDownIcon();
    private Icon downRolloverIcon = IconFactory.createArrowDownIcon();
    private Icon downPressedIcon = IconFactory.createArrowDownIcon();
    private Border buttonBorder = AppTheme.ETCHED_BORDER;
    private JButton spareButton = new JButton();
    private JButton upButton = new JButton();
    private JButton downButton = new JButton();
    // true if up arrow pressed
    private boolean upPressed = false;
    // true if down arrow pressed
    private boolean downPressed = false;
    private JTextField display = new JTextField();
    /**
     * Set to the bevel border in createPanel and applied to the field.
     */
    private Border fieldBorder;
    /**
     * Option shown in the field and sent by submit; null until getCurrentText finds an input
     * value, then moved by autoRepeat.
     */
    private EnumValue currentValue;
    /**
     * Panel background; null keeps the panel's default colour.
     */
    private Color background;
    /**
     * Set by attach so that the sizing and first text load in refresh happen once per attach.
     */
    private boolean needsUpdate;

    public StateSpinner()
    {
        // No background colour, so createPanel leaves the panel's default.
        this(null);
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    /**
     * Create a state selector for the enumeration of the attached resource.
     *
     * @param b The background color
     */
    public StateSpinner(Color b)
    {
        // Exceptions while building the UI are printed and swallowed.
        try
        {
            background = b;
            buildUi();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void attach(SceneResource model)
    {
        this.model = model;
        needsUpdate = true;
        refresh(this.model);
    }

    @Override
    public void detach(SceneResource model)
    {
    }

    @Override
    public void refresh(SceneResource model)
    {
        // Tests and reads the attached resource; the parameter is not used.
        if (needsUpdate && this.model.hasInputValue())
        {
            needsUpdate = false;
            // Sizing starts from the field's minimum, 60 by 26 from createPanel, and grows to the
            // largest preferred size of any label.
            Dimension size = display.getMinimumSize();
            int prefHeight = size.height;
            int prefWidth = size.width;
            EnumValue v = (EnumValue) this.model.getInputValue();
            if (v != null)
            {
                final int type = v.getDefinitionTypeId();
                final EnumRegistry registry = EnumRegistry.getInstance();
                EnumDefinition def = registry.getDefinition(type);
                String[] labels = def.getValueNames();
                if (labels != null)
                {
                    // size the display to fit the widest label
                    for (int n = 0; n < labels.length; n++)
                    {
                        // Each label is measured by putting it in the field and reading its
                        // preferred size, e.g. labels 40 and 85 pixels wide give max(60, 40, 85) =
                        // 85.
                        display.setText(labels[n]);
                        size = display.getPreferredSize();
                        prefWidth = Math.max(prefWidth, size.width);
                        prefHeight = Math.max(prefHeight, size.height);
                    }
                }
            }
            size.width = prefWidth;
            size.height = prefHeight;
            // With no enumeration value or no labels, the preferred size stays at the minimum
            // size.
            display.setPreferredSize(size);
            // Replaces the last measured label with the current option, which also sets
            // currentValue.
            display.setText(getCurrentText());
            display.invalidate();
            // Re-lays out the parent so the new preferred width takes effect; without a parent
            // only this panel is validated.
            if (this.getParent() != null)
            {
                this.getParent().validate();
            } else validate();
        }
    }

    public String getCurrentText()
    {
        // As a side effect the input value becomes currentValue; with no input value, currentValue
        // keeps its old content and an empty string is returned.
        EnumValue value = (EnumValue) model.getInputValue();
        if (value != null)
        {
            currentValue = value;
            return model.formatValue(value);
        }

        return "";
    }

    @Override
    public String getValueText()
    {
        // Formats the output side, whereas getCurrentText formats the input side.
        if (model.hasOutputValue())
        {
            EnumValue value = ((EnumValue) model.getOutputValue());
            return model.formatValue(value);
        } else
        {
            return "";
        }
    }

    @Override
    public void submit(boolean sendNoUpdate, boolean sendWithUpdate)
    {
        // Send the currently selected value
        if (sendWithUpdate)
        {
            EnumValue value = (EnumValue) model.getInputValue();
            // Both branches send currentValue, the option last shown; when both flags are set the
            // with-update send goes first.
            model.sendValue((Value) currentValue);
        }
        if (sendNoUpdate)
        {
            EnumValue value = (EnumValue) model.getOutputValue();
            model.sendValueNoUpdate((Value) currentValue);
        }
    }

    private void buildUi()
    {
        // The panel from createPanel replaces the one made by the field initialiser.
        panel = createPanel();
        panel.setOpaque(false);
        add(panel);
        return;
    }

    /**
     * Create the operator interface for a channel state component.
     *
     * @return JPanel
     */
    private JPanel createPanel()
    {
        fieldBorder = AppTheme.BEVEL_BORDER;
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        if (background != null)
        {
            panel.setBackground(background);
        }
        // create increase button
        upButton = configureButton(1, upButton);
        upButton.setToolTipText(ResourceManager.getInstance().getText("gtext.increment"));
        upButton.setActionCommand("Up");
        // create decrease button
        downButton = configureButton(2, downButton);
        downButton.setToolTipText(ResourceManager.getInstance().getText("gtext.decrement"));
        downButton.setActionCommand("Down");
        // create display field
        display.setBackground(new Color(255, 255, 254));
        display.setFont(AppTheme.BOLD_DEFAULT_FONT);
        display.setBorder(fieldBorder);
        display.setMinimumSize(new Dimension(60, 26));
        // The field is read-only and clicks do not request focus, so the option changes only
        // through the arrow buttons.
        display.setRequestFocusEnabled(false);
        display.setToolTipText(ResourceManager.getInstance().getText("gtext.state"));
        display.setEditable(false);
        display.setMargin(new Insets(2, 2, 2, 2));
        display.setSelectionStart(1);
        display.setHorizontalAlignment(JTextField.CENTER);
        // add components to layout
        panel.add(upButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 4, 2, 2), 0, 0));
        // The field takes the extra horizontal weight and 10 pixels of internal width padding,
        // with the arrows in rows 0 and 2 above and below it.
        panel.add(display, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 10, 0));
        panel.add(downButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 10, 2), 0, 0));
        return panel;
    }

    /**
     * Styles the given button in place and returns it: type 1 gets the up icons, 2 the down icons,
     * each sized at icon size plus 5, and all get the shared styling and listener.
     */
    private JButton configureButton(int buttonType, JButton button)
    {
        JButton btn = button;
        // set icon files, border and insets
        switch (buttonType)
        {
            case 1:
                btn.setIcon(upIcon);
                btn.setRolloverIcon(upRolloverIcon);
                btn.setPressedIcon(upPressedIcon);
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
        btn.addMouseListener(new StateButtonListener(this, btn));
        return btn;
    }

    void autoRepeat(String cmd)
    {
        // With no input value nothing moves, though the pressed flag stays set until release.
        if (!model.hasInputValue())
        {
            return;
        }
        if (cmd.equals("Up"))
        {
            // Runs at least once per press, since startRepeat set the flag; the loop ends once the
            // button reports not selected or the flag is cleared.
            while (upPressed)
            {
                // On the first press after attach, currentValue is the option that getCurrentText
                // loaded.
                currentValue = model.nextOption(currentValue);
                display.setText(model.formatValue(currentValue));
                if (!upButton.isSelected())
                {
                    upPressed = false;
                }
            }
        } else
        {
            while (downPressed)
            {
                currentValue = model.previousOption(currentValue);
                display.setText(model.formatValue(currentValue));
                if (!downButton.isSelected())
                {
                    downPressed = false;
                }
            }
        }
    }

    /**
     * Any command other than "Up" counts as down; the flag must be set before autoRepeat, whose
     * loop runs only while it is true.
     */
    void startRepeat(JButton btn, MouseEvent e)
    {
        String cmd = btn.getActionCommand();
        if (cmd.equals("Up"))
        {
            upPressed = true;
        } else
        {
            downPressed = true;
        }
        autoRepeat(cmd);
    }

    void stopRepeat(JButton btn, MouseEvent e)
    {

        // Clears only the flag for the released button's direction.
        String cmd = btn.getActionCommand();
        if (cmd.equals("Up"))
        {
            upPressed = false;
        } else
        {
            downPressed = false;
        }
    }

}
