package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.resource.ResourceElement;

/**
 * Represents an empty control. This can be used as a placeholder for controls
 * that are not yet implemented.
 */
public class PlaceholderControl extends ResourceControl {
   /**
    * Always read-only; every value and resource method here is a no-op or returns fixed text.
    */
   public boolean isEditable() {
      return false;
   }

   public PlaceholderControl() {
      try {
         initControl();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Fixed text, never derived from a resource.
    */
   public String getSummary() {
      return "To be implemented...";
   }

   /**
    * Get the value presented by the control.
    */
   public String getDisplayValue() {
      // Returned even when no resource was set, since no resource is stored here.
      return "To be implemented...";
   }

   public void applyValue(boolean apply_target, boolean apply_released) {
   }

   /**
    * Initialize controls for this placeholder.
    * 
    * @throws Exception if this method fails.
    */
   private void initControl() throws Exception {

   }

   public void setResource(ResourceElement element) {}

   public void clearResource(ResourceElement element) {}

   public void updateFromResource(ResourceElement element) {}
}
