/*
 * Edits the server's web access-control settings as three side-by-side columns of checkboxes, one
 * each for USB, internal and external access, with the same eight feature toggles in each column.
 * show() fetches a WSAccessControl through ConnectionManager's configuration service and copies
 * its flags into the boxes. Submit builds a fresh WSAccessControl from the boxes and sends it
 * back, and the dialog closes only when that call succeeds. When advancedEnabled is true,
 * loadAccessControl leaves the scene view, scene design, web scene view and Open API boxes
 * unchecked whatever the server says, and setAdvancedEnabled(true) also disables them. Because the
 * flag is read at load time, setAdvancedEnabled must be called before show() to affect what is
 * loaded.
 */
package com.welvibex.utcsclient.administrator.accesscontrol;

import com.welvibex.utcs.webservice.WSAccessControl;
import com.welvibex.utcsclient.AppConstants;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class AccessControlDialog extends BaseDialog
{
   /**
    * Starts true, so unless setAdvancedEnabled(false) is called, the scene view, scene design, web
    * scene view and Open API boxes load unchecked and Submit skips the Open API confirmation.
    */
   private boolean advancedEnabled = true;

   /**
    * Wired in buildLayout to the handler that confirms, saves and closes.
    */
   protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");

   /**
    * Each label key is reused for the matching box in all three columns, so the columns are told
    * apart only by their panel border titles.
    */
   private final JCheckBox internalAdministratorBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_administrator");
   private final JCheckBox internalTreeViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_serviceview");
   private final JCheckBox internalSceneViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_sceneview");
   private final JCheckBox internalSceneDesignBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_scenedesign");
   private final JCheckBox internalIhcVisualBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_ihcvisual");
   private final JCheckBox internalOnlineDocBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_onlinedoc");
   private final JCheckBox internalWebSceneViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_websceneview");
   private final JCheckBox internalOpenApiBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_openapi");

   private final JCheckBox externalAdministratorBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_administrator");
   private final JCheckBox externalTreeViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_serviceview");
   private final JCheckBox externalSceneViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_sceneview");
   private final JCheckBox externalSceneDesignBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_scenedesign");
   private final JCheckBox externalIhcVisualBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_ihcvisual");
   private final JCheckBox externalOnlineDocBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_onlinedoc");
   private final JCheckBox externalWebSceneViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_websceneview");
   private final JCheckBox externalOpenApiBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_openapi");

   private final JCheckBox usbAdministratorBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_administrator");
   private final JCheckBox usbTreeViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_serviceview");
   private final JCheckBox usbSceneViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_sceneview");
   private final JCheckBox usbSceneDesignBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_scenedesign");
   private final JCheckBox usbIhcVisualBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_ihcvisual");
   private final JCheckBox usbOnlineDocBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_onlinedoc");
   private final JCheckBox usbWebSceneViewBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_websceneview");
   private final JCheckBox usbOpenApiBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_openapi");

   /**
    * Never placed in the layout; it only carries the server's m_openapi_used flag from load to
    * submit, where it decides whether enabling Open API needs confirmation.
    */
   private final JCheckBox openApiUsedBox = ComponentFactory.createCheckBox("text.accesscontrol.enable_openapi");

   public AccessControlDialog(Frame parent)
   {
      super(parent);

      // A failure while building the layout is only printed, so the dialog is still constructed,
      // possibly with an incomplete form.
      try
      {
         buildLayout();
         pack();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Stores the flag for the next load and sets which boxes the user may change; e.g.
    * setAdvancedEnabled(false) enables all twelve scene view, scene design, web scene view and
    * Open API boxes, while true disables them and the remaining rows get fixed states either way.
    */
   public void setAdvancedEnabled(boolean enabled)
   {
      advancedEnabled = enabled;

      internalAdministratorBox.setEnabled(true);
      usbTreeViewBox.setEnabled(true);
      internalTreeViewBox.setEnabled(true);
      externalTreeViewBox.setEnabled(true);
      usbSceneViewBox.setEnabled(!enabled);
      internalSceneViewBox.setEnabled(!enabled);
      externalSceneViewBox.setEnabled(!enabled);
      usbSceneDesignBox.setEnabled(!enabled);
      internalSceneDesignBox.setEnabled(!enabled);
      externalSceneDesignBox.setEnabled(!enabled);
      usbIhcVisualBox.setEnabled(true);
      internalIhcVisualBox.setEnabled(true);
      externalIhcVisualBox.setEnabled(true);
      usbOnlineDocBox.setEnabled(true);
      internalOnlineDocBox.setEnabled(true);
      // External online documentation is disabled for either argument; the USB and external
      // administrator boxes are not touched here and keep the disabled state set in buildLayout.
      externalOnlineDocBox.setEnabled(false);
      usbWebSceneViewBox.setEnabled(!enabled);
      internalWebSceneViewBox.setEnabled(!enabled);
      externalWebSceneViewBox.setEnabled(!enabled);
      usbOpenApiBox.setEnabled(!enabled);
      internalOpenApiBox.setEnabled(!enabled);
      externalOpenApiBox.setEnabled(!enabled);
   }

   /**
    * Copies each per-channel flag from the server object into its box; with advancedEnabled true
    * the advanced boxes are forced clear, e.g. m_sceneview_usb true still leaves usbSceneViewBox
    * unchecked.
    */
   private void loadAccessControl(WSAccessControl control)
   {
      usbAdministratorBox.setSelected(control.m_administrator_usb);
      usbTreeViewBox.setSelected(control.m_treeview_usb);
      usbSceneViewBox.setSelected(advancedEnabled ? false : control.m_sceneview_usb);
      usbSceneDesignBox.setSelected(advancedEnabled ? false : control.m_scenedesign_usb);
      usbIhcVisualBox.setSelected(control.m_ihcvisual_usb);
      usbOnlineDocBox.setSelected(control.m_onlinedocumentation_usb);

      internalAdministratorBox.setSelected(control.m_administrator_internal);
      internalTreeViewBox.setSelected(control.m_treeview_internal);
      internalSceneViewBox.setSelected(advancedEnabled ? false : control.m_sceneview_internal);
      internalSceneDesignBox.setSelected(advancedEnabled ? false : control.m_scenedesign_internal);
      internalIhcVisualBox.setSelected(control.m_ihcvisual_internal);
      internalOnlineDocBox.setSelected(control.m_onlinedocumentation_internal);

      externalAdministratorBox.setSelected(control.m_administrator_external);
      externalTreeViewBox.setSelected(control.m_treeview_external);
      externalSceneViewBox.setSelected(advancedEnabled ? false : control.m_sceneview_external);
      externalSceneDesignBox.setSelected(advancedEnabled ? false : control.m_scenedesign_external);
      externalIhcVisualBox.setSelected(control.m_ihcvisual_external);
      externalOnlineDocBox.setSelected(control.m_onlinedocumentation_external);

      usbWebSceneViewBox.setSelected(advancedEnabled ? false : control.m_websceneview_usb);
      internalWebSceneViewBox.setSelected(advancedEnabled ? false : control.m_websceneview_internal);
      externalWebSceneViewBox.setSelected(advancedEnabled ? false : control.m_websceneview_external);

      usbOpenApiBox.setSelected(advancedEnabled ? false : control.m_openapi_usb);
      internalOpenApiBox.setSelected(advancedEnabled ? false : control.m_openapi_internal);
      externalOpenApiBox.setSelected(advancedEnabled ? false : control.m_openapi_external);
      // Only in non-advanced mode is Open API usage remembered and shown: if the server reports it
      // as used, all three Open API boxes are drawn in blue, otherwise in black.
      if (!advancedEnabled)
      {
         openApiUsedBox.setSelected(control.m_openapi_used);
         usbOpenApiBox.setForeground(control.m_openapi_used ? Color.blue : Color.black);
         internalOpenApiBox.setForeground(control.m_openapi_used ? Color.blue : Color.black);
         externalOpenApiBox.setForeground(control.m_openapi_used ? Color.blue : Color.black);
      }
   }

   /**
    * Writes each box state into the given object, except three fields fixed regardless of the
    * form: USB administrator access is always true, external administrator access always false and
    * the USB login requirement always false; m_openapi_used is not written here.
    */
   private void saveAccessControl(WSAccessControl control)
   {
      control.m_administrator_usb = true;
      control.m_treeview_usb = usbTreeViewBox.isSelected();
      control.m_sceneview_usb = usbSceneViewBox.isSelected();
      control.m_websceneview_usb = usbWebSceneViewBox.isSelected();
      control.m_scenedesign_usb = usbSceneDesignBox.isSelected();
      control.m_ihcvisual_usb = usbIhcVisualBox.isSelected();
      control.m_onlinedocumentation_usb = usbOnlineDocBox.isSelected();
      control.m_openapi_usb = usbOpenApiBox.isSelected();

      control.m_administrator_internal = internalAdministratorBox.isSelected();
      control.m_treeview_internal = internalTreeViewBox.isSelected();
      control.m_sceneview_internal = internalSceneViewBox.isSelected();
      control.m_websceneview_internal = internalWebSceneViewBox.isSelected();
      control.m_scenedesign_internal = internalSceneDesignBox.isSelected();
      control.m_ihcvisual_internal = internalIhcVisualBox.isSelected();
      control.m_onlinedocumentation_internal = internalOnlineDocBox.isSelected();
      control.m_openapi_internal = internalOpenApiBox.isSelected();

      control.m_administrator_external = false;
      control.m_treeview_external = externalTreeViewBox.isSelected();
      control.m_sceneview_external = externalSceneViewBox.isSelected();
      control.m_websceneview_external = externalWebSceneViewBox.isSelected();
      control.m_scenedesign_external = externalSceneDesignBox.isSelected();
      control.m_ihcvisual_external = externalIhcVisualBox.isSelected();
      control.m_onlinedocumentation_external = externalOnlineDocBox.isSelected();
      control.m_openapi_external = externalOpenApiBox.isSelected();

      control.m_usbLoginRequired_usb = false;
   }

   /**
    * If loading fails, the error is reported and the dialog does not open.
    */
   public void show()
   {
      try
      {
         // Any exception from getting the service, the remote call or the copy lands in the catch
         // below, so the dialog opens only after the boxes hold the server's state.
         loadAccessControl(ConnectionManager.getInstance().getConfigurationService().getWebAccessControl());
      }
      catch (Exception e)
      {
         JOptionPane.showMessageDialog(getParent(), e.toString());
         return;
      }
      super.show();
   }

   /**
    * Every column adds its rows in the same order, administrator first and Open API last, so
    * matching features line up across the three panels.
    */
   private void buildLayout() throws Exception
   {
      // Setup header and title
      setTitle("text.accesscontrol.server_settings");
      setHeader("text.accesscontrol.desc", "icon_toolbar_accesscontrol.gif");

      // Build sub panel
      FormPanel usbPanel = new FormPanel();
      usbPanel.setBorderTitle("text.accesscontrol.usb_settings");

      // The USB administrator box is shown but never editable, and saveAccessControl sends true
      // for it whatever it shows.
      usbAdministratorBox.setEnabled(false);
      usbPanel.addRow(usbAdministratorBox);
      usbPanel.addRow(usbIhcVisualBox);
      usbPanel.addRow(usbTreeViewBox);
      usbPanel.addRow(usbOnlineDocBox);
      usbPanel.addRow(usbSceneViewBox);
      usbPanel.addRow(usbWebSceneViewBox);
      usbPanel.addRow(usbSceneDesignBox);
      usbPanel.addRow(usbOpenApiBox);

      // Build sub panel
      FormPanel internalPanel = new FormPanel();
      internalPanel.setBorderTitle("text.accesscontrol.internal_settings");

      internalPanel.addRow(internalAdministratorBox);
      internalPanel.addRow(internalIhcVisualBox);
      internalPanel.addRow(internalTreeViewBox);
      internalPanel.addRow(internalOnlineDocBox);
      internalPanel.addRow(internalSceneViewBox);
      internalPanel.addRow(internalWebSceneViewBox);
      internalPanel.addRow(internalSceneDesignBox);
      internalPanel.addRow(internalOpenApiBox);

      // Build sub panel
      FormPanel externalPanel = new FormPanel();
      externalPanel.setBorderTitle("text.accesscontrol.external_settings");

      // The external administrator box is locked the same way, and its value is always saved as
      // false.
      externalAdministratorBox.setEnabled(false);

      externalPanel.addRow(externalAdministratorBox);
      externalPanel.addRow(externalIhcVisualBox);
      externalPanel.addRow(externalTreeViewBox);
      externalPanel.addRow(externalOnlineDocBox);
      externalPanel.addRow(externalSceneViewBox);
      externalPanel.addRow(externalWebSceneViewBox);
      externalPanel.addRow(externalSceneDesignBox);
      externalPanel.addRow(externalOpenApiBox);

      JPanel container = new JPanel();
      // X_AXIS places the USB, internal and external panels left to right in the order they are
      // added.
      container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
      container.add(usbPanel);
      container.add(internalPanel);
      container.add(externalPanel);

      setContent(container);

      addButton(submitButton);
      addCancelButton();

      // On Submit the handler may first confirm enabling Open API, then saves; the dialog closes
      // only after the server accepts the new settings.
      submitButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            boolean ok = true;

            if (!advancedEnabled)
            {
               // The non-short-circuit | evaluates all three boxes; the result is true if Open API
               // is ticked for any channel.
               boolean openapiSet = usbOpenApiBox.isSelected() | internalOpenApiBox.isSelected()
                  | externalOpenApiBox.isSelected();
               // Confirmation is needed only when the server reported Open API as unused and it is
               // now ticked somewhere; e.g. used=false with only the internal box ticked asks,
               // while used=true never asks.
               if (!openApiUsedBox.isSelected() && openapiSet)
               {
                  // An answer of 0 is taken as OK; any other answer cancels the save.
                  ok = OptionDialog.askOkCancel(null,
                     "text.accesscontrol.openapi_about_to_be_enabled_title",
                     "text.accesscontrol.openapi_about_to_be_enabled_explained") == 0;
               }
            }
            if (ok)
            {
               try
               {
                  // A new object is filled rather than the loaded one, so the request carries
                  // exactly the fields saveAccessControl writes.
                  WSAccessControl control = new WSAccessControl();
                  saveAccessControl(control);
                  ConnectionManager.getInstance().getConfigurationService().setWebAccessControl(control);
               }
               catch (Exception e1)
               {
                  // On a failed save the error is shown and the dialog stays open with the user's
                  // choices intact.
                  JOptionPane.showMessageDialog(AccessControlDialog.this, e1.toString());
                  return;
               }
               dispose();
            }
            else
            {
               // After a declined confirmation the Open API boxes are cleared and the dialog stays
               // open, so a second Submit saves with Open API off.
               usbOpenApiBox.setSelected(false);
               internalOpenApiBox.setSelected(false);
               externalOpenApiBox.setSelected(false);
            }
         }
      });
   }

   /**
    * Sets the message bundle and locale from the AppConstants defaults before building the dialog,
    * then opens it over a new Frame; show() still needs the configuration service from
    * ConnectionManager.
    */
   public static void main(String[] args)
   {
      Messages.getInstance().loadBundle("administrator", AppConstants.DEFAULT_REGION);
      Messages.getInstance().setLocale(AppConstants.DEFAULT_LANGUAGE, AppConstants.DEFAULT_COUNTRY);
      Frame parentFrame = new Frame();
      AccessControlDialog dialog = new AccessControlDialog(parentFrame);
      dialog.show();
   }
}
