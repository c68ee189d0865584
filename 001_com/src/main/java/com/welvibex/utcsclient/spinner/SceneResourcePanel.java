/*
 * Edits one scene resource whose input value is one of three IntValue kinds: an IntFlagValue for a
 * switch, an IntTriple for a dimmer, or an IntFlagHolder for a shutter. After attach, refresh
 * loads the value once and splits it into package-visible fields (delayMs, switchOn, level,
 * rampMs, shutterState) plus three kind flags. The arrow buttons and field listeners wired in
 * buildUi change those fields directly and call refreshControls to redraw the text fields. submit
 * packs the fields into a value of the same kind and sends it to the resource.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.IntFlagHolder;
import com.welvibex.time.values.IntFlagValue;
import com.welvibex.time.values.IntTriple;
import com.welvibex.time.values.IntValue;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.IconFactory;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicArrowButton;

/*
 * The SceneResourcePanel is used to change the value of a SceneResource
 * (switch, dimmer or shutter).
 */
public class SceneResourcePanel extends ValuePanel {
    /**
     * Armed by attach and cleared by the first refresh that sees an input value, so the fields are
     * loaded once per attach and later refreshes keep the user's edits.
     */
    private boolean pendingLoad;
    /**
     * Loaded from getValue for every kind; submit writes it back as the first part of a switch or
     * dimmer value.
     */
    int delayMs; // time of operation in ms
    boolean switchOn; // new Value for a switch
    /**
     * Kept between 0 and 100 by the value arrows and by the field parsers.
     */
    int level; // new Value for a dimmer
    /**
     * Replaced rather than mutated by the value arrows, and sent as it is by submit.
     */
    IntFlagHolder shutterState; // new value for a shutter
    /**
     * Moved in steps of 1000 ms or 60000 ms by the ramp arrows and held between 0 and 3600000.
     */
    int rampMs; // ramp-time of operation in ms
    /**
     * Kind flags set by instanceof tests in refresh, and the listeners and submit branch on them.
     * Before the first load all three are false, so they take their unknown-kind branch.
     */
    boolean isSwitch;
    boolean isDimmer;
    boolean isShutter;
    /**
     * Checked by refreshLevelField and refreshRampField before they rewrite the level and ramp
     * texts.
     */
    boolean levelChanged;
    boolean rampChanged;
    // layout objects
    private GridBagLayout layout = new GridBagLayout();
    // values
    private SceneResource item; // the scene-resource to be changed
    // UI

    //items
    private JPanel rootPanel;
    private Icon arrowIcon = IconFactory.createRadioDotIcon();
    private ButtonGroup buttonGroup = new ButtonGroup();
    private Border raisedBorder = BorderFactory.createCompoundBorder(
            new EtchedBorder(BevelBorder.RAISED, Color.white, new Color(148, 145, 140)), new SoftBevelBorder(BevelBorder.RAISED));
    private Border sunkenBorder = BorderFactory.createCompoundBorder(
            new EtchedBorder(BevelBorder.RAISED, Color.white, new Color(148, 145, 140)),
            new SoftBevelBorder(BevelBorder.LOWERED));
    /**
     * Holds the ramp-time arrows and field; refreshControls shows it only for a dimmer.
     */
    private JPanel rampPanel;
    private Color color;

    //fields
    private boolean flagX;
    private boolean flagY;

    JTextField rampField = ComponentFactory.createCodeField(6); // visible if rampPanel really visible
    JTextField timeField = ComponentFactory.createCodeField(6);

    JTextField levelField = ComponentFactory.createTextField(6); /* switch / dimmer / shutter - for shutter we
                                                               really show text not a number here */

    private final String tooltip = ResourceManager.getInstance().getText("text.scenelink.tooltip");

