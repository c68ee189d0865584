package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.scene.SceneResource;

import javax.swing.JPanel;

//~--- JDK imports ------------------------------------------------------------

/**
 * Super class of all value panels, that can be liked with a rowpanels property-input or output-column.
 */
public abstract class ValuePanel extends JPanel {

    //~--- methods ------------------------------------------------------------

    /**
     * @param node The scene node.
     */
    public abstract void attach(SceneResource node);

    /**
     * @param node The scene node.
     */
    public abstract void detach(SceneResource node);

    /**
     * @param node The scene node.
     */
    public abstract void refresh(SceneResource node);

    /**
     * Submits the panel's current value.
     *
     * @param requestValue
     * @param throwException
     */
    public abstract void submit(boolean requestValue, boolean throwException);

    //~--- get methods --------------------------------------------------------

    /**
     * @return The display value as a string.
     */
    public abstract String getValueText();

    /**
     * @return Is this panel editable by the user?
     */
    public abstract boolean isEditable();
}
