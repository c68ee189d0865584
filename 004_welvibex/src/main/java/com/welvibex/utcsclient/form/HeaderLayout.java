/*
 * Lays out one collapsible panel: the first child, the header button, gets the full inner width
 * and the stack's header height at the top, and every other child fills the space below it. Each
 * child then lays out its own contents.
 */
package com.welvibex.utcsclient.form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.ViewportLayout;

class HeaderLayout extends ViewportLayout {
	private final CollapsiblePanelStack cps;
	HeaderLayout(final CollapsiblePanelStack collapsiblePanelStack) {
		cps=collapsiblePanelStack;
	}
	public void layoutContainer(final Container parent) {
		Component[] c=parent.getComponents();
		Insets inset=parent.getInsets();
		int h=parent.getSize().height-inset.top-inset.bottom;
		int w=parent.getSize().width-inset.left-inset.right;
		for(int a=c.length-1;a>=0;a--) {
			int b=c.length-1-a;
			if (a==0) {
				c[a].setBounds(inset.left,inset.top,w,CollapsiblePanelStack.getHeaderHeight(cps));
			} else {
				c[a].setBounds(inset.left,inset.top+CollapsiblePanelStack.getHeaderHeight(cps),w,h-CollapsiblePanelStack.getHeaderHeight(cps));
			}
			c[a].doLayout();
		}
	}
}