    /**
     * Constructor for the layout object
     */
    public SceneResourcePanel() {
        // Any exception while building the UI is printed and swallowed, so construction always
        // completes.
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @return the current value as text (used for cell-display in table)
     */
    @Override
    public String getValueText() {
        return describeItem();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Formats the attached resource's input value. It needs attach to have been called and an
     * input value that is an IntValue.
     */
    public String describeItem() {
        return SceneResource.formatValue((IntValue) item.getInputValue());
    }

    /**
     * Converts a duration in ms into a user-readable string with minutes:seconds format
     *
     * @param time the time in ms
     * @return the user-readable string
     */
    public static String formatTime(int time) {
        // Minutes come from integer division by 60000 and seconds from the remainder, each padded
        // to two digits. For example, 125000 ms gives 2 and 125 mod 60 = 5, shown as 02:05, and
        // the 3600000 ms ramp cap shows as 60:00.
        final NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setMinimumIntegerDigits(2);
        return nf.format(time / 60000) + ":" + nf.format((time / 1000) % 60);
    }

    void refreshControls() {
        // The ramp panel is hidden first and shown again only in the dimmer branch, so it is
        // visible for a dimmer alone.
        rampPanel.setVisible(false);
        if (isSwitch) {
            levelField.setText(ResourceManager.getInstance().getText(BooleanValue.of(switchOn).toString()));
        } else if (isDimmer) {
            rampPanel.setVisible(true);
            // setText fires document events, which reach the PercentDocumentListener on levelField
            // and the DurationDocumentListener on rampField.
            levelField.setText(Integer.toString(level));
            rampField.setText(formatTime(rampMs));
        } else if (isShutter) {
            final String name;
            // Needs a loaded or replaced shutterState; a true flag shows the up text and false
            // shows the down text.
            if (shutterState.isFlag()) {
                name = "text.scenelink.shutter_simple.up";
            } else {
                name = "text.scenelink.shutter_simple.down";
            }
            final String text = ResourceManager.getInstance().getText(name);
            levelField.setText(text);
        } else {
            // An unknown kind, including the state before the first load, clears the value text.
            levelField.setText("");
        }
        // The delay text is refreshed for every kind.
        timeField.setText(formatTime(delayMs));
    }

    /*
     * Load the contents of the Scene-resource into the component
     */
    @Override
    public void attach(SceneResource item) {
        this.item = item;
        // Centres the three text fields each time a resource is attached.
        timeField.setHorizontalAlignment(SwingConstants.CENTER);
        rampField.setHorizontalAlignment(SwingConstants.CENTER);
        levelField.setHorizontalAlignment(SwingConstants.CENTER);
        pendingLoad = true; // this tells refresh to load our contents
        // the first time refresh is called with an input value
        refresh(this.item); // initially we try to load the contents
    }

    @Override
    public void detach(SceneResource item) {
    }

    /*
     * Loads the contents once, as soon as the input value is available.
     *
     * @param item SceneResource
     */
    @Override
    public void refresh(SceneResource item) {
        if (pendingLoad && item.hasInputValue()) {
            pendingLoad = false;
            // Reads the input value of the resource stored by attach and treats it as an IntValue
            // for all three kinds.
            IntValue value = (IntValue) this.item.getInputValue();
            isSwitch = value instanceof IntFlagValue;
            isDimmer = value instanceof IntTriple;
            isShutter = value instanceof IntFlagHolder;
            // Every kind supplies the delay through getValue. A dimmer's ramp is its second part
            // and its level its third part.
            delayMs = value.getValue();
            if (isSwitch) {
                switchOn = ((IntFlagValue) value).isFlag();
            } else if (isDimmer) {
                IntTriple triple = (IntTriple) value;
                level = triple.getThird();
                rampMs = triple.getSecond();
            } else if (isShutter) {
                // The loaded holder itself becomes the shutter state; the value arrows later swap
                // in new holders instead of changing it.
                shutterState = (IntFlagHolder) value;
            }
            // Redraws only after all state for the detected kind has been set.
            refreshControls();
        }
    }

    private void buildUi() {
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        JPanel valuePanel = new JPanel();
        valuePanel.setOpaque(false);
        rampPanel = new JPanel();
        rampPanel.setOpaque(false);
        JPanel delayPanel = new JPanel();
        delayPanel.setOpaque(false);

        TitledBorder valueBorder = ComponentFactory.createTitledBorder("text.column.value");
        valueBorder.setTitleFont(AppTheme.BASE_FONT);
        TitledBorder rampTimeBorder = ComponentFactory.createTitledBorder("text.column.ramp_time");
        rampTimeBorder.setTitleFont(AppTheme.BASE_FONT);
        TitledBorder delayBorder = ComponentFactory.createTitledBorder("text.column.delay");
        delayBorder.setTitleFont(AppTheme.BASE_FONT);

        valuePanel.setBorder(valueBorder);
        rampPanel.setBorder(rampTimeBorder);
        delayPanel.setBorder(delayBorder);
        delayPanel.setVisible(false);

        valuePanel.setLayout(new GridBagLayout());
        rampPanel.setLayout(new GridBagLayout());
        delayPanel.setLayout(new GridBagLayout());

        BasicArrowButton valueUp = createArrowButton(SwingConstants.NORTH);
        BasicArrowButton valueDown = createArrowButton(SwingConstants.SOUTH);

        BasicArrowButton rampUp = createArrowButton(SwingConstants.NORTH);
        BasicArrowButton rampDown = createArrowButton(SwingConstants.SOUTH);
        BasicArrowButton rampMinutesUp = createArrowButton(SwingConstants.NORTH);
        BasicArrowButton rampMinutesDown = createArrowButton(SwingConstants.SOUTH);

        // The value panel is one column: up arrow, then the level field with 5-pixel gaps above
        // and below, then the down arrow. The arrows take the extra space through their 1.0
        // weights.
        valuePanel.add(valueUp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                       GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        valuePanel.add(levelField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        valuePanel.add(valueDown, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The ramp panel has two columns, with minute arrows on the left anchored east and second
        // arrows on the right anchored west. rampField spans both columns in the middle row, so
        // each arrow pair sits next to the centre.
        rampPanel.add(rampMinutesUp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        rampPanel.add(rampField, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                        GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        rampPanel.add(rampMinutesDown, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                                                              GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        rampPanel.add(rampUp, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        rampPanel.add(rampDown, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        BasicArrowButton timeUpLeft = new BasicArrowButton(SwingConstants.NORTH);
        BasicArrowButton timeDownLeft = new BasicArrowButton(SwingConstants.SOUTH);
        BasicArrowButton timeUpRight = new BasicArrowButton(SwingConstants.NORTH);
        BasicArrowButton timeDownRight = new BasicArrowButton(SwingConstants.SOUTH);

        delayPanel.add(timeUpLeft, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delayPanel.add(timeField, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delayPanel.add(timeDownLeft, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delayPanel.add(timeUpRight, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                           GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delayPanel.add(timeDownRight, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                             GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Widens the value panel to at least the titled border's minimum width plus 5 pixels and
        // its minimum height, so the title fits even when the contents are narrower.
        Dimension d = valueBorder.getMinimumSize(valuePanel);
        Dimension p = valuePanel.getPreferredSize();
        p.width = Math.max(p.width, d.width + 5);
        p.height = Math.max(p.height, d.height);
        valuePanel.setPreferredSize(p);

        // The same sizing rule is applied to the ramp panel.
        d = rampTimeBorder.getMinimumSize(rampPanel);
        p = rampPanel.getPreferredSize();
        p.width = Math.max(p.width, d.width + 5);
        p.height = Math.max(p.height, d.height);
        rampPanel.setPreferredSize(p);

        // Glue at both ends of the horizontal box centres the value and ramp panels.
        add(Box.createHorizontalGlue());
        add(valuePanel);
        add(rampPanel);
        add(Box.createHorizontalGlue());

        if (isDimmer) {
            // if we're a dimmer show the field for input of any value
            levelField.addActionListener(new ValueFieldActionListener(this));
        }
        // Both value arrows check the kind flags at click time, so they work for whichever kind is
        // loaded later.
        valueUp.addMouseListener(new LevelOrToggleUpListener(this));
        valueDown.addMouseListener(new LevelOrToggleDownListener(this));
        levelField.getDocument().addDocumentListener(new PercentDocumentListener(this));

        rampField.getDocument().addDocumentListener(new DurationDocumentListener(this));
        timeUpRight.addMouseListener(new SecondUpMouseListener(this));
        timeDownRight.addMouseListener(new SecondDownMouseListener(this));
        timeUpLeft.addMouseListener(new MinuteUpMouseListener(this));
        timeDownLeft.addMouseListener(new MinuteDownMouseListener(this));

        // Seconds arrows move the ramp by 1000 ms and minute arrows by 60000 ms, each clamped to
        // the range 0 to 3600000 ms.
        rampUp.addMouseListener(new RampSecondsUpListener(this));
        rampDown.addMouseListener(new RampSecondsDownListener(this));
        rampMinutesUp.addMouseListener(new RampMinutesUpListener(this));
        rampMinutesDown.addMouseListener(new RampMinutesDownListener(this));
    }

    /**
     * All value and ramp arrows come from here, so they share the 30 by 30 preferred size; the
     * delay arrows are plain BasicArrowButtons.
     */
    private static BasicArrowButton createArrowButton(int direction) {
        return new SquareArrowButton(direction);
    }

    /**
     * Sends the changes made in this dialog to the scene-resource
     *
     * @param output not used
     * @param ignoredInput not used
     */
    @Override
    public void submit(boolean output, boolean ignoredInput) {
        // Builds a new IntFlagValue or IntTriple from delayMs and the edited fields; for example,
        // delay 0, ramp 90000 and level 40 give IntTriple(0, 90000, 40). A shutter's state object
        // is sent as it is.
        if (isSwitch) {
            item.sendValue(new IntFlagValue(delayMs, switchOn));
        } else if (isDimmer) {
            item.sendValue(new IntTriple(delayMs, rampMs, level));
        } else if (isShutter) {
            item.sendValue(shutterState);
        } else {
            // Before a load, or for any other kind, nothing is sent and only a message is printed.
            System.out.println("Unknown scene-type in submitting value for scene-resource!");
        }
    }

    public void refreshLevelField() {
        // Rewrites the field only for a dimmer whose level is flagged as changed; for example, a
        // level clamped to 100 shows 100.
        if (levelChanged && isDimmer) {
            levelField.setText(Integer.toString(level));
        }
    }

    public void refreshRampField() {
        // Rewrites the ramp text only when rampChanged is set; for example, 90000 ms shows as
        // 01:30.
        if (rampChanged) {
            rampField.setText(formatTime(rampMs));
        }
    }
}
