package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.EnumTextRegistry;
import com.welvibex.utcsif.domain.resourcevalue.EnumValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 *
 * Class: EnumSpinnerControl
 *  Displays and supports selection of a new value
 * for an enumerated resource.
 *
 */

public class EnumSpinnerControl extends ResourceControl
{
	/**
	 * True from setResource until the resource first reports a current value; while it is false,
	 * later updateFromResource calls leave the field untouched.
	 */
	private boolean pending;
  private static final Logger logger = new Logger(EnumSpinnerControl.class);

  //------------------------------------------------------------
  //Layout and Components
  //------------------------------------------------------------
  private GridBagLayout layout = new GridBagLayout();
  private ResourceElement resource;
  private JPanel panel = new JPanel();

  //------------------------------------------------------------
  //Increment/Decrement button Components
  //------------------------------------------------------------
  private Icon upIcon = Icons.getUpIcon();
  private Icon upRolloverIcon = Icons.getUpIcon();
  private Icon upPressedIcon = Icons.getUpIcon();
  private Icon downIcon = Icons.getDownIcon();
  private Icon downRolloverIcon = Icons.getDownIcon();
  private Icon downPressedIcon = Icons.getDownIcon();
  private Border buttonBorder = Theme.BUTTON_BORDER;
 //Unused
  private JButton unusedButton = new JButton();
  private JButton upButton = new JButton();
  private JButton downButton = new JButton();
  private boolean upHeld = false;
  private boolean downHeld = false;

  //------------------------------------------------------------
  //Value field Components
  //------------------------------------------------------------

  private JTextField valueField = new JTextField();
  private Border fieldBorder;


  //------------------------------------------------------------
  //Working Values
  //------------------------------------------------------------
  private EnumValue currentValue;
  private Color background;


  /**Constructor that calls the Constructor with null parameter
   */
  public EnumSpinnerControl()
  {
    this(null);
  }

  public EnumSpinnerControl(Color background)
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

  public void setResource(ResourceElement r)
  {
    resource = r;
    pending = true;
    updateFromResource(resource);
  }

  public void clearResource(ResourceElement resource)
  {
  }

  /**Sizes the value field for all texts of the enumeration and shows the current value,
   * once the resource has a current value*/
  public void updateFromResource(ResourceElement updateFrom)
  {
    if(pending)
    {
      if(this.resource.hasCurrentValue())
      {
        pending = false;
      // Starting from the minimum size keeps the field at least 60 by 26 even when the enumeration
      // has no texts.
      Dimension prefDim = valueField.getMinimumSize();
      int maxWidth = prefDim.width;
      int maxHeight = prefDim.height;
      EnumValue oldValue = (EnumValue)resource.getCurrentValue();
      if (oldValue != null)
      {
        // Each text is set into the field in turn and its preferred size measured, so the field
        // becomes wide and tall enough for the longest text and does not resize while stepping.
        String[] values = EnumTextRegistry.getInstance().getEnumText(oldValue.getEnumId()).getTexts();
        if (values != null)
        {
          for (int i = 0; i < values.length; i++)
          {
            valueField.setText(values[i]);
            prefDim = valueField.getPreferredSize();
            maxWidth = Math.max(maxWidth, prefDim.width);
            maxHeight = Math.max(maxHeight, prefDim.height);
          }
        }
      }
      prefDim.width = maxWidth;
      prefDim.height = maxHeight;
      valueField.setPreferredSize(prefDim);
      // Replaces the last measured text with the real value; this also seeds currentValue, which
      // the buttons and applyValue start from.
      valueField.setText(formatCurrentValue());
        valueField.invalidate();
      // Revalidating the parent lets the container lay out again around the new preferred size.
      if (this.getParent() != null)
      {
        this.getParent().validate();
      }
      else
      {
        this.validate();
      }
      }
    }
  }

  /** Returns a formatted value for display if its not null otherwise returns an empty String
   * @return Formatted current value if it exists otherwise an empty String
   */
  public String formatCurrentValue()
  {
    // Side effect: a non-null current value overwrites currentValue, discarding any step not yet
    // applied.
    EnumValue value = (EnumValue)resource.getCurrentValue();
    if(value != null)
    {
        	currentValue = value;

      return resource.formatEnumValue(value);
    }
    else
    {
      return "";
    }

  }


  /** Returns a formatted target value for display.
   */
  public String getDisplayValue()
  {
    if (resource.hasTargetValue())
    {
      EnumValue value = (EnumValue)resource.getTargetValue();
      return resource.formatEnumValue(value);
    }
    return "";
  }


  public boolean isEditable()
  {
    return true;
  }

