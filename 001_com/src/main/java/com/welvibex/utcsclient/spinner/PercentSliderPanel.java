/*
 * Shows an integer resource value as a 0 to 100 slider with a percentage label above it. attach
 * and refresh copy the resource's input value into the slider and label; dragging only relabels,
 * while releasing the mouse or turning the wheel calls setPercent, which sends the slider's value
 * to the resource and relabels. isEditable is false and submit does nothing, so values leave only
 * through setPercent.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.time.values.IntegerValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * PercentSliderPanel holds the slider that shows the percentage value of the field
 */

public class PercentSliderPanel extends ValuePanel {
    private boolean updating = false;

    private final static Logger logger = new Logger(PercentSliderPanel.class);

    private short minValue;

    private short maxValue;

    private Color background = AppTheme.PANEL_GREY;

    private GridBagLayout layout = new GridBagLayout();

    /**
     * The label and slider are package-private so the slider listeners can read the slider and
     * rewrite the label.
     */
    JLabel valueLabel = ComponentFactory.createLabel();

    JSlider slider;

    private SceneResource model;

    /* Constructor */

    public PercentSliderPanel()

    {
        this(null);
    }

    @Override
    public boolean isEditable()

    {
        return false;
    }

    /* Constructor with a parameter: color */

    public PercentSliderPanel(Color background)

    {
        try

        {
            this.background = background;

            buildUi();

        } catch (Exception e)

    {
        e.printStackTrace();
        }

    }

    /* getValueText() method to gather current slider value */

    @Override
    public String getValueText() {
        // Appends a percent sign to the output value's text, or returns an empty string while
        // nothing has been sent.
        if (model.hasOutputValue())
        {
            IntegerValue value = (IntegerValue) model.getOutputValue();
            return (value.toString() + "%");
        }
        else
        {
            return "";
        }
    }

    @Override
    public void attach(SceneResource resource) {

        this.model = resource;
        // Refreshing at once makes the slider show the current input value as soon as it is
        // attached.
        this.refresh(resource);

    }

    @Override
    public void detach(SceneResource resource) {

    }

    @Override
    public void refresh(SceneResource resource) {
        // Reads the stored model rather than the argument.
        if (model.hasInputValue())
        {
            IntegerValue value = (IntegerValue) model.getInputValue();

            updating = true;

            // Setting the value from code fires no mouse events, so the release and wheel
            // listeners do not send it back.
            slider.setValue(value.getValue());

            valueLabel.setText(value.toString() + "%");

        }

    }

    /**

     * Component initialization.

     */
    private void buildUi() {

        Log.logFor(logger, "jbInit() called...");

        this.setLayout(layout);

        this.add(createPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    }

    private JPanel createPanel()

    {

        JPanel panel = new JPanel();

        panel.setOpaque(false);

        panel.setLayout(new GridBagLayout());

        if (background != null)

        {

            panel.setBackground(background);

        }

        // Range 0 to 100 starting at 0; the leading 0 selects horizontal orientation.
        slider = new JSlider(0, 0, 100, 0);

        slider.addMouseWheelListener(new SliderWheelListener(this));

        // With focus off, the slider moves only by mouse drag, click and wheel.
        slider.setFocusable(false);

        slider.setBorder(new EtchedBorder(
            EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)));

        slider.setMinimumSize(new Dimension(250, 35));

        slider.setPreferredSize(new Dimension(250, 35));

        slider.addMouseListener(new SliderReleaseListener(this));

        slider.addMouseMotionListener(new SliderDragListener(this));

        valueLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // adding the value label to the panel

        panel.add(valueLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // adding to the slider to the panel

        panel.add(slider, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        return panel;

    }

    public void setPercent(int value){

        IntegerValue percentValue = new IntegerValue(value);

        ResourceValueManager rvm = ConnectionManager.getInstance().getResourceValueManager();

        // The runtime hold is raised around both sends, and the finally block lowers it even if a
        // send throws.
        rvm.adjustRuntimeHold(true);
        try {
        this.model.sendValue(percentValue);
        this.model.sendValueNoUpdate(percentValue);
    } finally {
        rvm.adjustRuntimeHold(false);
    }

        // The label is updated only after both sends succeed.
        valueLabel.setText(percentValue.toString() + "%");

    }

    /**
     * Does nothing; values are sent by setPercent as the slider moves.
     */
    @Override
    public void submit(boolean trace, boolean update)

    {

    }

}
