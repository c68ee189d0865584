/*
 * Menu action that applies its look-and-feel class through the look-and-feel manager, passing the
 * owner's stored menu components, then deselects every entry in the menu and selects only its own
 * item, keeping the radio items mutually exclusive.
 */
package com.welvibex.utcsclient.lookandfeel;

import com.welvibex.utcsclient.ui.LookAndFeelManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRadioButtonMenuItem;

class LookAndFeelAction extends AbstractAction {
	private LookAndFeelMenu	menu;
	private String			lookAndFeelClass;
	private	JRadioButtonMenuItem	menuItem;
	final LookAndFeelMenu owner;
	
	public LookAndFeelAction(LookAndFeelMenu owner, LookAndFeelMenu menu, JRadioButtonMenuItem menuItem, String lookAndFeelClass) {
		super();
		this.owner = owner;
		this.menu = menu;
		this.menuItem = menuItem;
		this.lookAndFeelClass = lookAndFeelClass;
	}

	public void actionPerformed(ActionEvent e) {
		LookAndFeelManager.getInstance().applyLookAndFeel(lookAndFeelClass, owner.menuComponents);
		Component[] menuComponents = menu.getMenuComponents();
		// Every component of the menu is cast to a radio item; the null check skips the loop when
		// no components are returned.
		for(int i = 0; menuComponents != null && i < menuComponents.length; i++) {
			((JRadioButtonMenuItem)menuComponents[i]).setSelected(false);
		}
		menuItem.setSelected(true);
	}
}
