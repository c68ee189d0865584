package com.welvibex.utcsclient.widget;

import com.welvibex.format.ResourceId;
import com.welvibex.format.ValueFormatter;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;

import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * A ValueDisplay displays the raw value of a resource.
 * 
 */
public class ValueDisplay extends PanelElement {

    // Private fields
    protected volatile boolean hasValue = false;

    /**
     * Set by refresh so icons reload on the next paint.
     */
    private volatile boolean iconsDirty = true;

    private volatile ImageIcon activeIcon = null;

    private volatile ImageIcon noResourceIcon = null;

    protected volatile String text = "";

    /**
     * Constructor, stores reference to the data object
     * 
     * @param item ImageItem, containing all the neccesary infomation to draw the element
     */
    public ValueDisplay(final ImageItem item, final int style) {
        super(item, style);
        updateFromItem();
    }

    /**
     * Reload the displayed value and mark the icons dirty.
     */
    @Override
    public void updateFromItem() {
        if (!isActivatable()) {
            refreshResource();
            if (null != elementName) {
                final Value val = elementName.getValue();
                // Use the panel element format if it exists
                ValueFormatter vf = null;
                // The item's image field holds the value format, which wins over the resource
                // type.
                if(item != null)
                	vf = ((ImageItem) item).getImage();
                // Else use the value type of the resource
                if (vf == null)
                    vf = SceneResourceCache.getInstance().getOrCreate(resourceId, elementName.getName()).getValueType();
                // The editor preview uses the same formatting as runtime updates.
                text = SceneResource.formatValueAs(val, vf);
            }
        }
        super.updateFromItem();

        // Force icons to be refreshed
        iconsDirty = true;
    }

    /**
     * Set a new value format on the model item.
     */
    public void setRuntimeValue(final ValueFormatter vf) {
    	// Takes effect on the next refresh or resource change.
    	if(item != null)
    		((ImageItem) item).setImage(vf);
    }

    /**
     * Update the item, set the parameters according to the value.
     * 
     * @param res abstract value contains a sceneResource, and has the capability to extract values
     *            from itself
     */
    @Override
    protected void attachResource(final SceneResource res) {
        if (isActivatable()) {
            Log.logFor(this, "==== R_DISPLAY_EW.resourceChanged() model has runtime: "
                             + res.hasInputValue());
            // A lost value blanks the text and shows the noresource icon.
            if (!res.hasInputValue()) {
                hasValue = false;
                text = "";
                repaint();
                return;
            }

            final Value val = res.getInputValue();
            boolean update = false;
            final boolean hasValueTemp = hasValue;
            hasValue = true;
            final String oldText = text;
            ValueFormatter vf = null;
            if(item != null)
        	vf = ((ImageItem) item).getImage();
            if (vf == null)
        	vf = res.getValueType();
            text = SceneResource.formatValueAs(val, vf);
            // Update if old/new differ
            if (hasValue != hasValueTemp) {
                update = true;
            } else {
                if (oldText != null && !oldText.equals(text))
                    update = true;
                else if (text != null && !text.equals(oldText))
                    update = true;
            }

            if (update)
                repaint();
        }

    }

    /**
     * Get the Panel icon for this element
     * 
     * @return the icon for the active or normal state
     */
    @Override
    protected ImageIcon getIcon() {
        if (iconsDirty) {
            activeIcon = loadIcon("active");
            noResourceIcon = loadIcon("noresource");
            iconsDirty = false;
        }

        // At runtime the noresource icon shows until the first value.
        if (isActivatable() && !hasValue)
            return noResourceIcon;

        // Determine if draw or undraw.
        final ResourceId target = ((ActionItem) item).getTarget();
        // In the editor a nonzero target, any action or an assignment shows the active icon.
        if ((null != target && target.value != 0 || ((ActionItem) item).getActions().length > 0 || isShowsValue())) {
            return (activeIcon);
        }

        return (noResourceIcon);
    }

    /**
     * Draw the element, both shape and text
     */
    @Override
    public void paintComponent(final Graphics g) {
        // this does all the real work for paiting
        setLabel(text);
        // Always the default color; there is no on or off color here.
        setColor(textColor);
        super.paintComponent(g);
    }
}
