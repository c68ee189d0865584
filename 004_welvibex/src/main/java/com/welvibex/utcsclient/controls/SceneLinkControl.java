/*
 * Shows and edits one scene element held by a ControllerResource as a DelayedSceneValue: a relay,
 * a dimmer or a simple shutter. setResource stores the resource and flags a refresh. Once the
 * resource is loaded, updateFromResource sorts the value by its runtime class, copies its parts
 * into fields, and calls refreshFields to write them into the text fields. Arrow buttons, and
 * Enter in the value field, change those fields in place, keep levels within 0 to 100 and times at
 * or above zero, and redraw. submitValue builds a new value of the detected type from the fields
 * and sets it as the resource's main value.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.BooleanValue;
import com.welvibex.utcsif.domain.resourcevalue.DelayedSceneValue;
import com.welvibex.utcsif.domain.resourcevalue.SceneDimmerValue;
import com.welvibex.utcsif.domain.resourcevalue.SceneRelayValue;
import com.welvibex.utcsif.domain.resourcevalue.SceneShutterSimpleValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Handles display of a linked scene-resource
 * (relay, dimmer or simple shutter scene element).
 * 
 *
 */
public class SceneLinkControl extends ResourceControl
{

   // Boolean indicating whether the control requires a refresh or not
   private boolean needsRefresh;
   
   /**
    * Delay before the element acts, in milliseconds, since formatTime divides it by 1000. It is
    * copied from the value at refresh, and the delay down-buttons keep it at or above zero.
    */
   private int delay;
   
   /**
    * Relay state of an on/off element. Both arrow buttons flip it, and submitValue sends it back
    * in a new SceneRelayValue.
    */
   private boolean on;
   
   // The level of a dimmer
   private int level;
   
   /**
    * Current shutter element. Each arrow click replaces the whole object with one whose direction
    * is flipped and whose delay is kept; submitValue then sends this object as it is.
    */
   SceneShutterSimpleValue shutterValue;
   
   /**
    * Dimmer ramp time in milliseconds, in the same units as delay. It is shown only while the ramp
    * panel is visible, which is the dimmer case.
    */
   private int rampTime;
   
   /**
    * Set together in updateFromResource from the value's class. refreshFields and submitValue test
    * them in the order on/off, dimmer, shutter, so that order decides which branch runs.
    */
   private boolean isOnOff, isDimmer;
   
   /**
    * The button listeners read this flag directly, while the other two type flags are read through
    * static accessors.
    */
   boolean isShutter; 
   
   private GridBagLayout layout = new GridBagLayout();
   
