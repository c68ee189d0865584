/*
 * Lists the scene's widgets as a vertical column of fixed-height slots and lets the user reorder
 * them by dragging. Three stacked layers do the work: SlotColumn draws a slot panel plus a thin
 * marker strip for each slot, WidgetColumn holds the widgets and snaps them to slot rows, and a
 * transparent top panel receives all mouse and key events through PaletteMouseHandler. A y
 * coordinate maps to a slot by dividing by SLOT_HEIGHT, and the first SLOT_GAP pixels of each slot
 * count as gap. Size changes flow from the slot column to every layer and then to the controller
 * through layoutChanged.
 */
package com.welvibex.utcsclient.scenedesign.scene;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.widget.SceneWidget;
import com.welvibex.utcsclient.widget.SelectableWidget;
import com.welvibex.utcsclient.widget.menu.ActionMenuItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputAdapter;

public class ScenePalette  extends JLayeredPane  implements  SceneView {


	
	/**
	 * Lighter and darker versions of the theme panel color, made by scaling each channel by 1.1
	 * and 0.9 and truncating; slot panels use the bright one and highlighted slots the dark one.
	 */
	static final Color brightColor = new Color((int)(1.1 * Theme.panelColor.getRed()),
			(int)(1.1 * Theme.panelColor.getGreen()),
			(int)(1.1 * Theme.panelColor.getBlue()));
	
	static final Color darkColor = new Color((int)(0.9 * Theme.panelColor.getRed()),
			(int)(0.9 * Theme.panelColor.getGreen()),
			(int)(0.9 * Theme.panelColor.getBlue()));
	/**
	 * Each slot is 75 pixels: a 10-pixel marker strip above a 65-pixel panel; widgets sit 42
	 * pixels down into their slot.
	 */
	public static final int SLOT_HEIGHT = 75;
	public static final int SLOT_GAP = 10;
	private static final int GRAB_OFFSET = 10;
	public static final int FIRST_SLOT_Y = 42;
	public static final int PALETTE_WIDTH = 500;

	
	Scene project;
	SceneController listener;
	WidgetColumn widgetColumn;
	JComponent eventPanel;
	SlotColumn slotPanel;

	public ScenePalette(Scene project, SceneController sceneController) {
		this.project=project;
		this.listener=sceneController;
		// buildLayout ends in refreshSize, which calls listener.layoutChanged, so the controller
		// must already be usable during construction.
		buildLayout();
	}

