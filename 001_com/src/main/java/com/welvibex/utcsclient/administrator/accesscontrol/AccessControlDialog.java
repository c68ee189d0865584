/*
 * Shows and edits the server's web access control settings as a grid of check boxes. There is one
 * column each for USB, internal and external access, and one row per client feature. show()
 * fetches a WSAccessControl from the configuration service, copies it into the boxes through
 * populateCheckBoxes, and only then opens the dialog. On submit, AccessControlOkListener builds a
 * fresh WSAccessControl with applyToControl and sends it back. The restricted flag is shared
 * state: setRestricted sets it together with which boxes are editable, populateCheckBoxes forces
 * the restricted features to unselected, and the listener reads it to decide whether to ask before
 * enabling the open API.
 */
package com.welvibex.utcsclient.administrator.accesscontrol;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.WSAccessControl;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Each feature has three boxes built from the same text key, one per access path, so the boxes in
 * a row differ only by the panel they are placed in.
 */
public final class AccessControlDialog extends BaseDialog {

	/**
	 * Starts true, so until setRestricted(false) is called the scene view, scene design, web scene
	 * view and open API boxes are shown unselected whatever the server holds. Package-visible
	 * because the OK listener reads it.
	 */
	boolean restricted = true;
	
	/**
	 * Protected rather than private; the OK listener is attached to it in buildLayout.
	 */
	protected final JButton submitButton = ComponentFactory
			.createButton("gtext.submit");

	private final JCheckBox adminInternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_administrator");

	private final JCheckBox treeViewInternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_serviceview");

	private final JCheckBox sceneViewInternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_sceneview");

	private final JCheckBox sceneDesignInternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_scenedesign");

	private final JCheckBox ihcVisualInternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_ihcvisual");

	private final JCheckBox onlineDocInternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_onlinedoc");

	private final JCheckBox webSceneViewInternalCheckBox = ComponentFactory
				.createCheckBox("text.accesscontrol.enable_websceneview");

	/**
	 * Package-visible, like the other open API boxes, so the OK listener can read and clear it
	 * directly.
	 */
	final JCheckBox openApiInternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_openapi");
	
	private final JCheckBox adminExternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_administrator");

	private final JCheckBox treeViewExternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_serviceview");

	private final JCheckBox sceneViewExternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_sceneview");

	private final JCheckBox sceneDesignExternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_scenedesign");

	private final JCheckBox ihcVisualExternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_ihcvisual");

	private final JCheckBox onlineDocExternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_onlinedoc");

	private final JCheckBox webSceneViewExternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_websceneview");

	final JCheckBox openApiExternalCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_openapi");
	
	private final JCheckBox adminUsbCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_administrator");

	private final JCheckBox treeViewUsbCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_serviceview");

	private final JCheckBox sceneViewUsbCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_sceneview");

	private final JCheckBox sceneDesignUsbCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_scenedesign");

	private final JCheckBox ihcVisualUsbCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_ihcvisual");

	private final JCheckBox onlineDocUsbCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_onlinedoc");

	private final JCheckBox webSceneViewUsbCheckBox = ComponentFactory
				.createCheckBox("text.accesscontrol.enable_websceneview");

	final JCheckBox openApiUsbCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_openapi");

	/**
	 * Holds the server's record of whether the open API has already been in use; it is filled only
	 * when not restricted. The OK listener asks for confirmation only when this is unselected and
	 * at least one open API box is selected.
	 */
	final JCheckBox openApiUsedCheckBox = ComponentFactory
			.createCheckBox("text.accesscontrol.enable_openapi");

	/**
	 * Call before show(): populateCheckBoxes reads the flag when the dialog opens, so a later
	 * change would not clear or restore the restricted selections already shown.
	 */
	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
		// The administrator, service view, IHC visual and online documentation boxes are enabled
		// in both modes; only the scene, web scene and open API features follow the restricted
		// flag.
		adminInternalCheckBox.setEnabled(true);
		treeViewUsbCheckBox.setEnabled(true);
		treeViewInternalCheckBox.setEnabled(true);
		treeViewExternalCheckBox.setEnabled(true);

