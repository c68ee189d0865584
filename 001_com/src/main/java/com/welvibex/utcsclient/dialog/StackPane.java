/*
 * Presents pages as a vertical accordion whose header buttons open their page. addPage wraps each
 * component in a panel with a header button and a scroll pane, names the panel by the page id, and
 * puts it at the front of the layer. A button click calls showPage, which finds the panel by name
 * and tells StackLayout which page to expand. rowHeight is the header height used by both layouts.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Stack of pages, each opened by its header button.
 */
public class StackPane extends JLayeredPane
{
  int rowHeight = 22;

  private StackLayout layout = new StackLayout(this);

  public StackPane()
  {
    try
    {
      init();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void init()
  {
    setBackground(AppTheme.PANEL_GREY);

    setVisible(true);
    setLayout(layout);

    setBorder(BorderFactory.createLoweredBevelBorder());
  }

  public void addPage(String id, String text, Component comp)
  {
    JButton button = ComponentFactory.createButton(text);
    button.addActionListener(new StackButtonListener(this));
    button.setActionCommand(id);
    button.setBorderPainted(true);

    JPanel panel = new JPanel();
    panel.setLayout(new FixedStackLayout(this));
    panel.add(button);

    JScrollPane pane = new JScrollPane();
    pane.setBorder(BorderFactory.createEmptyBorder());
    pane.setVisible(true);
    pane.getViewport().add(comp);
    pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    pane.setWheelScrollingEnabled(true);
    pane.getVerticalScrollBar().setUnitIncrement(20);
    pane.setAutoscrolls(true);
    panel.add(pane);

    panel.setName(id);

    add(panel);
    // Position 0 puts the new page first in getComponents, so StackLayout's count from the end
    // follows the order pages were added.
    setPosition(panel, 0);
    doLayout();
  }

  public void showPage(String id)
  {
    Component[] comps = getComponents();

    for (int i = comps.length - 1; i >= 0; i--)
    {
      // Every child needs a name, as addPage sets. An unknown id changes nothing, and with
      // duplicate ids the last-added match wins.
      if (comps[i].getName().equals(id))
      {
        layout.setIndex(comps.length - 1 - i);
        doLayout();
        comps[i].validate();
      }
    }
  }

}
