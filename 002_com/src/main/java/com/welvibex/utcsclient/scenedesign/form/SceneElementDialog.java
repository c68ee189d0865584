/*
 * Edits a scene element in a tabbed dialog and leaves the original untouched until submit. The
 * element is deep-copied by a serialization round trip, and the panels edit only that copy. Submit
 * copies the result back onto the original through SceneElementPanel.copyTo and, for containers,
 * FunctionListPanel.populate. Cancelling throws the copy away. Callers read isConfirmed to tell a
 * submit from a cancel, and show resets it each time.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.scenedesign.scene.SceneController;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneContainer;
import com.welvibex.utcsclient.sceneproject.SceneItem;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * Dialog for configuring element on a SceneDesign scene. <br>
 * <br>
 * The construct requires the: <br>
 * - scene <br>
 * - parent - for swing<br>
 * - the scene-mode <br>
 * - the tabIndex - this selects if we want to show the basic tab or the function tab<br>
 * 
 */
public final class SceneElementDialog extends BaseDialog {
	private JTabbedPane tabs; // contains the element panel and, for containers, the function panel

	private SceneElementPanel elementPanel = null;
	private FunctionListPanel functionPanel = null; // null unless element is
	// a SceneContainer
	private SceneController scene;
	private boolean confirmed;
	private final JButton submitButton = ComponentFactory.createButton("gtext.submit");
	private SceneItem element;

	public SceneElementDialog(SceneController scene, Frame parent, Scene view, SceneItem element, int tabIndex) {
		super(parent);
		setResizable(true);
		tabs = new JTabbedPane();
		tabs.setFont(Theme.TAB_FONT);
		this.element = element;
		// The panels get the copy, so edits made in the dialog reach element only when submit
		// runs.
		SceneItem cloneNode = cloneElement(element);
		this.scene = scene;

		elementPanel = new SceneElementPanel(this, scene, view, cloneNode);
		// Refreshes the element's control images both when the window is being closed and after it
		// has closed.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent ev) {
				if (elementPanel != null) {
					elementPanel.refreshControls();
				}
			}

			public void windowClosing(WindowEvent ev) {
				if (elementPanel != null) {
					elementPanel.refreshControls();
				}
			}
		});
		tabs.setOpaque(false);
		tabs.addTab(Messages.getInstance().getMessage("text.resource_view_settings"),
				Messages.getInstance().getIcon("icon_settings.gif"), elementPanel);

		// The function tab exists only for containers, which makes it tab index 1.
		if (cloneNode instanceof SceneContainer) {
			functionPanel = new FunctionListPanel(view, (SceneContainer) cloneNode);
			tabs.addTab(Messages.getInstance().getMessage("text.resource_function_settings"), Messages.getInstance()
					.getIcon("icon_submenu2.png"), functionPanel);
		}
		setContent(tabs);

		// tabIndex 0 opens the settings tab; 1 opens the function tab with its last function
		// selected.
		tabs.setSelectedIndex(tabIndex);
		if (tabIndex == 1) {
			functionPanel.selectLast();
		}
		try {
			buildUi();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// create a clone by serializing the node and deserialize it
	private SceneItem cloneElement(SceneItem node) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(node);
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return (SceneItem) ois.readObject();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void show() {
		// Pressing Enter in the dialog triggers submit.
		getRootPane().setDefaultButton(submitButton);
		// Reset on every show so that an earlier submit does not carry over.
		confirmed = false;
		super.show();
	}

	/**
	 * Tells whether dialog was just shown and submit pressed
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	private void buildUi() throws Exception {
		setTitle("text.resource_element_dialog.scene_element_configuration");
		setHeader("text.resource_element_dialog.header_info", "icon_settings.gif");

		addButton(submitButton);
		addCancelButton();
		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Copies from the edited clone onto the original. The cast below holds because
				// functionPanel only exists when the clone, and so the original, is a
				// SceneContainer.
				if (elementPanel != null) {
					elementPanel.copyTo(element);
				}
				if (functionPanel != null) {
					functionPanel.populate((SceneContainer) element);
				}
				confirmed = true;
				dispose();
			}
		});
	}
}
