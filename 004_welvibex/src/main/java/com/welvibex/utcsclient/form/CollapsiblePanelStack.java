/*
 * Stacks named panels in a layered pane, each a header button over a scrolling body; StackLayout
 * shows one body at a time and reduces the rest to headers. Clicking a header calls removePanel
 * with that panel's name, which sets the layout offset to that panel's position so its body is the
 * one shown.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class CollapsiblePanelStack extends JLayeredPane {
	/**
	 * Header height in pixels, read by both layouts through getHeaderHeight.
	 */
	private int HEADERHEIGHT=22;
	private StackLayout layout;

	public CollapsiblePanelStack() {
		layout=new StackLayout(this);
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setBackground(Theme.panelColor);
		this.setVisible(true);
		this.setLayout(layout);
		this.setBorder(BorderFactory.createLoweredBevelBorder());
	}
	/**
	 * setPosition 0 moves the new panel to the front of its layer, index 0 of the component array,
	 * so the oldest panel ends up last.
	 */
	public void addPanel(String name,String heading,Component i) {
		JButton b=ComponentFactory.createButton(heading);
		b.addActionListener(new PanelButtonListener(this));
		b.setActionCommand(name);
		b.setBorderPainted(true);
		JPanel p=new JPanel();
		p.setLayout(new HeaderLayout(this));
		p.add(b);
		JScrollPane s=new JScrollPane();
		s.setBorder(BorderFactory.createEmptyBorder());
		s.setVisible(true);
		s.getViewport().add(i);
		s.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		s.setWheelScrollingEnabled(true);
		s.getVerticalScrollBar().setUnitIncrement(20);
		s.setAutoscrolls(true);
		p.add(s);
		p.setName(name);
		this.add(p);
		setPosition(p,0);
		doLayout();
	}
	/**
	 * Positions count from the end of the component array, matching the index StackLayout uses for
	 * its offset.
	 */
	public void removePanel(String name) {
		Component[] x=getComponents();
		for(int a=x.length-1;a>=0;a--) {
			if (x[a].getName().equals(name)) {
				layout.setOffset(x.length-1-a);
				doLayout();
				x[a].validate();
			}
		}
	}

static int getHeaderHeight(final CollapsiblePanelStack panelStack) {
		return panelStack.HEADERHEIGHT;
	}
}
