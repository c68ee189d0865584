/*
 * Lets the user pick a day of the week with up and down arrow buttons around a read-only text
 * field, and writes the chosen day back to a resource element. The constructor builds the layout
 * through initComponents, buildLabel, buildPanel and styleButton, sizing the field to the widest
 * localized day name and filling dayItems. setResource stores the resource and, once it reports a
 * current value, shows that value through setDay; later updates are ignored. A button press sets a
 * held flag and moves the day index by one, clamped to 0..6, and a release clears the flag.
 * applyValue passes the index to TextValue.fromIndex and stores the result as the current value,
 * the target value or both.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.TextValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DayOfWeekControl extends ResourceControl
{
  /**
   * True from setResource until the resource's current value has been shown; updateFromResource
   * does nothing while it is false.
   */
  private boolean pending;
  private static final Logger logger = new Logger(DayOfWeekControl.class);
  /**
   * lastDayIndex and firstDayIndex are the bounds stepDay clamps to, and they match the slots of
   * dayNames.
   */
  private static final short lastDayIndex = 6;
  private static final short firstDayIndex = 0;
  /**
   * Monday is at slot 0 and Sunday at slot 6; a name's slot is the index stepDay moves and
   * applyValue sends to TextValue.fromIndex.
   */
  private static final String[] dayNames = new String[7];
  /**
   * Runs once when the class loads, so every instance shares the names localized at that moment.
   */
  static
  {
    dayNames[0] = Messages.getInstance().getString("gtext.monday");
    dayNames[1] = Messages.getInstance().getString("gtext.tuesday");
    dayNames[2] = Messages.getInstance().getString("gtext.wednesday");
    dayNames[3] = Messages.getInstance().getString("gtext.thursday");
    dayNames[4] = Messages.getInstance().getString("gtext.friday");
    dayNames[5] = Messages.getInstance().getString("gtext.saturday");
    dayNames[6] = Messages.getInstance().getString("gtext.sunday");
  }
  private Border buttonBorder = Theme.BUTTON_BORDER;
  private Border fieldBorder;
  //------------------------------------------------------------
  //Layout and Components
  //------------------------------------------------------------

  private GridBagLayout layout = new GridBagLayout();
  /**
   * Set only by setResource; getDisplayValue and applyValue dereference it, so they need
   * setResource to have run first.
   */
  private ResourceElement resource;
  /**
   * Created in buildLabel, which initComponents calls before it touches panel.
   */
  private JPanel panel;

  //------------------------------------------------------------
  //Increment/Decrement button Components
  //------------------------------------------------------------
  private Icon upIcon = Icons.getUpIcon();
  private Icon upRolloverIcon = Icons.getUpIcon();
  private Icon upPressedIcon = Icons.getUpIcon();
  private Icon downIcon = Icons.getDownIcon();
  private Icon downRolloverIcon = Icons.getDownIcon();
  private Icon downPressedIcon = Icons.getDownIcon();

  private JButton upButton = new JButton();
  private JButton downButton = new JButton();
  /**
   * Each flag is set by startRepeat and cleared by stopRepeat or by the stepDay loop once its
   * button is not selected.
   */
  private boolean upHeld = false;
  private boolean downHeld = false;

  //------------------------------------------------------------
  //Value field Components
  //------------------------------------------------------------

  private JTextField dayField = new JTextField();
  /**
   * Holds the same localized names in the same order as dayNames; setDay turns a name back into an
   * index with indexOf.
   */
  private Vector dayItems = new Vector();
  //------------------------------------------------------------
  //Working Values
  //------------------------------------------------------------

  private Color background;

  /** the current day name, as displayed
   */
  private String currentDay;
  /** a label to be used in conjunction with this control */
  private JLabel label = new JLabel();

  /** the current index in the list of days
   */
  private int dayIndex = 0;

  public DayOfWeekControl()
  {
    this(null);
  }

  /**
   * A null background keeps the panel's default color. An exception during setup is printed and
   * swallowed, leaving the control only partly built.
   */
  public DayOfWeekControl(Color background)
  {
    try
    {
      this.background = background;
      initComponents();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public boolean isEditable()
  {
    return true;
  }

  public void clearResource(ResourceElement resource)
  {
  }

  public void setResource(ResourceElement r)
  {
    resource = r;
    pending = true;
    updateFromResource(resource);
  }

  /**
   * The check reads updateFrom, but the day shown is taken from the stored resource.
   */
  public void updateFromResource(ResourceElement updateFrom)
  {
    if(pending)
    {
      if(updateFrom.hasCurrentValue())
      {
        pending = false;
        // The current value's text forms a message key in setDay, so text "friday" becomes
        // "gtext.friday".
        setDay(((TextValue) resource.getCurrentValue()).getText());
      }
    }
  }

  /** Returns a formatted target value for display.
   */
  public String getDisplayValue()
  {
    if (resource.hasTargetValue())
    {
      TextValue value = (TextValue) resource.getTargetValue();
      // Uses the same "gtext." key scheme as dayNames, so the target is shown in the user's
      // language.
      return Messages.getInstance().getString("gtext." + value.getText());
    }
    // Without a target value the display is empty.
    return "";
  }

  /** Initialization method for the components. Here is where all the components are
   * initialized
   */
  private void initComponents() throws Exception
  {
    // params, in order, are:  x, y, width, height, weight-x, weight-y,
    // anchor, fill, insets, pad-x, pad-y
    this.setLayout(layout);
    // buildLabel also creates panel, so it must run before panel is used on the next line.
    buildLabel();
    panel.setOpaque(false);
    this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0)
    );
  }

  /** builds the component's panel and label
   */
  private void buildLabel()
  {
    panel = buildPanel();
    label.setHorizontalTextPosition(SwingConstants.LEFT);
    label.setText(Messages.getInstance().getString("gtext.set_value") + ":");
    label.setFont(Theme.DEFAULT_FONT);
  }

  /** Pulls all the components together into one jpanel.*/
  private JPanel buildPanel()
  {
    fieldBorder = Theme.FIELD_BORDER;
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    if (background != null)
    {
      panel.setBackground(background);
    }
    upButton.setActionCommand("Up");
    upButton = styleButton(1, upButton);
    upButton.setToolTipText(Messages.getInstance().getString("gtext.increment_day_of_the_week"));
    downButton.setActionCommand("Down");
    downButton = styleButton(2, downButton);
    downButton.setToolTipText(Messages.getInstance().getString("gtext.decrement_day_of_the_week"));
    dayField.setBackground(new Color(255, 255, 254));
    dayField.setFont(Theme.DEFAULT_FONT);
    dayField.setBorder(fieldBorder);
    dayField.setRequestFocusEnabled(false);
    dayField.setToolTipText(Messages.getInstance().getString("gtext.day_of_the_week"));
    dayField.setEditable(false);
    dayField.setMargin(new Insets(2, 2, 2, 2));
    dayField.setHorizontalAlignment(SwingConstants.CENTER);

    // 60 pixels is the floor for the field width.
    int width = 60;

    // widen the field to fit the longest day name
    for (int i = 0; i < dayNames.length; i++)
    {
      // Each name is measured in the field's own font. If the widest name measures 78 pixels,
      // width becomes 78; if every name is narrower than 60, width stays 60.
      dayField.setText(dayNames[i]);
      width = Math.max(width, dayField.getPreferredSize().width);
    }
    
    // The measuring text is cleared, so no day shows until setDay runs.
    dayField.setText("");
    dayField.setPreferredSize(new Dimension(width, 26));

    // The field sits in row 1 between the up button in row 0 and the down button in row 2, and an
    // internal padding of 10 widens it beyond the measured width.
    panel.add(dayField, new GridBagConstraints(0, 1, 1, 1, 1, 0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(2, 2, 2, 2), 10, 0));
    panel.add(upButton, new GridBagConstraints(0, 0, 1, 1, 0, 0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(10, 4, 2, 2), 0, 0));
    panel.add(downButton, new GridBagConstraints(0, 2, 1, 1, 0, 0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(2, 4, 10, 2), 0, 0));

    populateDays();
    return panel;
  }
  private void populateDays()
  {
    for (int i = 0; i < dayNames.length; i++)
    {
      // Because i always equals the current size, each insert appends, which keeps dayItems in the
      // dayNames order.
      dayItems.insertElementAt(dayNames[i], i);
    }
  }

  /** Styling method for the increment and decrement buttons.
   * Passes into here the correct icons including possible rollover and pressed
   * ones that are required.
   * @param ord 1 for the increment button, 2 for the decrement button
   * @param b a button passed into the method with certain styling attributes attached
   * @return a button with new styling added from method
   */
  private JButton styleButton(int ord, final JButton b)
  {
    JButton prelimButton = b;

    // Any ord other than 1 or 2 leaves the icons and sizes unset and applies only the shared
    // styling below.
    switch (ord)
    {
      case 1:
        prelimButton.setIcon(upIcon);
        prelimButton.setRolloverIcon(upRolloverIcon);
        prelimButton.setPressedIcon(upPressedIcon);
        // Minimum, maximum and preferred size are all the icon size plus 5 pixels, so the layout
        // cannot stretch or shrink the button.
        prelimButton.setMinimumSize(new Dimension(upIcon.getIconWidth() + 5,
            upIcon.getIconHeight() + 5));
        prelimButton.setMaximumSize(new Dimension(upIcon.getIconWidth() + 5,
            upIcon.getIconHeight() + 5));
        prelimButton.setPreferredSize(new Dimension(upIcon.getIconWidth() + 5,
            upIcon.getIconHeight() + 5));
        break;
      case 2:
        prelimButton.setIcon(downIcon);
        prelimButton.setRolloverIcon(downRolloverIcon);
        prelimButton.setPressedIcon(downPressedIcon);
        prelimButton.setMinimumSize(new Dimension(downIcon.getIconWidth() + 5,
            downIcon.getIconHeight() + 5));
        prelimButton.setMaximumSize(new Dimension(downIcon.getIconWidth() + 5,
            downIcon.getIconHeight() + 5));
        prelimButton.setPreferredSize(new Dimension(downIcon.getIconWidth() + 5,
            downIcon.getIconHeight() + 5));
    }

    prelimButton.setRolloverEnabled(true);
    prelimButton.setBorder(buttonBorder);
    prelimButton.setMargin(new Insets(0, 0, 0, 0));
    prelimButton.setVerifyInputWhenFocusTarget(true);
    prelimButton.setContentAreaFilled(false);
    prelimButton.setFocusPainted(false);

    final JButton theButton = b;
    // A press starts stepping and a release stops it; the listener reads the button's action
    // command to tell up from down.
    theButton.addMouseListener(new MouseAdapter()
        {
          public void mousePressed(MouseEvent event)
          {
            startRepeat(theButton, event);
          }
          public void mouseReleased(MouseEvent event){

            stopRepeat(theButton, event);
          }
        });
    return prelimButton;
  }

  /** Method for setting the day. Could be pulled
   * from either the current value or a target value
   * on the controls.
   */
  public void setDay(final String day)
  {
    // The lookup gives the same localized string stored in dayItems. If it matches no entry,
    // indexOf returns -1 and the get on the next line throws.
    currentDay = Messages.getInstance().getString("gtext." + day);
    dayIndex = dayItems.indexOf(currentDay);
    dayField.setText((String) dayItems.get(dayIndex));
  }

  /** Returns the index of the selected day.
   */
  public int getDayIndex()
  {
    // Ranges from 0 (Monday) to 6 (Sunday) once a day has been set, and is 0 before that.
    return dayIndex;
  }
  
  /**
   * Steps the day up or down while the matching button is held.
   * @param which - action command ("Up" or "Down")
   */

  void stepDay(final String which)
  {
    String command = which;
    // Any command other than "Up" is treated as down.
    if (command.equals("Up"))
    {
      while (upHeld)
      {
        // Each pass moves one day and stops at Sunday without wrapping; pressing up on Sunday
        // leaves index 6.
        if (dayIndex < lastDayIndex)
        {
          dayIndex++;
        }

        dayField.setText((String) dayItems.get(dayIndex));
        // The loop ends when the button model reports not selected, which clears upHeld.
        if (!upButton.isSelected())
        {
          upHeld = false;
        }
      }
    }

    else
    {
      while (downHeld)
      {
        // Stops at Monday without wrapping to Sunday.
        if (dayIndex > firstDayIndex)
        {
          dayIndex--;
        }

        dayField.setText((String) dayItems.get(dayIndex));
        if (!this.downButton.isSelected())
        {

          downHeld = false;
        }
      }
    }

  }

  /** Startup method for the up and down buttons
   * @param which the pressed button
   */
  void startRepeat(final JButton which, final MouseEvent event)
  {
    // The held flag must be set before stepDay, because its loop runs only while the flag is true.
    String command = which.getActionCommand();
    if (command.equals("Up"))
    {

      upHeld = true;
    }
    else
    {
      downHeld = true;
    }
    stepDay(command);
  }

  /**
   * Clearing the flag here also lets a loop still in progress in stepDay end.
   */
  void stopRepeat(final JButton which, final MouseEvent event)
  {
    String command = which.getActionCommand();
    if (command.equals("Up"))
    {
      upHeld = false;
    }
    else
    {
      downHeld = false;
    }
  }
  public void applyValue(boolean cmtsTarget, boolean cmtsCurrent)
  {
    TextValue currentValue = (TextValue) resource.getCurrentValue();
    TextValue targetValue = (TextValue) resource.getTargetValue();
    // The two flags are independent. With both true and Wednesday selected, index 2 is converted
    // by TextValue.fromIndex and written as both the current and the target value.
    if (cmtsCurrent)
    {
      resource.setCurrentValue(TextValue.fromIndex(this.getDayIndex()));
    }

    if (cmtsTarget)
    {
      resource.setTargetValue(TextValue.fromIndex(this.getDayIndex()));
    }
  }
} /* end public DayOfWeekControl*/
