package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * Dialog for configuring a Scene element
 */
public final class SceneElementDialog extends BaseDialog {
	private JTabbedPane tabbedPane;
	ResourcePanel resourceSettingsPanel = null;
	ResourceFunctionPanel functionSettingsPanel = null;
	private SceneElementManager scene;
	boolean accepted;
	private final JButton okButton = ComponentFactory.createButton("gtext.submit");
	Item element;

	/**
	 * Creates a new instance of SceneElementDialog
	 *
	 * @param scene the scene editor
	 * @param frame the owning frame
	 * @param projectScene scene for project to edit
	 * @param element scene element to be edited
	 * @param tab 0 to show the scene element settings tab, 1 to show the function settings tab
	 */
	public SceneElementDialog(SceneElementManager scene, Frame frame, Scene projectScene, Item element, int tab) {
		super(frame);
		setResizable(true);

		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(AppTheme.TOOLTIP_FONT);

		// The field keeps the original item, which OK later updates. The panels receive only the
		// copy, so cancelling leaves the original unchanged.
		this.element = element;
		element = copyElement(element); // We always edit a copy
		this.scene = scene;
		resourceSettingsPanel = new ResourcePanel(this, scene, projectScene, element);
		addWindowListener(new ElementWindowListener(this));

		tabbedPane.setOpaque(false);
		tabbedPane.addTab(ResourceManager.getInstance().getText("text.resource_view_settings"), ResourceManager.getInstance().getNonbrandImage("icon_settings.gif"), resourceSettingsPanel);

		// Only action items get the function settings tab.
		if (element instanceof ActionItem) {
			functionSettingsPanel = new ResourceFunctionPanel(projectScene, (ActionItem) element);
			tabbedPane.addTab(ResourceManager.getInstance().getText("text.resource_function_settings"), ResourceManager.getInstance().getNonbrandImage("icon_submenu2.png"), functionSettingsPanel);
		}

		addContent(tabbedPane);
		// 0 selects the resource tab and 1 selects the function tab. The function tab exists only
		// for action items.
		tabbedPane.setSelectedIndex(tab);
		if (tab == 1)
			functionSettingsPanel.selectLastRow();

		try {
			buildLayout();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is a deep copy made through Java serialization, so the item graph must be Serializable.
	 * It returns null if the copy fails.
	 */
	private Item copyElement(Item item) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(item);

			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream in = new ObjectInputStream(bais);
			return (Item) in.readObject();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Show the dialog
	 *
	 * @see com.welvibex.utcsclient.dialog.BaseDialog#show()
	 */
	@Override
	public void show() {
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
		// This is reset on each showing, so isAccepted() reflects only this showing.
		accepted = false;
		super.show();
	}

	/**
	 * Whether or not the OK button has been clicked
	 *
	 * @return whether or not the OK button has been clicked
	 */
	public boolean isAccepted() {
		return accepted;
	}

	private void buildLayout() {
		setTitle("text.resource_element_dialog.scene_element_configuration");
		setHeader("text.resource_element_dialog.header_info", "icon_settings.gif");

		addButton(okButton);
		addCancelButton();

		okButton.addActionListener(new ConfirmListener(this));
	}
}
