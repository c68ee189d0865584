/*
 * Shows views as stacked tabs in a layered pane, each tab a panel holding a title button and a
 * scroll pane around its view, placed by TabbedPanelLayout. addTab builds and stacks a tab, and
 * removeTab passes a tab's index to the layout as the active one.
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

public class TabbedPanel extends JLayeredPane
{

private int gap = 22;

private TabbedPanelLayout layout = new
TabbedPanelLayout(this);

public TabbedPanel()
{
	try
	{
		initLayout();
    }
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
}

private void initLayout()
	throws Exception
{
	this.setBackground(Theme.BACKGROUND_COLOR);
	this.setVisible(true);
	this.setLayout(layout);
	this.setBorder(BorderFactory.createLoweredBevelBorder());
}

public void addTab(final String id, final String title, final Component view)
{
	final JButton button = ComponentFactory.createButton(title);
	button.addActionListener(new TabButtonListener(this));
	button.setActionCommand(id);
	button.setBorderPainted(true);

	final JPanel panel = new JPanel();
	panel.setLayout(new TabPanelLayout(this));
	panel.add(button);

	// A scroll pane holds the view within the canvas
	final JScrollPane sp = new JScrollPane();
	sp.setBorder(BorderFactory.createEmptyBorder());
	sp.setVisible(true);
	sp.getViewport().add(view);
	// the vertical scroll bar is shown as needed
	sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	sp.setWheelScrollingEnabled(true);
	sp.getVerticalScrollBar().setUnitIncrement(20);
	sp.setAutoscrolls(true);
	panel.add(sp);
	// The name lets removeTab find this tab by its id.
	panel.setName(id);

	this.add(panel);
	// Position 0 puts the newest tab in front, so getComponents lists tabs in reverse order of
	// adding.
	this.setPosition(panel, 0);
	this.doLayout();
}

public void removeTab(final String id)
{
	final Component components[] = this.getComponents();
	for (int i=components.length-1; i >= 0; i--)
	{
		if (components[i].getName().equals(id))
		{
			// Reversing i counts tabs in adding order: with three tabs, the first added sits at
			// i=2 and gets index 0.
			layout.setActiveIndex(components.length - 1 - i);
			this.doLayout();
			components[i].validate();
		}
	}
}

}
