/*
 * Lays out CollapsiblePanelStack: the last offset+1 components stack from the top, each one header
 * height lower and with full body height, and the rest collapse to headers along the bottom.
 * Example: three panels, header 22, inner height 200, offset 0: the last gets y 0 and height 156,
 * the others y 155 and 177 with height 22.
 */
package com.welvibex.utcsclient.form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ViewportLayout;

class StackLayout extends ViewportLayout {
	private Vector panels;
	private int offset;
	private final CollapsiblePanelStack cps;
	StackLayout(final CollapsiblePanelStack collapsiblePanelStack) {
		cps=collapsiblePanelStack;
		panels=new Vector();
		offset=0;
	}
	public void layoutContainer(final Container parent) {
		Component[] c=parent.getComponents();
		int ax=1+offset;
		Insets inset=parent.getInsets();
		int h=parent.getSize().height-inset.top-inset.bottom;
		int w=parent.getSize().width-inset.left-inset.right;
		for(int a=c.length-1;a>=0;a--) {
			int b=c.length-1-a;
			if (ax==0) {
				c[a].setBounds(inset.left,inset.top+h-1+(b-c.length)*CollapsiblePanelStack.getHeaderHeight(cps),w,CollapsiblePanelStack.getHeaderHeight(cps));
			} else {
				ax--;
				c[a].setBounds(inset.left,b*CollapsiblePanelStack.getHeaderHeight(cps)+inset.top,w,h-(c.length-1)*CollapsiblePanelStack.getHeaderHeight(cps));
			}
			c[a].doLayout();
		}
	}
	public void setOffset(final int i) {
		offset=i;
	}

}
