package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.resource.ResourceElement;

import javax.swing.JPanel;

/**
 * Base class for all resource display/configuration controls.
 */
public abstract class ResourceControl extends JPanel {

   /**
    * Set the resource element to use for this control.
    * 
    * @param elem the resource element to use.
    */
   public abstract void setResource(ResourceElement elem);

   /**
    * Clear the resource element from this control.
    */
   public abstract void clearResource(ResourceElement elem);

   /**
    * Refreshes the control from the element's values, typically after they change.
    */
   public abstract void updateFromResource(ResourceElement element);

   /**
    * Apply specific values to the resources.
    * 
    * @param apply_target whether to apply the value to the target value.
    * @param apply_released whether to apply the value to the released value.
    */
   public abstract void applyValue(boolean apply_target, boolean apply_released);

   /**
    * Returns whether or not this control can be edited through the graphical
    * interface.
    */
   public abstract boolean isEditable();

   /**
    * Get the value presented by the control for viewing purposes.
    */
   public abstract String getDisplayValue();

}