   /**
    * Resource being edited, set by setResource. describeResource, the body of updateFromResource
    * and submitValue all dereference it, so it must be set first. updateFromResource reads the
    * value from this field, not from its argument.
    */
   private ControllerResource resource;
   private JPanel unusedPanel; // unused
   private Icon icon = Icons.createRadioIcon();
   private ButtonGroup buttonGroup = new ButtonGroup();
   private Border raisedBorder = BorderFactory.createCompoundBorder(
          new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), new SoftBevelBorder(SoftBevelBorder
              .RAISED));
   private Border loweredBorder = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(
          148, 145, 140)), new SoftBevelBorder(SoftBevelBorder.LOWERED));
   /**
    * Holds the ramp time field and its minute and second arrows. buildLayout fills it, and
    * refreshFields shows it only for dimmers.
    */
   private JPanel rampPanel;
   private Color color; // Unused
   private boolean unusedFlagV, unusedFlagW;
   
   // Text-fields
   JTextField rampTimeField = ComponentFactory.createTextField(6);
   JTextField delayField = ComponentFactory.createTextField(6);
   /**
    * Shows the element's value: translated on/off text, the dimmer percentage, or translated
    * shutter direction text. In dimmer mode a level typed here is read back when Enter or an arrow
    * is pressed.
    */
   JTextField valueField = ComponentFactory.createTextField(6);
   
   private final String tooltip = 
          Messages.getInstance().getString("text.scenelink.tooltip");

   /**
    * Builds the whole UI at once, but values appear only after setResource. Any exception from
    * buildLayout is printed and the control is left as far as it got.
    */
   public SceneLinkControl()
   {
      try
      {
         buildLayout ();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
   
   /**
    * Returns text representing this resource.
    */
   public String getDisplayText ()
   {
      return describeResource();
   }
   
   /**
    * In all circumstances, this control is supported.
    * 
    * @return boolean
    *           <code>true</code> all the time.
    */
   public boolean isSupported ()
   {
      return true;
   }

   /**
    * Returns text representing this resource. Only resources which support this control
    * should display this text.
    */
   public String describeResource() 
   {
    // Casts the main value, so the resource must be set and hold a DelayedSceneValue, or this
    // throws.
    return ControllerResource.describe((DelayedSceneValue) resource.getValue());
   }
   
   /**
    * Formats the given time into a string in the following format:
    * "minutes:seconds".
    */
   public static String formatTime (int time)
   {
      // Get integer format object
      NumberFormat integer = NumberFormat.getIntegerInstance ();
      // Pads each part to at least two digits, e.g. 65000 ms gives 01:05.
      integer.setMinimumIntegerDigits (2);
      
      // Convert time
      StringBuffer buffy = new StringBuffer ();
      // Whole minutes, not wrapped at 60, so 3,600,000 ms gives 60:00.
      buffy.append (integer.format (time / (60 * 1000)));
      buffy.append (":");
      // Seconds within the minute; leftover milliseconds are dropped, so 1999 ms gives 00:01.
      buffy.append (integer.format ((time / 1000) % 60));
      
      return buffy.toString ();
   }

   /**
    * Updates delay and level fields in table
    */
   void refreshFields ()
   {
      // Determine which controls we should show
      rampPanel.setVisible (false);
      
      // The ramp panel was hidden just above, so only the dimmer branch shows it again.
      if (isOnOff)
      {
         // Wraps the relay state in a BooleanValue and uses its toString as a message key for the
         // translated text.
         valueField.setText (Messages.getInstance().getString(BooleanValue.fromBoolean (on).toString ()));
      }
      else if (isDimmer)
      {
         rampPanel.setVisible (true);
         // Plain integer percentage, which the dimmer listeners parse back from this field.
         valueField.setText (Integer.toString (level));
         rampTimeField.setText (formatTime (rampTime));
      }
      else if (isShutter)
      {
         String shutterState = null;         
         
         // shutterValue is always set in shutter mode, because updateFromResource assigns it in
         // the same step that sets isShutter.
         if(shutterValue.getShutterUp()) {
            
            shutterState = Messages.getInstance().getString("text.scenelink.shutter_simple.up");
         } else {
            
            shutterState = Messages.getInstance().getString("text.scenelink.shutter_simple.down");
         }
         
         valueField.setText(shutterState);         
         
      } else
      {
         // No known type: the value is blank, but the delay below is still written.
         valueField.setText ("");
         // TODO: Add other scenes
      }
      // Written for every type, from the delay copied at refresh or changed since.
      delayField.setText (formatTime (delay));
   }



   /**
    * Sets the resource for this control and forces it to be refreshed.
    */
   public void setResource (ControllerResource r)
   {
      resource = r;
      delayField.setHorizontalAlignment (SwingConstants.CENTER);
      rampTimeField.setHorizontalAlignment (SwingConstants.CENTER);
      valueField.setHorizontalAlignment (SwingConstants.CENTER);
      // Forces the next updateFromResource to copy values. If the resource is not loaded yet, the
      // flag stays set until a later call finds it loaded.
      needsRefresh = true;
      updateFromResource (resource);
   }

	/**
	 * Does nothing, so changes to the resource reach this control only through updateFromResource.
	 */
	public void onResourceUpdated (ControllerResource r)
	{
	}
   
   /**
    * Updates this control based on the values from the resource.
    */
   public void updateFromResource (ControllerResource r)
   {
      // Values are copied once per setResource, so later calls do not overwrite edits the user has
      // made in the fields.
      if (needsRefresh && r.isLoaded ())
      {
         needsRefresh = false;
         
         // Determine type
         DelayedSceneValue value = (DelayedSceneValue) resource.getValue ();
         // Determine type of scene element
         isOnOff = value instanceof SceneRelayValue;
         // All three flags are reassigned on each refresh, so switching to a resource of another
         // type clears the old type.
         isDimmer = value instanceof SceneDimmerValue;
         isShutter = value instanceof SceneShutterSimpleValue;
         // Copy value over
         delay = value.getDelayTime ();
         // Only the fields of the detected type are overwritten; the others keep whatever an
         // earlier resource left in them.
         if (isOnOff)
         {
            on = ((SceneRelayValue) value).getRelayValue ();
         }
         else if (isDimmer)
         {
            SceneDimmerValue temp = (SceneDimmerValue) value;
            level = temp.getDimmerPercentage ();
            rampTime = temp.getRampTime ();
         } else if(isShutter) {
            // Keeps the value object itself; its delay and direction are read from it later rather
            // than copied out.
            shutterValue = (SceneShutterSimpleValue) value;
         }
         
         // Refresh fields now that we have values
         refreshFields ();
      }
   }

   // Update this control layout 
   private void buildLayout () throws Exception
   {
      // The line axis places glue, value panel, ramp panel and glue left to right, which keeps the
      // two panels centred.
      setLayout (new BoxLayout (this, BoxLayout.LINE_AXIS));
      
      // Set up sub-panels 
      JPanel buttonPanel = new JPanel ();
      buttonPanel.setOpaque (false);
      rampPanel = new JPanel ();
      rampPanel.setOpaque (false);
      JPanel unusedpanel = new JPanel ();
      unusedpanel.setOpaque (false);
      
      // Top panel
      TitledBorder border1 = ComponentFactory.createTitledBorder ("text.column.value");
      border1.setTitleFont (Theme.baseFont);
      
      // Ramp Pane
      TitledBorder border2 = ComponentFactory.createTitledBorder ("text.column.ramp_time");
      border2.setTitleFont (Theme.baseFont);
      TitledBorder border3 = ComponentFactory.createTitledBorder ("text.column.delay");
      border3.setTitleFont (Theme.baseFont);
      
      buttonPanel.setBorder (border1);
      rampPanel.setBorder (border2);
      unusedpanel.setBorder (border3);
      unusedpanel.setVisible (false);
      buttonPanel.setLayout (new GridBagLayout ());
      rampPanel.setLayout (new GridBagLayout ());
      unusedpanel.setLayout (new GridBagLayout ());
      
      // Value buttons
      BasicArrowButton upButton = createArrowButton(SwingConstants.NORTH);
      // Arrow buttons from createArrowButton ask for 30 by 30 pixels.
      BasicArrowButton downButton = createArrowButton(SwingConstants.SOUTH);

      // Set layout of panel buttons
      buttonPanel.add (upButton, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, 
                                                         GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                         new Insets (0, 0, 0, 0), 0, 0));
      // Text field
      buttonPanel.add (valueField, new GridBagConstraints (0, 1, 1, 1, 0, 0, 
                                                           GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                           new Insets (5, 0, 5, 0), 0, 0));
      // Up arrow, value field and down arrow are stacked in rows 0 to 2 of a single column.
      buttonPanel.add (downButton, new GridBagConstraints (0, 2, 1, 1, 1.0, 1.0, 
                                                           GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                           new Insets (0, 0, 0, 0), 0, 0));
      // Ramp time buttons
      JButton rampUpMinute = createArrowButton(SwingConstants.NORTH);
      JButton rampDownMinute = createArrowButton(SwingConstants.SOUTH);
      JButton rampUpSecond = createArrowButton(SwingConstants.NORTH);
      JButton rampDownSecond = createArrowButton(SwingConstants.SOUTH);
      
      rampPanel.add (rampUpMinute, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, 
                                                           GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                           new Insets (0, 0, 0, 0), 0, 0));
      // The field spans both columns, so the minute arrows (column 0, anchored east) and the
      // second arrows (column 1, anchored west) meet above and below its centre.
      rampPanel.add (rampTimeField, new GridBagConstraints (0, 1, 2, 1, 0, 0, 
                                                            GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                            new Insets (5, 0, 5, 0), 0, 0));
      rampPanel.add (rampDownMinute, new GridBagConstraints (0, 2, 1, 1, 1.0, 1.0, 
                                                             GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                             new Insets (0, 0, 0, 0), 0, 0));
      rampPanel.add (rampUpSecond, new GridBagConstraints (1, 0, 1, 1, 1.0, 1.0, 
                                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                           new Insets (0, 0, 0, 0), 0, 0));
      rampPanel.add (rampDownSecond, new GridBagConstraints (1, 2, 1, 1, 1.0, 1.0, 
                                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                             new Insets (0, 0, 0, 0), 0, 0));
      
      // Delay Buttons
      JButton delayUpMinute = new BasicArrowButton (SwingConstants.NORTH);
      JButton delayDownMinute = new BasicArrowButton (SwingConstants.SOUTH);
      JButton delayUpSecond = new BasicArrowButton (SwingConstants.NORTH);
      JButton delayDownSecond = new BasicArrowButton (SwingConstants.SOUTH);
      
      unusedpanel.add (delayUpMinute, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, 
                                                              GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                              new Insets (0, 0, 0, 0), 0, 0));
      unusedpanel.add (delayField, new GridBagConstraints (0, 1, 2, 1, 1.0, 1.0, 
                                                           GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                           new Insets (0, 0, 0, 0), 0, 0));
      unusedpanel.add (delayDownMinute, new GridBagConstraints (0, 2, 1, 1, 1.0, 1.0, 
                                                                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                new Insets (0, 0, 0, 0), 0, 0));
      unusedpanel.add (delayUpSecond, new GridBagConstraints (1, 0, 1, 1, 1.0, 1.0, 
                                                              GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                              new Insets (0, 0, 0, 0), 0, 0));
      unusedpanel.add (delayDownSecond, new GridBagConstraints (1, 2, 1, 1, 1.0, 1.0, 
                                                                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                new Insets (0, 0, 0, 0), 0, 0));
      
      // Determine the minimum size of the component so we can set our preferred size correctly
      Dimension minSize = border1.getMinimumSize (buttonPanel);
      // Widens the panel to at least the titled border's minimum width plus 5, so the title is not
      // clipped when the contents are narrower. For example, contents 40 wide with a border
      // minimum of 70 give 75; the height takes the larger of the two.
      Dimension prefSize = buttonPanel.getPreferredSize ();
      prefSize.width = Math.max (prefSize.width, minSize.width + 5);
      prefSize.height = Math.max (prefSize.height, minSize.height);
      buttonPanel.setPreferredSize (prefSize);
      
      // Same sizing rule for the ramp panel and its title.
      minSize = border2.getMinimumSize (rampPanel);
      prefSize = rampPanel.getPreferredSize ();
      prefSize.width = Math.max (prefSize.width, minSize.width + 5);
      prefSize.height = Math.max (prefSize.height, minSize.height);
      rampPanel.setPreferredSize (prefSize);
      
      add (Box.createHorizontalGlue ());
      add (buttonPanel);
      add (rampPanel);
      add(Box.createHorizontalGlue ());
      
      // TODO: make a better looking textfield for the dimmer (if it actually becomes a dimmer value)
      {
         valueField.addActionListener (new ActionListener ()
         {
            public void actionPerformed (ActionEvent e)
            {
               // Ignored unless the element is a dimmer, so pressing Enter in relay or shutter
               // mode changes nothing.
               if (!isDimmerMode(SceneLinkControl.this))
               {
                  return;
               }
               try
               {
                  // Clamps to 0 to 100: typing 150 stores 100, and -5 stores 0. Text that does not
                  // parse leaves the level unchanged.
                  setLevel(SceneLinkControl.this, Integer.parseInt (valueField.getText ()));
                  if (getLevel(SceneLinkControl.this) > 100)
                  {
                     setLevel(SceneLinkControl.this,100);
                  }
                  else if (getLevel(SceneLinkControl.this) < 0)
                  {
                     setLevel(SceneLinkControl.this,0);
                  }
                  // Rewrites the field with the clamped value, so 150 is shown as 100.
                  refreshFields ();
               }
               catch (NumberFormatException ex)
               {
                  // Do nothing if we have bad input
               }
            }
         });
      }
      
      // Button listeners
      upButton.addMouseListener (new MouseAdapter ()
      {
         public void mouseClicked (MouseEvent e)
         {
            // Up flips the relay, so up and down do the same thing for on/off elements.
            if (isOnOffMode(SceneLinkControl.this))
            {
               setOn(SceneLinkControl.this,!isOn(SceneLinkControl.this));
            }
            else if (isDimmerMode(SceneLinkControl.this))
            {
               try
               {
                  // First adopts any typed level, clamped to 0 to 100, so the step starts from
                  // what the user sees; unparsable text keeps the stored level.
                  setLevel(SceneLinkControl.this, Integer.parseInt(valueField.getText ()));
                  if (getLevel(SceneLinkControl.this) > 100)
                  {
                     setLevel(SceneLinkControl.this,100);
                  }
                  else if (getLevel(SceneLinkControl.this) < 0)
                  {
                     setLevel(SceneLinkControl.this,0);
                  }
               }
               catch (NumberFormatException ex)
               {
                  // Do nothing if we have bad input
               }
               // Then steps up by one and caps at 100: typed 42 becomes 43, and typed 100 stays
               // 100.
               addLevel(SceneLinkControl.this,1);
               if (getLevel(SceneLinkControl.this) > 100)
               {
                  setLevel(SceneLinkControl.this,100);
               }
            } else if(isShutter) {
               
               // This local hides the field; it holds the shutter's own delay, or 0 when there is
               // no shutter value.
               int delay = 0;
               boolean shutterUp = false;
               
               if(shutterValue != null) {
                  delay = shutterValue.getDelayTime();
                  shutterUp = shutterValue.getShutterUp();
               }
               
               // Flips the direction and keeps the delay. With no prior value, the result is up
               // with a delay of 0.
               shutterValue = new SceneShutterSimpleValue(delay, !shutterUp);
               
            } else
            {
               // Error!
               System.out.println ("Unknown scene-type in scene-resource-control!");
            }
            // Runs after every branch, including the unknown type, so the fields always match the
            // state.
            refreshFields ();
          }
       });
       
       downButton.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             if (isOnOffMode(SceneLinkControl.this))
             {
                setOn(SceneLinkControl.this,!isOn(SceneLinkControl.this));
             }
             else if (isShutter) {
                
                int delay = 0;
                boolean shutterUp = false;
                
                if(shutterValue != null) {
                   delay = shutterValue.getDelayTime();
                   shutterUp = shutterValue.getShutterUp();
                }
                
                shutterValue = new SceneShutterSimpleValue(delay, !shutterUp);
                
             } else if (isDimmerMode(SceneLinkControl.this))
             {
                try
                {
                   // Same adoption of typed text as the up button, clamped to 0 to 100 before
                   // stepping.
                   setLevel(SceneLinkControl.this,Integer.parseInt(valueField.getText ()));
                   if (getLevel(SceneLinkControl.this) > 100)
                   {
                      setLevel(SceneLinkControl.this,100);
                   }
                   else if (getLevel(SceneLinkControl.this) < 0)
                   {
                      setLevel(SceneLinkControl.this,0);
                   }
                }
                catch (NumberFormatException ex)
                {
                   // Do nothing if we have bad input
                }
                // Steps down by one and floors at 0: typed 0 stays 0, and typed 1 becomes 0.
                subtractLevel(SceneLinkControl.this,1);
                if (getLevel(SceneLinkControl.this) < 0)
                {
                   setLevel(SceneLinkControl.this,0);
                }
             }
             else
             {
                // Error!
                System.out.println ("Unknown scene-type in scene-resource-control!");
             }
             refreshFields ();
          }
       });
       delayUpSecond.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             addDelay(SceneLinkControl.this,1000);
             refreshFields ();
          }
       });
       delayDownSecond.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             subtractDelay(SceneLinkControl.this,1000);
             if (getDelay(SceneLinkControl.this) < 0)
             {
                setDelay(SceneLinkControl.this,0);
             }
             refreshFields ();
          }
       });
       delayUpMinute.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             addDelay(SceneLinkControl.this,60000);
             refreshFields ();
          }
       });
       delayDownMinute.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             subtractDelay(SceneLinkControl.this,60000);
             if (getDelay(SceneLinkControl.this) < 0)
             {
                setDelay(SceneLinkControl.this,0);
             }
             refreshFields ();
          }
       });
       // Second arrows change the ramp time by 1000 ms and minute arrows by 60000 ms; the field is
       // redrawn after each click.
       rampUpSecond.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             addRampTime(SceneLinkControl.this,1000);
             refreshFields ();
          }
       });
       rampDownSecond.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             // Down steps floor at zero, so 30,000 ms minus a second stays positive, and 500 ms
             // minus a second gives 0 rather than -500.
             subtractRampTime(SceneLinkControl.this,1000);
             if (getRampTime(SceneLinkControl.this) < 0)
             {
                setRampTime(SceneLinkControl.this,0);
             }
             refreshFields ();
          }
       });
       rampUpMinute.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             addRampTime(SceneLinkControl.this,60000);
             refreshFields ();
          }
       });
       rampDownMinute.addMouseListener (new MouseAdapter ()
       {
          public void mouseClicked (MouseEvent e)
          {
             // Likewise, 30,000 ms minus a minute gives 0, not -30,000.
             subtractRampTime(SceneLinkControl.this,60000);
             if (getRampTime(SceneLinkControl.this) < 0)
             {
                setRampTime(SceneLinkControl.this,0);
             }
             refreshFields ();
          }
       });
    }
    
    /**
     * Overrides the preferred size so every arrow built here asks for 30 by 30, whatever the look
     * and feel's default.
     */
    private static BasicArrowButton createArrowButton(int direction) 
    {
       return new BasicArrowButton(direction) {
          public Dimension getPreferredSize()
          {
             return new Dimension(30, 30);
          }
       };
    }
    
    /**
     * Updates the dirty resource values with selected value.
     */
    public void submitValue (boolean commit, boolean current)
    {
       // Neither argument is read. Only the main value is set, rebuilt from the fields for the
       // type detected at the last refresh.
       if (isOnOff)
       {
          // Uses the delay copied at refresh together with the relay state as last toggled.
          resource.setValue(new SceneRelayValue(delay,on));
       }
       else if (isDimmer)
       {
          // Combines the delay, the ramp time and the clamped level as they stand now.
          resource.setValue(new SceneDimmerValue(delay,rampTime,level));
       }
       else if (isShutter)
       {
          // Sends the object taken from the resource, or the one built by the last arrow click,
          // with its own delay.
          resource.setValue(shutterValue);
       } else {
          //TODO: Add more scene-types
          System.out.println ("Unknown scene-type in submitting value for scene-resource!");
       }
    }
   
	/**
	 * Static accessors let the anonymous listeners read and write instance fields. The setters and
	 * the add and subtract helpers return the new value, which the callers here ignore.
	 */
	static int setLevel(SceneLinkControl w, int l)
	{
		return w.level=l;
	}
	
	static int getLevel(SceneLinkControl w)
	{
		return w.level;
	}
	
	static boolean isOnOffMode(SceneLinkControl w)
	{
		return w.isOnOff;
	}
	
	static boolean setOn(SceneLinkControl w, boolean i)
	{
		return w.on=i;
	}
	
	static boolean isOn(SceneLinkControl w)
	{
		return w.on;
	}
	
	static boolean isDimmerMode(SceneLinkControl w)
	{
		return w.isDimmer;
	}
	
	/**
	 * No bounds are applied here; the listeners cap the level afterwards.
	 */
	static int addLevel(SceneLinkControl w, int i)
	{
		return w.level+=i;
	}
	
	static int subtractLevel(SceneLinkControl w, int i)
	{
		return w.level-=i;
	}
	
	/**
	 * Changes the delay by the given milliseconds with no bound; the down listeners floor it at
	 * zero afterwards.
	 */
	static int addDelay(SceneLinkControl w, int i)
	{
		return w.delay+=i;
	}
	
	static int subtractDelay(SceneLinkControl w, int i)
	{
		return w.delay-=i;
	}
	
	static int getDelay(SceneLinkControl w)
	{
		return w.delay;
	}
	
	static int setDelay(SceneLinkControl w, int i)
	{
		return w.delay=i;
	}
	
	/**
	 * Ramp-time helpers mirror the delay ones: they add or subtract milliseconds without bounds,
	 * and the callers floor the result at zero.
	 */
	static int addRampTime(SceneLinkControl w, int i)
	{
		return w.rampTime+=i;
	}
	
	static int subtractRampTime(SceneLinkControl w, int i)
	{
		return w.rampTime-=i;
	}
	
	static int getRampTime(SceneLinkControl w)
	{
		return w.rampTime;
	}
	
	static int setRampTime(SceneLinkControl w, int i)
	{
		return w.rampTime=i;
	}
   
}