  /**
   * Sets the selected value as the current and/or target value of the resource.
   * @param cmtsTarget true to set the target value
   * @param cmtsCurrent true to set the current value
   */
  public void applyValue(boolean cmtsTarget, boolean cmtsCurrent)
  {
    // Both branches write currentValue, the value last shown in the field; it stays null until
    // formatCurrentValue has seen a current value.
    if (cmtsCurrent)
    {
      EnumValue value = (EnumValue)resource.getCurrentValue();
      resource.setCurrentValue((ResourceValue)currentValue);
    }

    if (cmtsTarget)
    {
      EnumValue targetValue = (EnumValue)resource.getTargetValue();
      resource.setTargetValue((ResourceValue)currentValue);
    }

  }

  /** Initialization method for the components. Here is where all the components are
   * initialized
   */
  private void initComponents() throws Exception
  {
    panel = buildPanel();
    panel.setOpaque(false);
	this.add(panel);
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
    // Action commands are set before styling because the press listener reads them to tell the
    // buttons apart.
    upButton = styleButton(1, upButton);
    upButton.setToolTipText(Messages.getInstance().getString("gtext.increment"));
    downButton.setActionCommand("Down");
    downButton = styleButton(2, downButton);
    downButton.setToolTipText(Messages.getInstance().getString("gtext.decrement"));
    valueField.setBackground(new Color(255, 255, 254));
    valueField.setFont(Theme.DEFAULT_FONT);
    valueField.setBorder(fieldBorder);
    valueField.setMinimumSize(new Dimension(60, 26));
    valueField.setRequestFocusEnabled(false);
    valueField.setToolTipText(Messages.getInstance().getString("gtext.state"));
    valueField.setEditable(false);
    valueField.setMargin(new Insets(2, 2, 2, 2));
    // valueField is read-only and not focusable, so its text is set only through the buttons and
    // updateFromResource.
    valueField.setSelectionStart(1);
    valueField.setHorizontalAlignment(SwingConstants.CENTER);

    panel.add(upButton, new GridBagConstraints(0, 0, 1, 1, 0, 0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(10, 4, 2, 2), 0, 0));
    panel.add(valueField, new GridBagConstraints(0, 1, 1, 1, 1, 0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(2, 2, 2, 2), 10, 0));
    panel.add(downButton, new GridBagConstraints(0, 2, 1, 1, 0, 0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 4, 10, 2), 0, 0));

    return panel;

  }

  /** Styling method for the buttons. Sets the icons, sizes and border of the button
   * and attaches the press/release listener.
   * @param ord 1 for the increment button, 2 for the decrement button
   * @param where the button to style
   * @return the styled button
   */
  private JButton styleButton(int ord, final JButton where)
  {
    JButton prelimButton = where;
    switch (ord)
    {
      case 1:
        prelimButton.setIcon(upIcon);
        prelimButton.setRolloverIcon(upRolloverIcon);
        prelimButton.setPressedIcon(upPressedIcon);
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

	 final JButton theButton = where;
	theButton.addMouseListener(new MouseAdapter(){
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

  /**
   * Steps the value up or down while the matching button is held.
   * @param which - action command ("Up" or "Down")
   */
  void repeatAction(final String which){
	  // Without a current value currentValue may still be null, so stepping is skipped.
	  if(!resource.hasCurrentValue()){
		  return;
	  }
	String command = which;
	if(command.equals("Up"))
	{
		// This loop runs on the thread delivering the mouse press. A plain JButton is normally not
		// selected, so the first pass clears upHeld and each press steps exactly once.
		while(upHeld)
		{

		currentValue = resource.nextValue(currentValue);

		valueField.setText(resource.formatEnumValue(currentValue));
        


		if(!upButton.isSelected()){
		  upHeld = false;
		}
	  }
	}
	else
	{
		while(downHeld)
		{
			currentValue = resource.previousValue(currentValue);
			valueField.setText(resource.formatEnumValue(currentValue));

			if(!downButton.isSelected())
			{

			downHeld = false;
			}
		}
	}

  }
  /**
   * Marks the pressed button as held and steps the value.
   * @param which - the pressed button
   */
  void startRepeat(final JButton which, final MouseEvent event){

    String command = which.getActionCommand();

    if(command.equals("Up"))
    {
		upHeld = true;
    }
    else
    {
      downHeld = true;
	}
    repeatAction(command);
  }
  /**
   * Clears the held flag of the released button; the stepping loop also leaves when the button
   * reports not selected.
   */
  void stopRepeat(final JButton which, final MouseEvent event){
    String command = which.getActionCommand();
    if(command.equals("Up"))
    {
      upHeld = false;
    }
    else
    {
      downHeld = false;
    }
  }



} /* end public EnumSpinnerControl*/
