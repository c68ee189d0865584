/*
 * Lists the catalog's elements of one type as a vertical column of labels and lets the user drag
 * any of them. Each label is registered as a drag source with this panel as its listener. A
 * recognised gesture wraps the label's name and element info in a transferable for the drop target
 * to read. The other drag source callbacks do nothing.
 */
package com.welvibex.utcsclient.scenedesign.sceneelement;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.scenedesign.form.SceneElementInfo;
import com.welvibex.utcsclient.scenedesign.transferable.SceneElementTransferable;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class SceneElementPanel extends JPanel implements DragGestureListener, DragSourceListener 
{
	public SceneElementPanel(String sceneElementType) 
	{
		try 
		{
		    initLayout();
		    // An error here is printed and leaves the panel with whatever labels were added before
		    // it.
		    SceneElementInfo[] elements = SceneElementCatalog.getInstance().elementsOf(sceneElementType);
		    for (int i = 0; i < elements.length; i++) 
		    {
		    	SceneElementInfo e = elements[i];
			    addElement(e.createLabel());
			}
		} 
		catch (Exception e) 
		{
		    e.printStackTrace();
		}
	}

	public void addElement(SceneElementLabel sceneElement) 
	{
		registerDragSource(sceneElement);
		sceneElement.setAlignmentX(CENTER_ALIGNMENT);
		// A 15-pixel gap above each label spaces the column.
		add(Box.createVerticalStrut(15));
		add(sceneElement);
	}
    private void initLayout() throws Exception 
    {
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    	setBackground(Theme.panelColor);
    }
    private void registerDragSource(JComponent component) 
    {
    	// Both copy and move gestures are accepted, but the drag always starts with the copy
    	// cursor.
    	DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
		    component, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

	public void dragGestureRecognized(DragGestureEvent dge) 
	{
	    // The cast holds because only addElement registers components, and it only takes labels.
	    dge.startDrag(DragSource.DefaultCopyDrop, new SceneElementTransferable(
		    ((SceneElementLabel) dge.getComponent()).name, ((SceneElementLabel) dge
			    .getComponent()).sceneElement), this);
	}

	public void dragEnter(DragSourceDragEvent dsde) 
	{
	}

	public void dragOver(DragSourceDragEvent dsde) 
	{
	
	}

	public void dragExit(DragSourceEvent dse) 
	{

	}

	public void dropActionChanged(DragSourceDragEvent dsde) 
	{

	}

	public void dragDropEnd(DragSourceDropEvent dsde) 
	{

	}
}
