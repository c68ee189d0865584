/*
 * Builds a menu of radio items, one per look-and-feel the look-and-feel manager reports as
 * supported, with titles from localized resource texts. Each item gets an action that applies its
 * class and reselects the item, and the item matching the current look-and-feel starts selected.
 * setMenuComponents stores the components those actions hand to the manager; the actions read the
 * field at click time, so it can be set after construction.
 */
package com.welvibex.utcsclient.lookandfeel;

import com.welvibex.utcsclient.ui.LookAndFeelManager;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public class LookAndFeelMenu extends JMenu {
	/**
	 * Package-visible so each action reads it directly; null until setMenuComponents is called.
	 */
	Component[] menuComponents;

	/**
	 * Any exception while building items, such as from the resource or look-and-feel managers, is
	 * printed and swallowed, leaving the menu with whatever items were added before the failure.
	 */
	public LookAndFeelMenu() {
		// Populate the menu
		try {
			addLookAndFeelItems();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The five candidates follow the same pattern; an unsupported one is left out, so the menu may
	 * hold fewer items, or none.
	 */
	private void addLookAndFeelItems() {
		ResourceManager resourceManager = ResourceManager.getInstance();
		this.setText(resourceManager.getText("text.mainform.menu.lookandfeel"));
		
		if(LookAndFeelManager.getInstance().isSupported("javax.swing.plaf.metal.MetalLookAndFeel")) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(resourceManager.getText("text.mainform.menu.lookandfeel.metal"));
		// The menu passes itself both as owner, whose components are applied, and as the menu
		// whose items get deselected.
		item.addActionListener(new LookAndFeelAction(this, this, item, "javax.swing.plaf.metal.MetalLookAndFeel"));
		if(LookAndFeelManager.getInstance().isCurrent("javax.swing.plaf.metal.MetalLookAndFeel")) {
			item.setSelected(true);
		}
		this.add(item);
		}

		if(LookAndFeelManager.getInstance().isSupported("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(resourceManager.getText("text.mainform.menu.lookandfeel.windows"));
		item.addActionListener(new LookAndFeelAction(this, this, item, "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"));
		if(LookAndFeelManager.getInstance().isCurrent("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
			item.setSelected(true);
		}
		this.add(item);
		}
		
		if(LookAndFeelManager.getInstance().isSupported("com.incors.plaf.kunststoff.KunststoffLookAndFeel")) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(resourceManager.getText("text.mainform.menu.lookandfeel.kunststoff"));
		item.addActionListener(new LookAndFeelAction(this, this, item, "com.incors.plaf.kunststoff.KunststoffLookAndFeel"));
		if(LookAndFeelManager.getInstance().isCurrent("com.incors.plaf.kunststoff.KunststoffLookAndFeel")) {
			item.setSelected(true);
		}
		this.add(item);
		}
		
		if(LookAndFeelManager.getInstance().isSupported("com.sun.java.swing.plaf.motif.MotifLookAndFeel")) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(resourceManager.getText("text.mainform.menu.lookandfeel.motif"));
		item.addActionListener(new LookAndFeelAction(this, this, item, "com.sun.java.swing.plaf.motif.MotifLookAndFeel"));
		if(LookAndFeelManager.getInstance().isCurrent("com.sun.java.swing.plaf.motif.MotifLookAndFeel")) {
			item.setSelected(true);
		}
		this.add(item);
		}
		
		if(LookAndFeelManager.getInstance().isSupported("com.sun.java.swing.plaf.mac.MacLookAndFeel")) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(resourceManager.getText("text.mainform.menu.lookandfeel.mac"));
		item.addActionListener(new LookAndFeelAction(this, this, item, "com.sun.java.swing.plaf.mac.MacLookAndFeel"));
		if(LookAndFeelManager.getInstance().isCurrent("com.sun.java.swing.plaf.mac.MacLookAndFeel")) {
			item.setSelected(true);
		}
		this.add(item);
		}
	}
	
	/**
	 * Stored without copying; a later call changes what every following click passes to the
	 * manager.
	 */
	public void setMenuComponents(Component[] menuComponents) {
		this.menuComponents = menuComponents;
	}
}
