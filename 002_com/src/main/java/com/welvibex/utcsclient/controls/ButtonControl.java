/*
 * Shows one button with a fixed caption and ignores resources: setting, clearing, updating from
 * and applying to a resource all do nothing, so the control never holds a value.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.resource.ResourceElement;

import javax.swing.JButton;

/**
 * Placeholder control that shows a single button.
 */
public class ButtonControl extends ResourceControl {

    /**
     * Default constructor.
     */
    public ButtonControl() {
        super();
        JButton button = new JButton("Sam!!");
        add(button);
    }

    /**
     * Dummy method.
     */
    public void setResource(ResourceElement resource) {
    }

    /**
     * Dummy method.
     */
    public void clearResource(ResourceElement resource) {
    }


    /**
     * The control is not editable, and getDisplayValue returns an empty string, because the
     * control keeps no value of its own.
     */
    public boolean isEditable() {
        return false;
    }

    public String getDisplayValue() {
        return "";
    }

    /**
     * Dummy method.
     */
    @Override
    public void updateFromResource(ResourceElement buttonResource) {
    }

    @Override
    public void applyValue(boolean onServer, boolean onLocalhost) {
    }
}
