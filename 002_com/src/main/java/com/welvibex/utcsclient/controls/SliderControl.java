package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ResourceValueHub;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Control for setting integer percentage values using a slider.
 */
public class SliderControl extends ResourceControl {
   /**
    * Shared by every slider control instance; only used to tag the debug message written during
    * layout setup.
    */
   private static final Logger logger = new Logger(SliderControl.class);
   private short lowerLimit;
   private short upperLimit;
   private Color background = Theme.BACKGROUND;
   private GridBagLayout layout1 = new GridBagLayout();
   private ResourceElement resource;
   private JLabel controllabel = ComponentFactory.createLabel();
   private JSlider slider;
   private boolean valueSet = false;

   public boolean isEditable() {
      return false;
   }

   public SliderControl() {
      this(null);
   }

   /**
    * Create a new slider control. This will create the necessary graphical
    * subcomponents, and set the background color.
    * 
    * @param background the background color for the slider control.
    */
   public SliderControl(Color background) {
      // A null background is allowed and keeps the panel's default background, because buildPanel
      // only applies a non-null color.
      this.background = background;
      try {
         // Layout failures are printed rather than rethrown, so construction still succeeds and
         // later calls may find the slider unset.
         initLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Get the value presented by the control.
    */
   public String getDisplayValue() {
      // Assumes a resource has already been set; called before setResource this throws a
      // NullPointerException.
      if (resource.hasTargetValue()) {
         // The target value is expected to be an IntegerRangeValue; any other value type fails the
         // cast.
         IntegerRangeValue value = (IntegerRangeValue) resource.getTargetValue();
         return value.toString() + '%';
      } else {
         return "";
      }
   }

   /**
    * Set the resource element to use for this control.
    * 
    * @param element the resource element to use.
    */
   public void setResource(ResourceElement element) {
      this.resource = element;
      // The control is refreshed at once, so a resource with no current value leaves the slider
      // and label as they were.
      updateFromResource(element);
   }

   /**
    * Clear the resource element from this control.
    */
   public void clearResource(ResourceElement element) {
      // Nothing needs to be done.
   }

   public void updateFromResource(ResourceElement element) {
      // Reads the stored resource, not the element argument, so an update for another element
      // still refreshes from the stored one.
      if (resource.hasCurrentValue()) {
         IntegerRangeValue value = (IntegerRangeValue) resource.getCurrentValue();

         valueSet = true;
         // The slider is built with range 0 to 100, so values outside it are clamped by JSlider
         // while the label still shows the raw value.
         slider.setValue(value.getValue());
         controllabel.setText(value.toString() + '%');
      }
   }

   /**
    * Initialize layout for the slider control.
    * 
    * @throws java.lang.Exception if the method fails.
    */
   private void initLayout() throws Exception {
      {
         Log.debug(logger, "jbInit() called...");
         this.setLayout(layout1);
         add(buildPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
               , GridBagConstraints.CENTER, GridBagConstraints.BOTH
               , new Insets(0, 0, 0, 0), 0, 0));
      }
   }

   /**
    * Build the layout for the display panel.
    * 
    * @return the panel.
    */
   private JPanel buildPanel() {
      GridBagConstraints c = null;

      JPanel panel = new JPanel();
      panel.setOpaque(false);
      panel.setLayout(new GridBagLayout());

      if (background != null) {
         panel.setBackground(background);
      }

      slider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
      slider.addMouseWheelListener(new MouseWheelListener() {
         public void mouseWheelMoved(MouseWheelEvent e) {
            // Wheel-up gives negative units, so subtracting them raises the value; scrolling 3
            // units down from 50 gives 47, and the new value is applied at once.
            slider.setValue(slider.getValue() - e.getUnitsToScroll());
            setPercent(slider.getValue());
         }
      });

      slider.setFocusable(false);
      slider.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140)));
      slider.setMinimumSize(new Dimension(250, 35));
      slider.setPreferredSize(new Dimension(250, 35));

      slider.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent e) {
            // The value is applied only on release, so dragging produces a single update instead
            // of one per motion event.
            setPercent(slider.getValue());
         }
      });

      slider.addMouseMotionListener(new MouseMotionListener() {
         public void mouseDragged(MouseEvent e) {
            // While dragging only the label follows the slider, and nothing is sent to the
            // resource until release.
            controllabel.setText(Integer.toString(slider.getValue()) + "%");
         }

         public void mouseMoved(MouseEvent e) {
            //NOT USED
         }

      });
      controllabel.setHorizontalAlignment(SwingConstants.CENTER);

      // Aggregate all components in the main panel.
      c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);
      panel.add(controllabel, c);

      c = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);
      panel.add(slider, c);

      return panel;
   }

   public void setPercent(int percent) {
      IntegerRangeValue value = new IntegerRangeValue(percent);

      ResourceValueHub hub = ConnectionManager.getInstance().getResourceHub();
      // Hub updates are held back while both values are written so listeners do not see the
      // released value without the target; the finally block resumes them even if a write throws.
      hub.setSuspended(true);
      try {
         // Needs a resource set first; with none this throws before any value is written.
         resource.setReleasedValue(value);
         resource.setTargetValue(value);
      } finally {
         hub.setSuspended(false);
      }
      controllabel.setText(value.toString() + '%');
   }

   /**
    * Values are applied as soon as the slider is moved, so nothing is done
    * here.
    * 
    * @param apply_target whether to apply the new value to the target value.
    * @param apply_released whether to apply the new value to the released
    *          value.
    */
   @Override
   public void applyValue(boolean apply_target, boolean apply_released) {
   }
}