		sceneViewUsbCheckBox.setEnabled(!restricted);
		sceneViewInternalCheckBox.setEnabled(!restricted);
		sceneViewExternalCheckBox.setEnabled(!restricted);
		sceneDesignUsbCheckBox.setEnabled(!restricted);
		sceneDesignInternalCheckBox.setEnabled(!restricted);
		sceneDesignExternalCheckBox.setEnabled(!restricted);
		ihcVisualUsbCheckBox.setEnabled(true);
		ihcVisualInternalCheckBox.setEnabled(true);
		ihcVisualExternalCheckBox.setEnabled(true);
		onlineDocUsbCheckBox.setEnabled(true);
		onlineDocInternalCheckBox.setEnabled(true);
		// The external online documentation box is disabled in both modes, so the user can never
		// change it and applyToControl sends back whatever the server last returned for it.
		onlineDocExternalCheckBox.setEnabled(false);
		webSceneViewUsbCheckBox.setEnabled(!restricted);
		webSceneViewInternalCheckBox.setEnabled(!restricted);
		webSceneViewExternalCheckBox.setEnabled(!restricted);

		openApiUsbCheckBox.setEnabled(!restricted);
		openApiInternalCheckBox.setEnabled(!restricted);
		openApiExternalCheckBox.setEnabled(!restricted);
	}
	
	/**
	 * Copies the server values into the boxes. For restricted features the server value is
	 * replaced by false when restricted; for example, with m_sceneview_usb true and restricted
	 * true the box is cleared, and a later submit sends false for that field.
	 */
	private void populateCheckBoxes(WSAccessControl acs) {
		adminUsbCheckBox.setSelected(acs.m_administrator_usb);
		treeViewUsbCheckBox.setSelected(acs.m_treeview_usb);
		sceneViewUsbCheckBox.setSelected(restricted ? false : acs.m_sceneview_usb);
		sceneDesignUsbCheckBox.setSelected(restricted ? false : acs.m_scenedesign_usb);
		ihcVisualUsbCheckBox.setSelected(acs.m_ihcvisual_usb);
		onlineDocUsbCheckBox.setSelected(acs.m_onlinedocumentation_usb);
		adminInternalCheckBox.setSelected(acs.m_administrator_internal);
		treeViewInternalCheckBox.setSelected(acs.m_treeview_internal);
		sceneViewInternalCheckBox.setSelected(restricted ? false : acs.m_sceneview_internal);
		sceneDesignInternalCheckBox.setSelected(restricted ? false : acs.m_scenedesign_internal);
		ihcVisualInternalCheckBox.setSelected(acs.m_ihcvisual_internal);
		onlineDocInternalCheckBox.setSelected(acs.m_onlinedocumentation_internal);
		adminExternalCheckBox.setSelected(acs.m_administrator_external);
		treeViewExternalCheckBox.setSelected(acs.m_treeview_external);
		sceneViewExternalCheckBox.setSelected(restricted ? false : acs.m_sceneview_external);
		sceneDesignExternalCheckBox.setSelected(restricted ? false : acs.m_scenedesign_external);
		ihcVisualExternalCheckBox.setSelected(acs.m_ihcvisual_external);
		onlineDocExternalCheckBox.setSelected(acs.m_onlinedocumentation_external);

		webSceneViewUsbCheckBox.setSelected(restricted ? false : acs.m_websceneview_usb);
		webSceneViewInternalCheckBox.setSelected(restricted ? false : acs.m_websceneview_internal);
		webSceneViewExternalCheckBox.setSelected(restricted ? false : acs.m_websceneview_external);

		openApiUsbCheckBox.setSelected(restricted ? false : acs.m_openapi_usb);
		openApiInternalCheckBox.setSelected(restricted ? false : acs.m_openapi_internal);
		openApiExternalCheckBox.setSelected(restricted ? false : acs.m_openapi_external);

		// The open-API-used state and its colour hint are refreshed only in unrestricted mode; in
		// restricted mode the used box keeps its earlier state and the foregrounds are left
		// unchanged.
		if (!restricted) {
			this.openApiUsedCheckBox.setSelected(acs.m_openapi_used);

			// Blue text marks the open API boxes when the server reports the API as already used,
			// otherwise black.
			openApiUsbCheckBox.setForeground(acs.m_openapi_used ? Color.blue : Color.black);
			openApiInternalCheckBox.setForeground(acs.m_openapi_used ? Color.blue : Color.black);
			openApiExternalCheckBox.setForeground(acs.m_openapi_used ? Color.blue : Color.black);
		}

	}
	
	/**
	 * Writes every box into the given object, which the listener creates fresh for each submit. A
	 * few fields are forced rather than read from the form.
	 */
	void applyToControl(WSAccessControl acs) {
		
		// USB administrator access is always sent as true, matching the USB administrator box that
		// buildLayout disables.
		acs.m_administrator_usb = true;
		acs.m_treeview_usb = this.treeViewUsbCheckBox.isSelected();
		acs.m_sceneview_usb = this.sceneViewUsbCheckBox.isSelected();
		acs.m_websceneview_usb = this.webSceneViewUsbCheckBox.isSelected();
		acs.m_scenedesign_usb = this.sceneDesignUsbCheckBox.isSelected();
		acs.m_ihcvisual_usb = this.ihcVisualUsbCheckBox.isSelected();
		acs.m_onlinedocumentation_usb = this.onlineDocUsbCheckBox.isSelected();
		acs.m_openapi_usb = this.openApiUsbCheckBox.isSelected();
		acs.m_administrator_internal = this.adminInternalCheckBox.isSelected();
		acs.m_treeview_internal = this.treeViewInternalCheckBox.isSelected();
		acs.m_sceneview_internal = this.sceneViewInternalCheckBox.isSelected();
		acs.m_websceneview_internal = this.webSceneViewInternalCheckBox.isSelected();
		acs.m_scenedesign_internal = this.sceneDesignInternalCheckBox.isSelected();
		acs.m_ihcvisual_internal = this.ihcVisualInternalCheckBox.isSelected();
		acs.m_onlinedocumentation_internal = this.onlineDocInternalCheckBox.isSelected();
		acs.m_openapi_internal = this.openApiInternalCheckBox.isSelected();
		
		// External administrator access is always sent as false, whatever its disabled box shows.
		acs.m_administrator_external = false;
		acs.m_treeview_external = this.treeViewExternalCheckBox.isSelected();
		acs.m_sceneview_external = this.sceneViewExternalCheckBox.isSelected();
		acs.m_websceneview_external = this.webSceneViewExternalCheckBox.isSelected();
		acs.m_scenedesign_external = this.sceneDesignExternalCheckBox.isSelected();
		acs.m_ihcvisual_external = this.ihcVisualExternalCheckBox.isSelected();
		acs.m_onlinedocumentation_external = this.onlineDocExternalCheckBox.isSelected();
		acs.m_openapi_external = this.openApiExternalCheckBox.isSelected();

		// USB login is always sent as not required; no box controls this field.
		acs.m_usbLoginRequired_usb = false;
		
	}
	
	@Override
    public void show() {
        // Any failure while fetching settings is shown and the dialog is not opened, so
        // stale values cannot be submitted.
        try {
        	// The settings are fetched on every show(), so reopening the dialog reloads the
        	// server's current values instead of keeping the last edits.
        	ConnectionManager cm = ConnectionManager.getInstance();
        	ConfigurationService service = cm.getConfigurationService();
        	WSAccessControl acs = service.getWebAccessControl();
        	populateCheckBoxes(acs);
        } catch (Exception e) {
        	MessageDialog.showError(getOwner(), e);
        	return;
        }

        super.show();
        
    }

	/**
	 * Lays out the three FormPanels side by side in the same feature order, so each row lines up
	 * across the USB, internal and external columns.
	 */
	private void buildLayout()
	{
		setTitle("text.accesscontrol.server_settings");
		setHeader("text.accesscontrol.desc", "icon_toolbar_accesscontrol.gif");

		final FormPanel usbPanel = new FormPanel();
		usbPanel.setTitledBorder("text.accesscontrol.usb_settings");
		// The USB administrator box is never editable; applyToControl sends true for it
		// regardless.
		this.adminUsbCheckBox.setEnabled(false);
		usbPanel.addValueRow(this.adminUsbCheckBox);
		usbPanel.addValueRow(ihcVisualUsbCheckBox);
		usbPanel.addValueRow(treeViewUsbCheckBox);
		usbPanel.addValueRow(onlineDocUsbCheckBox);
		usbPanel.addValueRow(sceneViewUsbCheckBox);
		usbPanel.addValueRow(webSceneViewUsbCheckBox);
		usbPanel.addValueRow(sceneDesignUsbCheckBox);
		usbPanel.addValueRow(openApiUsbCheckBox);
		
		final FormPanel internalPanel = new FormPanel();
		internalPanel.setTitledBorder("text.accesscontrol.internal_settings");
		internalPanel.addValueRow(adminInternalCheckBox);
		internalPanel.addValueRow(ihcVisualInternalCheckBox);
		internalPanel.addValueRow(treeViewInternalCheckBox);
		internalPanel.addValueRow(onlineDocInternalCheckBox);
		internalPanel.addValueRow(sceneViewInternalCheckBox);
		internalPanel.addValueRow(webSceneViewInternalCheckBox);
		internalPanel.addValueRow(sceneDesignInternalCheckBox);
		internalPanel.addValueRow(openApiInternalCheckBox);

		
		final FormPanel externalPanel = new FormPanel();
		externalPanel.setTitledBorder("text.accesscontrol.external_settings");
		// The external administrator box is never editable; applyToControl sends false for it
		// regardless.
		this.adminExternalCheckBox.setEnabled(false);
		externalPanel.addValueRow(adminExternalCheckBox);
		externalPanel.addValueRow(ihcVisualExternalCheckBox);
		externalPanel.addValueRow(treeViewExternalCheckBox);
		externalPanel.addValueRow(onlineDocExternalCheckBox);
		externalPanel.addValueRow(sceneViewExternalCheckBox);
		externalPanel.addValueRow(webSceneViewExternalCheckBox);
		externalPanel.addValueRow(sceneDesignExternalCheckBox);
		externalPanel.addValueRow(openApiExternalCheckBox);
		
		final JPanel pane = new JPanel();
		// X_AXIS places the three panels left to right in a single row.
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		pane.add(usbPanel);
		pane.add(internalPanel);
		pane.add(externalPanel);
		
		addContent(pane);

		addButton(submitButton);
		addCancelButton();
		
		// Add the OK listener
		submitButton.addActionListener(new AccessControlOkListener(this));
	}

	/**
	 * Runs the dialog on its own: brand and locale are set first so the text keys resolve, and a
	 * bare Frame serves as owner. show() still needs a reachable server, otherwise it reports the
	 * error and does not open.
	 */
	public static void main(String[] args) {

		ResourceManager.getInstance().setBrand("administrator", "LK");
		ResourceManager.getInstance().setLocale("en", "GB");

		Frame frame = new Frame();
		new AccessControlDialog(frame).show();
	}

	/**
	 * Any failure while building the layout is printed and swallowed, so the dialog object is
	 * still returned even if its content is incomplete.
	 */
	public AccessControlDialog(Frame owner) {
		super(owner);

		try {
			buildLayout();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
