/*
 * Shows the preview labels of one category as a vertical column and acts as the drag source for
 * all of them. The constructor asks the registry for the category's entries in catalog order,
 * turns each into a PreviewLabel and registers it for dragging. When a drag gesture starts on a
 * label, its tooltip and SceneObjectType are packed into a SceneElementTransferable that travels
 * to the drop target.
 */
package com.welvibex.utcsclient.scenedesign.palette;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.scenedesign.transfer.SceneElementTransferable;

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

/**
 * Das Ausgangspunkt fuer das Einfuegen vom neuen Element ist die SceneObjectType-Klasse,
 * die auch alle weiteren spezifische Information fuer das Element enthaelt. Allerdings
 * ist jedes Element bis zum Aufruf der Transferable-Klasse durch seinen Tooltip in 
 * das Scene Panel identifizierbar (ueber der Identifikationsvariablen tooltip)
 */
public final class ControlPanel extends JPanel implements DragGestureListener, DragSourceListener {

	public ControlPanel(String category) {
        super();
        try {
            initLayout();
            // A category with no entries yields an empty array and an empty panel; an exception is
            // printed and leaves the labels added so far in place.
            SceneObjectType types[]= SceneObjectRegistry.getInstance().findByType(category);
            
            for (int i = 0; i < types.length; i++) {
                addItem(types[i].createLabel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void addItem(PreviewLabel item) {
	    this.enableDrag((JComponent)item);
	    item.setAlignmentX(JComponent.CENTER_ALIGNMENT);
	    // A 15-pixel strut precedes every label, the first included, so the column starts with a
	    // gap.
	    add(Box.createVerticalStrut(15));
	    add(item);
	}
	
	private void initLayout() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(AppTheme.PANEL_GREY);
	}
	private void enableDrag(JComponent component) {
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
				component, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	/**
	 * The casts hold because enableDrag is private and its only caller, addItem, takes a
	 * PreviewLabel.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		dge.startDrag(DragSource.DefaultCopyDrop, 
				new SceneElementTransferable(((PreviewLabel)dge.getComponent()).tooltip, ((PreviewLabel)dge.getComponent()).type),
				this);
	}

	/**
	 * The drop outcome is ignored: the label stays in the palette whatever the target does with
	 * the transferred data.
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) { }

	public void dragEnter(DragSourceDragEvent dsde) { }

	public void dragExit(DragSourceEvent dse) { }

	public void dragOver(DragSourceDragEvent dsde) { }

	public void dropActionChanged(DragSourceDragEvent dsde) { }
	
}
