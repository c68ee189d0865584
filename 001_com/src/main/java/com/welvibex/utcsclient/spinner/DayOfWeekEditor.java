/*
 * Shows one weekday in a read-only field between an up and a down arrow button, and sends the
 * chosen day to an attached SceneResource. attach stores the resource and arms a one-shot load, so
 * refresh copies the resource's input weekday into the field only once per attach. Presses on the
 * arrows reach onButtonPressed through ButtonMouseListener, which marks that button held and steps
 * dayIndex between Monday and Sunday without wrapping. submit turns dayIndex into a Weekday and
 * sends it with an update, without one, or both, as its flags say.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.time.values.Weekday;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.IconFactory;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DayOfWeekEditor extends ValuePanel {
   
   private static final Logger  log                = new Logger(DayOfWeekEditor.class);
   /**
    * Inclusive bounds of dayIndex. Stepping stops at them instead of wrapping, so up on Sunday (6)
    * stays 6 and down on Monday (0) stays 0.
    */
   private static final short  lastDayIndex        = 6;
   private static final short  firstDayIndex       = 0;
   /**
    * Set by attach and cleared once refresh has loaded an input value, so later refreshes don't
    * overwrite a day the user has stepped to.
    */
   private boolean              pending;
   /**
    * Localized names in Monday-first order. A name's position here is the day index used by
    * dayItems, dayIndex and submit.
    */
   private static final String[] dayNames            = {
      ResourceManager.getInstance().getText("gtext.monday"),
      ResourceManager.getInstance().getText("gtext.tuesday"),
      ResourceManager.getInstance().getText("gtext.wednesday"),
      ResourceManager.getInstance().getText("gtext.thursday"),
      ResourceManager.getInstance().getText("gtext.friday"),
      ResourceManager.getInstance().getText("gtext.saturday"),
      ResourceManager.getInstance().getText("gtext.sunday")  };
   
   private Border               buttonBorder       = AppTheme.ETCHED_BORDER;
   private Border              fieldBorder;
   
   private GridBagLayout        layout             = new GridBagLayout();
   private SceneResource attribute;
   private JPanel               panel;
   private Icon                 upIcon             = IconFactory.createArrowUpIcon();
   private Icon                 upRolloverIcon     = IconFactory.createArrowUpIcon();
   private Icon                 upPressedIcon      = IconFactory.createArrowUpIcon();
   private Icon                 downIcon           = IconFactory.createArrowDownIcon();
   private Icon                 downRolloverIcon   = IconFactory.createArrowDownIcon();
   private Icon                 downPressedIcon    = IconFactory.createArrowDownIcon();
   private JButton              upButton           = new JButton();
   private JButton              downButton         = new JButton();
   private boolean              upHeld             = false;
   private boolean              downHeld           = false;
   private JTextField           dayField        = new JTextField();
   /**
    * Holds dayNames in the same order and is searched by setValue to turn a localized name back
    * into an index.
    */
   private Vector               dayItems           = new Vector();
   private Color                background;
   private String              currentValue;
   private JLabel               label   = new JLabel();
   /**
    * Position of the shown day in dayItems, from 0 for Monday to 6 for Sunday. It starts at 0
    * while the field is still blank.
    */
   private int dayIndex = 0;
   
   
   public DayOfWeekEditor() {
      this(null);
   }
   
   /**
    * @param background
    */
   public DayOfWeekEditor(final Color background) {
      super();
      try {
         this.background = background;
         layoutComponents();
      } catch (final Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public boolean isEditable() {
      return true;
   }
   
   @Override
   public void detach(final SceneResource attr) {}
   
   @Override
   public void attach(final SceneResource attr) {
      // The resource must be attached before getValueText or submit run, because both dereference
      // it without a null check.
      this.attribute = attr;
      // Arming pending and refreshing at once loads the input day now if the resource already has
      // one. Otherwise the first later refresh that finds an input value does it.
      pending =true;
      refresh(attr);
   }

   
   @Override
   public void refresh(final SceneResource attr) {
      // The weekday is read from the stored attribute, not from the argument, and setValue maps
      // its name to a localized label.
      if( pending && attr.hasInputValue()) {
         pending = false;
         setValue(((Weekday)this.attribute.getInputValue()).getName());
      }
   }
   
   @Override
   public String getValueText() {
      // With no output value the result is the empty string. Otherwise the weekday name is
      // localized through its gtext. key.
      String text = "";
      if (attribute.hasOutputValue()) {
         final Weekday day = (Weekday) this.attribute
                  .getOutputValue();
         text = ResourceManager.getInstance().getText(
                  "gtext." + day.getName());
      }
      return text;
   }
   
   private void layoutComponents() {
      setLayout(layout);
      initPanels();
      this.panel.setOpaque(false);
      this.add(this.panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
               GridBagConstraints.CENTER, GridBagConstraints.BOTH,
               new Insets(2, 2, 2, 2), 0, 0));
   }
   
   private void initPanels() {
      this.panel = createPanel();
      label.setHorizontalTextPosition(SwingConstants.LEFT);
      label.setText(ResourceManager.getInstance().getText("gtext.set_value")
               + ":");
      label.setFont(AppTheme.BOLD_DEFAULT_FONT);
   }
   
   private JPanel createPanel() {
      this.fieldBorder = AppTheme.BEVEL_BORDER;
      final JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      if (this.background != null)
         panel.setBackground(this.background);
      // The JButtons created with the fields are styled in place. Their action commands, Up and
      // Down, are what the press and release handlers compare against.
      this.upButton = styleButton(1, this.upButton);
      this.upButton.setToolTipText( ResourceManager.getInstance().getText("gtext.increment_day_of_the_week"));
      this.upButton.setActionCommand("Up");
      this.downButton = styleButton(2, this.downButton);
      this.downButton.setToolTipText( ResourceManager.getInstance().getText("gtext.decrement_day_of_the_week"));
      this.downButton.setActionCommand("Down");
      this.dayField.setBackground(new Color(255, 255, 254));
      this.dayField.setFont(AppTheme.BOLD_DEFAULT_FONT);
      this.dayField.setBorder(this.fieldBorder);
      this.dayField.setRequestFocusEnabled(false);
      this.dayField.setToolTipText( ResourceManager.getInstance().getText("gtext.day_of_the_week"));
      this.dayField.setEditable(false);
      this.dayField.setMargin(new Insets(2, 2, 2, 2));
      this.dayField.setHorizontalAlignment(SwingConstants.CENTER);
      // widen the field so that the longest day name fits
      int width = 60;
      // Each name is set in turn to measure its preferred width, and the widest becomes the fixed
      // width, but never less than 60; widths 48, 72 and 65 give 72. The text is cleared
      // afterwards.
      for (int i = 0; i < dayNames.length; i++) {
         this.dayField.setText(dayNames[i]);
         width = Math.max(width, this.dayField.getPreferredSize().width);
      }
      this.dayField.setText("");
      this.dayField.setPreferredSize(new Dimension(width, 26));
      // The rows stack the up button (row 0) above the field (row 1) and the down button (row 2).
      // Only the field stretches horizontally.
      panel.add(this.dayField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
               new Insets(2, 2, 2, 2), 10, 0));
      panel.add(this.upButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
               GridBagConstraints.CENTER, GridBagConstraints.NONE,
               new Insets(10, 4, 2, 2), 0, 0));
      panel.add(this.downButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
               GridBagConstraints.CENTER, GridBagConstraints.NONE,
               new Insets(2, 4, 10, 2), 0, 0));
      fillDayItems();
      return panel;
   }
   
   private void fillDayItems() {
      for (int i = 0; i < dayNames.length; i++) {
         this.dayItems.insertElementAt(dayNames[i], i);
      }
   }
   
   private JButton styleButton(final int direction, final JButton button) {
      final JButton n = button;
      // Direction 1 takes the up icons and 2 the down icons. Any other value skips the icons and
      // sizing but still gets the shared styling below. The minimum, maximum and preferred sizes
      // are the icon size plus 5, so a 10 by 8 icon gives a 15 by 13 button.
      switch (direction) {
         case 1: // up
            n.setIcon(this.upIcon);
            n.setRolloverIcon(this.upRolloverIcon);
            n.setPressedIcon(this.upPressedIcon);
            n.setMinimumSize(new Dimension(this.upIcon.getIconWidth() + 5,
                     this.upIcon.getIconHeight() + 5));
            n.setMaximumSize(new Dimension(this.upIcon.getIconWidth() + 5,
                     this.upIcon.getIconHeight() + 5));
            n.setPreferredSize(new Dimension(this.upIcon.getIconWidth() + 5,
                     this.upIcon.getIconHeight() + 5));
            break;
         case 2: // down
            n.setIcon(this.downIcon);
            n.setRolloverIcon(this.downRolloverIcon);
            n.setPressedIcon(this.downPressedIcon);
            n.setMinimumSize(new Dimension(this.downIcon.getIconWidth() + 5,
                     this.downIcon.getIconHeight() + 5));
            n.setMaximumSize(new Dimension(this.downIcon.getIconWidth() + 5,
                     this.downIcon.getIconHeight() + 5));
            n.setPreferredSize(new Dimension(this.downIcon.getIconWidth() + 5,
                     this.downIcon.getIconHeight() + 5));
            break;
      }
      n.setRolloverEnabled(true);
      n.setBorder(this.buttonBorder);
      n.setMargin(new Insets(0, 0, 0, 0));
      n.setVerifyInputWhenFocusTarget(true);
      n.setContentAreaFilled(false);
      n.setFocusPainted(false);
      n.addMouseListener(new ButtonMouseListener(this, n));
      return n;
   }
   
   public void setValue(final String value) {
      // The value is a weekday name used as a key suffix, and its localized text must equal one of
      // dayNames. Otherwise indexOf returns -1 and the get call throws
      // ArrayIndexOutOfBoundsException.
      this.currentValue = ResourceManager.getInstance().getText("gtext." + value);
      this.dayIndex = this.dayItems.indexOf(currentValue);
      this.dayField.setText((String) this.dayItems.get(this.dayIndex));
   }
   
   public int getDayIndex() {
      return this.dayIndex;
   }
   
   /**
    * Steps the shown day while the matching button is held.
    */
   void autoStep(final String direction) {
      // Each pass moves one day toward the bound, rewrites the field, and clears the held flag
      // once the button reports not selected. So a button that isn't selected gives exactly one
      // step per press. At a bound the index stays put.
      if (direction.equals("Up")) {
         while (this.upHeld) {
            if (this.dayIndex < lastDayIndex)
               this.dayIndex++;
            this.dayField.setText((String) this.dayItems.get(this.dayIndex));
            if (!this.upButton.isSelected())
               this.upHeld = false;
         }
      } else {
         while (this.downHeld) {
            if (this.dayIndex > firstDayIndex)
               this.dayIndex -= 1;
            this.dayField.setText((String) this.dayItems.get(this.dayIndex));
            if (!this.downButton.isSelected())
               this.downHeld = false;
         }
      }
   }
   
   /**
    * The held flag must be set before autoStep, because its loop runs only while that flag is
    * true. Any command other than Up counts as down.
    */
   void onButtonPressed(final JButton button, final MouseEvent e) {
      final String cmd = button.getActionCommand();
      if (cmd.equals("Up"))
         this.upHeld = true;
      else
         this.downHeld = true;
      autoStep(cmd);
   }
   
   void onButtonReleased(final JButton button, final MouseEvent e) {
      final String cmd = button.getActionCommand();
      if (cmd.equals("Up"))
         this.upHeld = false;
      else
         this.downHeld = false;
   }

   @Override
   public void submit(final boolean noupdate, final boolean update) {
      final Weekday oldTime = (Weekday) attribute
               .getInputValue();
      final Weekday displayTime = (Weekday) attribute
               .getOutputValue();
      // The two flags are checked independently. True and true sends the same day twice, first
      // with an update and then without; false and false sends nothing.
      if (update) 
         this.attribute.sendValue(Weekday.ofCode(getDayIndex()));
      if (noupdate)
         this.attribute.sendValueNoUpdate(Weekday.ofCode(getDayIndex()));
   }
}