	private void buildLayout() {
		PaletteMouseHandler ml = new PaletteMouseHandler();
		eventPanel = new JPanel();
		eventPanel.setOpaque(false);
		eventPanel.addMouseListener(ml);
		eventPanel.addMouseMotionListener(ml);
		eventPanel.addKeyListener(ml);
	
		widgetColumn = new WidgetColumn(this);
		widgetColumn.setOpaque(false);
		widgetColumn.setLayout(null);
		
		slotPanel = new SlotColumn();
		// Slots at the bottom, widgets above them, and the event panel on top so it gets every
		// pointer event.
		add(slotPanel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() +0));
		add(widgetColumn, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() +1));
		add(eventPanel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() +2));

		
		refreshSize();
	}
	



	public JComponent asComponent() {
		return this;
	}

	public void addWidget(SceneWidget newWidget) {
		// The first widget uses the slot the column builds in its constructor; each later widget
		// appends one more.
		if (widgetColumn.addWidget(newWidget)){		
			slotPanel.addSlot();
			refreshSize();
		}
	}
	
	private void refreshSize(){
		// The slot column's size, set by resizeToSlots, drives every other layer.
		Dimension palsize = slotPanel.getSize();
		setMinimumSize(palsize);
		setMaximumSize(palsize);
		setPreferredSize(palsize);
		setSize(palsize);
		
		widgetColumn.setSize(palsize);
		eventPanel.setSize(palsize);
		listener.layoutChanged();
	}
	
	public void rescale(){
		
	}
	
	public void selectAt(Point pos) {
		SceneWidget seek = findWidgetAt(pos.x,pos.y);
		if (seek != null && seek instanceof SelectableWidget){
			setSelection(new SceneWidget[]{seek});
		} else {
			setSelection(null);		
		}
	}
	
	public void clearSelection(){
		slotPanel.highlightSlots(null);
		slotPanel.clearHover();
	}
	

	
	public void highlightAt(Point pos){
		// With no widgets the palette shows no insertion marker.
		if (widgetColumn.widgets.size() >0) slotPanel.hoverAt(pos.y);
	}

	
	public void setSelection(SceneWidget selection[]){
		// Each widget maps to its y position, which lies inside its own slot; null entries become
		// -1, whose remainder is below SLOT_GAP, so highlightSlots skips them.
		if (selection==null) selection = new SceneWidget[0];
		int sel[] = new int[selection.length];
		for (int i = 0; i < selection.length; i++) {
			if (selection[i]!=null)
				sel[i] = selection[i].getPosition().y;
			else sel[i] = -1;
		}
		
		slotPanel.highlightSlots(sel);
	}



	public void removeWidget(SceneWidget widget) {
		if (widgetColumn.removeWidget(widget)){	
			slotPanel.removeSlot();
			refreshSize();
		}
	}

	public SceneWidget findWidgetAt(int x, int y) {
		// Only y is used; each row spans the full palette width.
		return widgetColumn.widgetAt(y);
	}

	
	/**
	 * Stacks one 75-pixel slot per widget, at least one in all, then a shared 10-pixel pointer
	 * strip; slotWidgets holds each slot's strip in order with the pointer always last, so it has
	 * slotCount + 1 entries.
	 */
	class SlotColumn extends JPanel  {
		int slotCount = 0;
		/**
		 * addSlot calls minus removeSlot calls; the first add and the last remove leave the layout
		 * alone, so the constructor's slot always remains.
		 */
		int nesting = 0;
		List innerPanels = new ArrayList(5);		
		List slotWidgets = new ArrayList(5);		
		List outerPanels = new ArrayList(5);		
		List highlighted = new LinkedList(); 
		Dimension outerSize = new Dimension(PALETTE_WIDTH, SLOT_HEIGHT);
		/**
		 * 480x65: 20 narrower than the slot, and 10 shorter to leave room for the strip above it.
		 */
		Dimension innerSize = new Dimension(outerSize.width - 20, outerSize.height - 10);
		PaletteSlot pointer;
		
		SlotColumn(){
			// The pointer strip is made once and moved to the end whenever a slot is appended.
			pointer = createSlot();
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setOpaque(false);
			appendSlot();
		}
		
		public void removeSlot() {
			nesting--;
			if (nesting==0) return;
			JComponent pan = (JComponent) outerPanels.remove(outerPanels.size()-1);
			innerPanels.remove(innerPanels.size()-1);
			// size-2 is the last slot's strip, since the pointer holds the final entry.
			slotWidgets.remove(slotWidgets.size()-2);
			slotCount--;
			remove(pan);
			resizeToSlots();
		}
		


	
	
		public void addSlot() {
			nesting++;
			if (nesting==1) return;
			appendSlot();	
		}
		
		private void appendSlot(){
			
			// The pointer comes off first so the new slot goes before it; on the constructor's
			// call it is not yet added.
			if (slotCount > 0) {
				remove(pointer);
				slotWidgets.remove(slotWidgets.size()-1);
			}


			JPanel outerPanel = new JPanel(); 
			outerPanels .add(outerPanel);
			outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
			// Fixed sizes keep BoxLayout from stretching or shrinking the slot.
			outerPanel.setPreferredSize(outerSize);
			outerPanel.setMinimumSize(outerSize);
			outerPanel.setMaximumSize(outerSize);
			outerPanel.setSize(outerSize);
			outerPanel.setOpaque(false);
			
			JPanel inner =new JPanel();
			innerPanels.add(inner);
			inner.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, 
					brightColor.brighter(), brightColor.brighter(),brightColor.darker(), brightColor.darker()));

			inner.setPreferredSize(innerSize);
			inner.setMinimumSize(innerSize);
			inner.setMaximumSize(innerSize);
			inner.setSize(innerSize);
			inner.setOpaque(true);
			inner.setBackground(brightColor);
			
			PaletteSlot slot = createSlot();
			slotWidgets.add(slot);
			outerPanel.add(slot);
			outerPanel.add(inner);
			add(outerPanel);
			
			

			slotCount++;
			add(pointer);
			slotWidgets.add(pointer);
			resizeToSlots();
		}
	
		private void resizeToSlots(){
			// E.g. three slots give 3*75 + 10 = 235 pixels, the extra 10 being the trailing
			// pointer strip.
			setSize(PALETTE_WIDTH, SLOT_HEIGHT * slotCount + SLOT_GAP);
		}
	
		PaletteSlot createSlot() {
			return new PaletteSlot(ScenePalette.this);
		}
		
		private PaletteSlot hoveredSlot=null;

		
		public void clearHover(){
			if (hoveredSlot!=null) hoveredSlot.setSelected(false);
			hoveredSlot=null;
		}
		
		/**
		 * hovers the slot identified by mouse position
		 * @param y1
		 */
		public void hoverAt(int y1){
			
			PaletteSlot newSlot=null;
			
			// Picks the strip nearest to y, rounding up past half a slot: y=120 gives slot 1 with
			// remainder 45 > 37, so strip 2 lights; index slotCount is the trailing pointer.
			int slot = y1 / SLOT_HEIGHT;
			int yy = y1 % SLOT_HEIGHT;
			int slot1 = slot;
			if (yy>SLOT_HEIGHT/2) slot1++;

			if (0<=slot1 &&  slot1 < slotWidgets.size()) newSlot = (PaletteSlot) slotWidgets.get(slot1);



			// Only the previous strip is switched off, so at most one strip shows its marker.
			if (hoveredSlot!=null && newSlot!=hoveredSlot){
				hoveredSlot.setSelected(false);
			}
			if (newSlot!=null) newSlot.setSelected(true);
			hoveredSlot=newSlot;
		}
		
		public void highlightSlots(int[] rows) {
			clearHighlights();
			if (rows==null) rows = new int[0];
			for (int i = 0; i < rows.length; i++) {
				// Values are y positions; those in a gap strip highlight nothing, e.g. y=80 is
				// skipped while y=120 darkens panel 1.
				if (rows[i] % SLOT_HEIGHT<SLOT_GAP) continue;
				int row = rows[i] / SLOT_HEIGHT;
				if (row<innerPanels.size()){
					JPanel pan = (JPanel) innerPanels.get(row);
					pan.setBackground(darkColor);
					highlighted.add(pan);
				}
			}
		}
		
		
		/**
		 * The value is passed on as a y position, not a row index.
		 */
		public void highlightSlot(int row) {
			highlightSlots(new int[]{row});
		}
		
		
		private void clearHighlights(){
			if (highlighted.size()==0) return;
			Iterator iter = highlighted.iterator();
			while (iter.hasNext()) {
				JPanel pan = (JPanel) iter.next();
				pan.setBackground(brightColor);
				// Removing while iterating leaves the list empty for the next pass.
				iter.remove();				
			}
		}


		
	}


	

	/**
	 * Tracks the widget under the pointer on each move and drags it vertically, using the press y
	 * and the widget's starting y so it follows the pointer.
	 */
	private class PaletteMouseHandler  extends MouseInputAdapter implements KeyListener{
		SceneWidget hovered;
		/**
		 * Focus is requested once per entry so the key listener receives keys; leaving the palette
		 * resets this.
		 */
		boolean focusRequested = false;
		int pressY = 0;
		int widgetStartY = 0;
		private boolean dragging;



		// Delete removes the hovered widget, Alt+Enter triggers its default menu action
		public void keyPressed(KeyEvent e) {
			if (hovered==null) return;
			int keyCode =  e.getKeyCode();
			if ((keyCode & 127) == KeyEvent.VK_DELETE){
				e.consume();
				listener.deleteWidget(hovered);
			} else {
				if (keyCode ==KeyEvent.VK_ENTER)
					if ((e.getModifiers() & InputEvent.ALT_MASK)==InputEvent.ALT_MASK){
						e.consume();
						ActionMenuItem item = hovered.getPopupMenu().getDefaultItem();
						if (item!=null){
							item.press();
							item.release();
						}
					}
			}
			
		}

		public void keyReleased(KeyEvent e) {
			
		}

		public void keyTyped(KeyEvent e) {
			
		}
		
		public void mouseMoved(MouseEvent e){
			Point pos = e.getPoint();
			// hovered changes only on moves, so during a drag it stays the pressed widget.
			hovered = widgetColumn.widgetAt(pos.y);
			eventPanel.setToolTipText(listener.getToolTip(hovered));
			if (focusRequested == false) {
				eventPanel.requestFocusInWindow();
				focusRequested = true;
			}
			slotPanel.highlightSlot(pos.y);
		}

		public void mouseDragged(MouseEvent e){
			if (hovered==null) return;
			dragging = true;
			Point pos = e.getPoint();
			// Drags outside the palette's height leave the widget where it is.
			if (pos.y<0 || pos.y>=getHeight()) return;

			Point wp = hovered.getPosition();
			// E.g. a widget starting at y=42, pressed at 60 and dragged to 140, moves to 122.
			wp.y = widgetStartY + pos.y - pressY;
			hovered.setPosition(wp);
			
			// Sorting and snapping shift the other widgets around the dragged one; setting its
			// position again keeps it under the pointer instead of at its snapped row.
			widgetColumn.layoutWidgets();
			hovered.setPosition(wp);
			
			slotPanel.highlightSlots(new int[]{e.getPoint().y});

		}
		
		public void mousePressed(MouseEvent e) {
			Point pos = e.getPoint();
			if (hovered==null) return;
			// Popups are checked on both press and release because the platform may report the
			// trigger on either.
			if (e.isPopupTrigger()) 
				hovered.showPopupMenu(pos);
			else {
				slotPanel.clearHover();
				pressY = e.getPoint().y;
				widgetStartY = hovered.getPosition().y;
			}
		}
		
		
		public void mouseReleased(MouseEvent e){
			if (hovered==null) return;
			if (e.isPopupTrigger()) 
				hovered.showPopupMenu(e.getPoint());
			else {
				if (dragging ) {
					// The final layout snaps the dragged widget into the row its y sorted it into.
					widgetColumn.layoutWidgets();
					slotPanel.highlightSlots(new int[]{e.getPoint().y});
					slotPanel.clearHover();
					dragging=false;
				}
			}
		}
		
		public void mouseClicked(MouseEvent e){
			if (hovered==null) return;
			if (e.getClickCount()==2){
				// Opens the editor for the hovered widget's model on a double-click.
				listener.openEditor(project, hovered.getModel(), false, 0);
			}
		}
		

		
		public void mouseExited(MouseEvent e){
			// An empty selection clears all slot highlights, and the next entry asks for focus
			// again.
			setSelection(null);
			focusRequested = false;
		}
		


	}

}
