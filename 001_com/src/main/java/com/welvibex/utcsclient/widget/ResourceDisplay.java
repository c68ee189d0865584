package com.welvibex.utcsclient.widget;

import com.welvibex.format.ResourceId;
import com.welvibex.format.ValueFormatter;
import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.IntegerValue;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * Displays the on/off state of a boolean or integer resource, with the on or off text and
 * color of the model item.
 */
public class ResourceDisplay extends PanelElement {

    // Private fields
    protected volatile boolean hasResource = false;

    /**
     * Together with inverted, picks the on or off icon, text and color.
     */
    protected volatile boolean valueActive = false;

    private volatile boolean iconsDirty = true;

    private volatile ImageIcon activeIcon = null;

    private volatile ImageIcon inactiveIcon = null;

    private volatile ImageIcon noResourceIcon = null;

    protected volatile boolean inverted = false;

    protected volatile String valueText;

    protected volatile String onText;

    protected volatile String offText;

    protected volatile Color onColor = null;

    protected volatile Color offColor = null;

    private static final Logger LOG = new Logger(ResourceDisplay.class);

    /**
     * Constructor, stores reference to the data object
     * 
     * @param item the action item holding the display settings
     */
    public ResourceDisplay(final ActionItem item, final int style) {
        super(item, style);
        // Called in the constructor so texts and colors are set before the first paint.
        updateFromItem();
    }

    /**
     * update the item, set the parameters according to the value,
     * 
     * @param res abstract value contains a sceneResource, and has the capability to extract values
     *            from itself
     */
    @Override
    protected void attachResource(final SceneResource res) {
        if (isActivatable()) {
            // Without an input value the element shows the noresource state and blank text.
            if (!res.hasInputValue()) {
                this.hasResource = false;
                valueText = "";
                valueActive = false;
                repaint();
                return;
            }

            final Value val = res.getInputValue();
            final boolean oldHasResource = hasResource;
            this.hasResource = true;
            Log.logFor(LOG, "Resource changed: " + item.getName() + " value: "
                            + val);
            final boolean oldActive = valueActive;
            valueText = "";
            boolean newValue = false;
            if (val instanceof BooleanValue) {
                // Boolean values give no value text.
                valueActive = ((BooleanValue) val).getValue();
            } else if (val instanceof IntegerValue) {
                // Any nonzero integer counts as on; 40 shows as "40%".
                valueActive = ((IntegerValue) val).getValue() != 0;
                valueText = ((IntegerValue) val).toString() + "%";
                // Integers always repaint, since the text may change while the on state does not.
                newValue = true;
            }

            // Other value types leave the last state, only clearing the text.
            if (valueActive != oldActive || hasResource != oldHasResource || newValue)
                repaint();
        }

    }

    /**
     * Sets the display activated <code>true</code> or deactivated <code>false</code>
     * 
     * @param active true or false indicating if the display should be activated
     */
    public void setActive(final boolean active) {
        this.valueActive = active;
    }

    /**
     * Reload the texts and colors from the model and mark the icons dirty.
     */
    @Override
    public void updateFromItem() {
        this.valueText = "";

        // In the editor the bound value is read once to preview it.
        if (!isActivatable()) {
            refreshResource();
            if (null != elementName) {
                final Value val = elementName.getValue();
                if (val instanceof IntegerValue) {
                    this.valueActive = ((IntegerValue) val).getValue() != 0;
                    final ValueFormatter vf = SceneResourceCache.getInstance().getOrCreate(resourceId, elementName.getName()).getValueType();
                    this.valueText = SceneResource.formatValueAs(val, vf);
                }
            }
        }
        // The styled item fields are reused: background as off color, text color as on color, font
        // face as on text, font size as off text, italic as inverted.
        offColor = parseColor(((StyledTextItem) item).getBackgroundColor());
        onColor = parseColor(((StyledTextItem) item).getTextColor());
        onText = ((StyledTextItem) item).getFontFace();
        offText = ((StyledTextItem) item).getFontSize();
        inverted = ((StyledTextItem) item).isItalic();
        setAlignment(((StyledTextItem) item).getAlignment());

        // Called after fields are set so the superclass sees current values.
        super.updateFromItem();

        // Force icons to be refreshed
        iconsDirty = true;
    }

    /**
     * Get the Panel icon for this element
     * 
     * @return the icon for the active or normal state
     */
    @Override
    protected ImageIcon getIcon() {
        // All three icons are reloaded together after refresh().
        if (iconsDirty) {
            activeIcon = loadIcon("active");
            inactiveIcon = loadIcon("inactive");
            noResourceIcon = loadIcon("noresource");
            iconsDirty = false;
        }

        // Determine if draw or undraw.
        final ResourceId target = ((ActionItem) item).getTarget();

        // At runtime without a target, the inverted flag picks the icon.
        if (isActivatable()) {
            // Without a target the icon depends only on inverted, not on any value.
            if (null == target) {
                if (inverted)
                    return activeIcon;
                return inactiveIcon;
            }
            // Target set but no resource value yet.
            // Draw the no resource button.
            if (!hasResource) {
                return noResourceIcon;
            }
        }

        // Needs a clickable element or editor mode, plus a nonzero target, actions or an
        // assignment.
        if ((isActive() || !isActivatable())
                && (null != target && target.value != 0 || ((ActionItem) item).getActions().length > 0 || isShowsValue())) {

            // Inverted swaps which value shows the active icon.
            if (valueActive && !inverted || !valueActive && inverted) {
                // If value is ON --> PRESSED
                return (activeIcon);
            } else {
                // If value is OFF --> RELEASED
                return (inactiveIcon);
            }
        } else {
            // we have no assigned resource
            // Draw no resource icon.
            return (noResourceIcon);
        }
    }

    /**
     * Draw the element, both shape and text
     */
    @Override
    public void paint(final Graphics g) {
        // At runtime nothing is drawn until a value has arrived; the editor always shows text.
        if (isActivatable() && hasResource || !isActivatable()) {
            if (valueActive && !inverted || !valueActive && inverted) {
                // Always draw the value, even if not specified in text.
                if (valueText.length() != 0) {
                    if (onText.length() != 0)
                        setLabel(onText + " (" + valueText + ")");
                    else
                        setLabel(valueText);
                } else {
                    setLabel(onText);
                    setColor(onColor);
                }
            } else {
                if (valueText.length() != 0) {
                    if (offText.length() != 0)
                        setLabel(offText + " (" + valueText + ")");
                    else
                        setLabel(valueText);
                } else {
                    setLabel(offText);
                    setColor(offColor);
                }
            }
        } else {
            setLabel("");
        }
        // this does all the real work for paiting
        super.paint(g);
    }
}
