package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.BooleanValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Used to display ON/OFF values, possible values for selection
 * are: ON and OFF.
 * 
 *
 */
public class OnOffControl extends ResourceControl
{

  JTable table;
  private boolean needsRefresh;
  
  private final static int ON_ROW = 0;
  private final static int OFF_ROW = 1;
  private final static int RESOURCE_ROW = 2;
  private final static boolean DEFAULT_STATE = false;
  private GridBagLayout layout = new GridBagLayout();
  private ControllerResource resource;
  private JPanel panel;
  private Border border = Theme.etchedBorder;
  private Color background;
  
   /**
    * In all circumstances, this control is supported.
    * 
    * @return boolean true
    */
   public boolean isSupported ()
   {
      return true;
   }
   
   public OnOffControl () 
   {
      this (null);
   }
   
   public OnOffControl (Color background)
   {
      try
      {
         this.background = background;
         initLayout ();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   /**
    * Get the text that should be displayed for this resource.
    */
   public String getDisplayText ()
   {
      if (resource.hasValue ())
      {
         // This assumes the alternate value is a BooleanValue. Any other type throws
         // ClassCastException.
         BooleanValue state = (BooleanValue) resource.getAltValue ();
         return Messages.getInstance().getString(state.getMessageKey ());
      }
      else
      {
         return "";
      }
   }
   
   /**
    * Sets the resource for this control and forces it to be refreshed.
    */
   public void setResource (ControllerResource r)
   {
      resource = r;
      
      // Indicate that we need to refresh
      needsRefresh = true;
      
      updateFromResource (resource);
   }

	public void onResourceUpdated (ControllerResource r)
	{
	}
   
   /**
    * Updates this control based on the values from the resource.
    */
   public void updateFromResource (ControllerResource r)
   {
      if (needsRefresh && r.isLoaded ())
      {
         // Reset refresh flag
         needsRefresh = false;
         
         // This assumes the loaded main value is a BooleanValue. Otherwise it throws
         // ClassCastException.
         BooleanValue value = (BooleanValue) r.getValue ();
         selectRow (value.getValue ());
      }
   }
   
   /**
    * Init the layout for this control.
    */
   private void initLayout () throws Exception
   {
      // Add the layout
      this.setLayout (layout);
         
      // Init the panel
      refreshPanel ();
      panel.setOpaque(false);
      
      // Add the text area
      add (panel, new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, 
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (2, 2, 2, 2), 0, 0));
   }

   /**
    * Reload the panel
    */
   private void refreshPanel ()
   {
      // Create new panel
      panel = createPanel ();
   }
   
   /**
    * Create the panel containing the ON/OFF selection table.
    */
   private JPanel createPanel ()
   {
      JPanel tempPanel = new JPanel ();
      tempPanel.setLayout (new GridBagLayout ());
      
      // A null background keeps the look-and-feel default.
      if (background != null) tempPanel.setBackground (background);
      
      // Create array cotaining ON/OFF as options
      final String[][] data =
      {
         {Messages.getInstance().getString("gtext.on")}, // must be ON_ROW
         {Messages.getInstance().getString("gtext.off")} // must be OFF_ROW
      };
      
      String[] columnNames =
         {""};
      
      // Cells are read-only, so a click selects a row instead of starting to edit it.
      table = ComponentFactory.createTable(new DefaultTableModel(data, columnNames)
      {
         public boolean isCellEditable (int row, int column)
         {
            return false; 
         }
      });
      
      table.setRowHeight (24);
      
      table.setDefaultRenderer (Object.class, new DefaultTableCellRenderer ()
      {
         public Component getTableCellRendererComponent (JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
         {
            // The alignment is set on every call because the same renderer object is shared by all
            // cells.
            setHorizontalAlignment (SwingConstants.CENTER);
            super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
            return this;
         }
      });
      
      if (background != null) table.setBackground (background);
      table.setColumnSelectionAllowed (false);
      table.setShowHorizontalLines (true);
      table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
      table.setFont (Theme.emphasisFont);      
      table.setCellSelectionEnabled (false);
      table.setRowSelectionAllowed(true);
      table.setBorder (BorderFactory.createEtchedBorder ());
      tempPanel.add (table);
      
      
      return tempPanel;
   }
   
   /**
    * Select the row from the UI that represents the given ON/OFF selection.
    */
   private void selectRow (boolean selection)
   {      
      // Row indices must match the order of the data array in createPanel, with ON first and OFF
      // second.
      if (selection  == true)
      {
         table.setRowSelectionInterval (ON_ROW, ON_ROW);
      }
      else
      {
         table.setRowSelectionInterval (OFF_ROW, OFF_ROW);
      }
   }
   
   /**
    * Returns the value represented by the current table selection.
    */
   BooleanValue getSelectedValue (boolean main)
   {
      // Get the select row
      int row = table.getSelectedRow ();
      
      // If no row is selected, get out
      if (row == -1) return null;
      
      // Get resource value that corresponds to the table row
      // and handle its state
      switch (row)
      {
         case ON_ROW:
            return BooleanValue.TRUE;
         case OFF_ROW:
            return BooleanValue.FALSE;
            
            // The table only has two rows, so this row is not normally selected
         case RESOURCE_ROW:
            if (resource != null)
            {
               // Return the opposite value of the one we got in this resource
               BooleanValue value;
               ResourceValue resourceValue;
               // With main true this reads the main value, otherwise the alternate value. The
               // result is the opposite of what the resource currently holds.
               if (main)
                  resourceValue = resource.getValue ();
               else
                  resourceValue = resource.getAltValue ();
               // A value that is not a BooleanValue falls through to null, so nothing is
               // submitted.
               if (resourceValue instanceof BooleanValue)
               {
                  value = (BooleanValue) resourceValue;
                  BooleanValue newValue = BooleanValue.fromBoolean (!value.getValue ());
                  return newValue;
               }
            }
            return null;
      }
      return null;
   }
   
   /**
    * Updates the dirty resource values with selected value.
    */
   public void submitValue (boolean changeAltVal, boolean changeMainVal)
   {
      // The main and alternate values are each written only when their flag is set and a row is
      // selected.
      if (changeMainVal)
      {
         BooleanValue value = getSelectedValue (true);
         if (value != null)
         {
            resource.setValue (value);
         }
      }
      
      if (changeAltVal)
      {
         BooleanValue value = getSelectedValue (false);
         if (value != null)
         {
            resource.setAltValue (value);
         }
      }
   }
}
