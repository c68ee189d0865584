/*
 * Shows a scene as three stacked Swing layers sized to its background picture: the picture at the
 * bottom, freely placed widgets in the middle, and a transparent top layer that paints selection
 * icons and receives all mouse and key input. The inner handler finds the widget nearest the
 * pointer, drags it with optional grid snapping, keeps the selection and tooltip in step with the
 * pointer, and forwards each event to that widget. Widgets are kept both in a list, used for
 * hit-testing and rescaling, and as children of the widget layer; addWidget and removeWidget
 * update both.
 */
package com.welvibex.utcsclient.scenedesign.scene;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.scene.PreviewPanel;
import com.welvibex.utcsclient.scenedesign.form.AppController;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.PictureLoader;
import com.welvibex.utcsclient.widget.SceneWidget;
import com.welvibex.utcsclient.widget.SelectableWidget;
import com.welvibex.utcsclient.widget.menu.ActionMenuItem;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class SceneCanvas extends JLayeredPane implements SceneView {
	private Scene project;
	/**
	 * Path of the last background that loaded; a failed load falls back to it.
	 */
	private String backgroundPath;
	/**
	 * Pixel size of the current background image; it stays 0x0 until a picture loads, and every
	 * layer is sized to it.
	 */
	private Dimension sceneSize = new Dimension();

	private PreviewPanel backgroundLayer = new PreviewPanel();
	private JComponent widgetLayer;
	JComponent selectionLayer;

	SceneController listener;
	
	/**
	 * Widgets whose selection icon the top layer paints; null, or null entries, paint nothing.
	 */
	volatile SceneWidget selection[] = null;
	static final ImageIcon selectionIcon = Messages.getInstance().getIcon("selection_blue.png");

	private List widgets = new LinkedList();
	
	
		public JComponent getSelectionLayer() {
			return selectionLayer;
	}


		public JComponent asComponent() {
			return this;
		}
		
		
		List getWidgets(){
			return widgets;
		}
		
		public void setSelection(SceneWidget[] selection) {
			this.selection = selection;
			selectionLayer.repaint();
		}

	
		/**
		 * Project and listener are stored before the layers are built because the first background
		 * load reads the project; an exception while building is only printed.
		 */
		public SceneCanvas(Scene project, SceneController listener) {
			this.listener = listener; 
		
			this.project = project;
			// Because the starting path is recorded here, a failing first load finds
			// backgroundPath equal to the requested path and does not retry.
			backgroundPath = project.getBackgroundPath();

			try {
				buildLayers();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
		/**
		 * Rescales all widgets too 
		 */
		public void rescale(){
			// Holding the old Dimension works because loadBackground assigns a new Dimension
			// object instead of changing this one.
			Dimension oldSize = sceneSize;
			reloadBackground();
			Dimension newSize= sceneSize;
			double scaleX = newSize.getWidth() / oldSize.getWidth();
			double scaleY = newSize.getHeight()/oldSize.getHeight();
			// The guard runs after the division, so a 0x0 old size returns before its infinite or
			// NaN factors are used; e.g. 800x600 to 1200x900 scales every widget by 1.5 and 1.5.
			if ((scaleX==1 && scaleY==1) || oldSize.width == 0 || oldSize.height == 0) return;
			Iterator iter = widgets.iterator();
			while (iter.hasNext()) {
				SceneWidget widget = (SceneWidget) iter.next();
				widget.scale(scaleX, scaleY);
							}
			listener.layoutChanged();
		}

		public void addWidget(SceneWidget newwidget) {
			widgets.add(newwidget);
			// The widget layer has a null layout, so a widget gets no size unless it is set here.
			newwidget.setSize(newwidget.getPreferredSize());
			newwidget.setOpaque(false);
			this.widgetLayer.add(newwidget);
			
		}
		
		public void removeWidget(SceneWidget widget) {
			widgets.remove(widget);
			this.widgetLayer.remove(widget);
		}
		



		
		private void buildLayers() throws Exception {
		
			widgetLayer = new JPanel();
			selectionLayer = new JPanel() {
				public void paint(Graphics g) {
					super.paint(g);
					if (selection == null) return;
					for (int i=0; i<selection.length; i++) {
						if (selection[i] == null) continue;
						int x1 = selection[i].getLocation().x;
						int y1 = selection[i].getLocation().y;
						selectionIcon.paintIcon(this, g, x1+11, y1 +11);
					}
				}
			};
			
			
			SceneMouseHandler ml = new SceneMouseHandler();
			
			selectionLayer.setOpaque(false);
			backgroundLayer.setOpaque(false);
			widgetLayer.setOpaque(false);
			widgetLayer.setLayout(null);

		
			// The handler sits on the top layer because that layer lies over the others and
			// receives the pointer events; widgets see only what the handler forwards.
			selectionLayer.addMouseListener(ml);
			selectionLayer.addMouseMotionListener(ml);
			selectionLayer.addKeyListener(ml);

			reloadBackground();
			
			// Higher layer numbers paint above lower ones: background, then widgets, then the
			// selection and input layer.
			this.add(backgroundLayer, new Integer(JLayeredPane.DEFAULT_LAYER.intValue()    + 0));
			this.add(widgetLayer,     new Integer(JLayeredPane.DEFAULT_LAYER.intValue()    + 1));
			this.add(selectionLayer,  new Integer(JLayeredPane.DEFAULT_LAYER.intValue()    + 2));

			
		}
		
	
		/**Reloads project background
		 * 
		 */
		public void reloadBackground(){
			loadBackground(project.getBackgroundPath());
			this.resizeLayers();

		}
		
		private void loadBackground(String backpath){
			
			
			try {
				
				ImageIcon icon = PictureLoader.getInstance().loadPicture(backpath);
				sceneSize=new Dimension(icon.getIconWidth(),icon.getIconHeight());
				this.setSize(sceneSize);
				backgroundLayer.setImage(icon.getImage(), sceneSize);
				this.setPreferredSize(sceneSize);
				this.setMaximumSize(sceneSize);
				
		
				this.backgroundPath = backpath;
			} catch (ChainedException e2) {
				Dialogs.showError(this.getParent(), "text.error.failedloadingbackgroundpicture",e2);		
				// backgroundPath changes only on success, so the retry with the old path happens
				// at most once; if that load also fails, the paths are equal and the recursion
				// stops.
				if (backgroundPath!=null && !backgroundPath.equals(backpath)){
					//reload old path
					loadBackground(backgroundPath);
				}
			}
			
		}
		/**
		 * Gives the pane and all three layers the picture's size, so painting and mouse hits cover
		 * the whole scene.
		 */
		public void resizeLayers() {
			this.setSize(sceneSize);
			widgetLayer.setSize(sceneSize);
			selectionLayer.setSize(sceneSize);
			backgroundLayer.setSize(sceneSize);
		}
		
		/**
		 * Returns the widget whose hot spot (its location plus hot-spot offset) is nearest to (x,
		 * y) by squared distance, or null when the list is empty or that distance is 5625 or more.
		 */
		public SceneWidget findWidgetAt(int x, int y) {
			Iterator iter =widgets.iterator();
			SceneWidget seek =null;
			int maxdist=0;
			int dist;
			while (iter.hasNext()) {
				SceneWidget wid = (SceneWidget) iter.next();
					Point ps =wid.getHotSpot();
					Point loc = wid.getLocation();
					// E.g. a hot spot at (100,100) and a point at (130,140) give 30*30 + 40*40 =
					// 2500, under 5625, so it counts as a hit.
					dist = (ps.x+loc.x-x)*(ps.x+loc.x-x)+(ps.y+loc.y-y)*(ps.y+loc.y-y);
					// The first widget seeds the minimum; later ones replace it only when strictly
					// closer, so on a tie the earlier widget wins.
					if (seek == null){
						maxdist=dist;
						seek = wid;
					}
					if (dist < maxdist){
						maxdist=dist;
						seek=wid;
					}
					
			}
			// only widgets within 75 pixels count as hit
			if (seek!=null && maxdist < 75*75)
				return seek;			
				else return null;
		}
		
		public void selectAt(Point pos){
			SceneWidget seek = findWidgetAt(pos.x,pos.y);
			if (seek != null && seek instanceof SelectableWidget){
				setSelection(new SceneWidget[]{seek});
			} else {
				setSelection(null);		
			}
		}
		
		public void highlightAt(Point pos){
		}

		public void clearSelection() {
			setSelection(null);		
		}
		
	
	private class SceneMouseHandler extends MouseInputAdapter implements KeyListener{
		SceneWidget hoveredWidget;
		SceneWidget draggedWidget;
		int grabOffsetX;
		int grabOffsetY;
		/**
		 * Once a press is a popup trigger, every event forwarded to a widget reports a popup
		 * trigger until the next press.
		 */
		boolean popupPressed;
		boolean dragging = false;
		
		public final int GRID_X = 10;
		public final int GRID_Y = 10;
		
		// Delete removes the hovered widget, Alt+Enter triggers its default menu action
		public void keyPressed(KeyEvent e) {
			if (hoveredWidget==null) return;
			int keyCode =  e.getKeyCode();
			// For Delete only the low bits of the key code are compared, so other codes that share those bits
			// act the same way.
			if ((keyCode & 127) == KeyEvent.VK_DELETE){
				e.consume();
				listener.deleteWidget(hoveredWidget);
			} else {
				if (keyCode ==KeyEvent.VK_ENTER)
					if ((e.getModifiers() & InputEvent.ALT_MASK)==InputEvent.ALT_MASK){
						e.consume();
						ActionMenuItem item = hoveredWidget.getPopupMenu().getDefaultItem();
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
			handleMouse(e, true);
		}

		public void mouseDragged(MouseEvent e){
			handleMouse(e, true);
		}
		public void mouseEntered(MouseEvent e){
			handleMouse(e, true);
		}
		public void mouseExited(MouseEvent e){
			handleMouse(e, false);
		}
		
		
		public void mouseClicked(MouseEvent e){
			handleMouse(e, true);
		}
		
		public void mousePressed(MouseEvent e) {
			popupPressed = e.isPopupTrigger();		
			handleMouse(e, true);
		}
		
		
		public void mouseReleased(MouseEvent e){
			// Clearing dragging first sends the release through the hit-test path, so it is
			// forwarded to the widget under the pointer.
			dragging = false;
			handleMouse(e, true);
		}
		
		private synchronized void handleMouse(MouseEvent ee, boolean showSelection){

			SceneWidget oldselection = hoveredWidget;
			
			Point pt= ee.getPoint();
			int id = ee.getID();

			// New position is pointer plus grab offset; it is applied only if the top-left stays
			// inside the canvas, otherwise the widget stays put until the pointer returns.
			if (dragging) {
				// bounds
				if (pt.x+grabOffsetX>=0 && pt.y+grabOffsetY>=0 &&
						pt.x+grabOffsetX<SceneCanvas.this.getWidth() && pt.y+grabOffsetY< getHeight()) {
					Point pp = new Point(pt.x+grabOffsetX, pt.y+grabOffsetY);
					// snap to the grid while Ctrl is held
					if ((ee.getModifiersEx() & InputEvent.CTRL_DOWN_MASK)>0) {
						// Rounds down to multiples of 10, e.g. (57,143) becomes (50,140).
						pp.translate(-(pp.x % GRID_X), -(pp.y % GRID_Y));
					}
					draggedWidget.setPosition(pp);
				}
				// During a drag the hover target stays the dragged widget even when the pointer
				// moves off it.
				hoveredWidget = draggedWidget;
			} else {
				hoveredWidget = findWidgetAt(pt.x,pt.y);
				// a single left press on a widget starts dragging it
				if (id==501 && ee.getButton()==1 && ee.getClickCount()==1 && hoveredWidget !=null) {
					draggedWidget = hoveredWidget;
					Point pos = draggedWidget.getPosition();
					// Offset is widget position minus pointer, e.g. a widget at (200,100) pressed
					// at (215,120) gives (-15,-20), which keeps the widget at the same place
					// relative to the pointer.
					grabOffsetX = pos.x - pt.x;
					grabOffsetY = pos.y - pt.y;
					dragging = true;
					
					AppController.getInstance().getEditor().markModified();
					
				}
			}
			
		
			// The event forwarded below keeps canvas coordinates, ID, time, modifiers and click
			// count, with the hovered widget as its source.
			if (hoveredWidget!=null){
				// Focus moves to the top layer when the pointer first lands on a widget, so its
				// key listener can act on that widget.
				if (oldselection==null) selectionLayer.requestFocusInWindow();
				if (showSelection){
					setSelection(new SceneWidget[]{hoveredWidget});
					selectionLayer.setToolTipText(listener.getToolTip(hoveredWidget));
				} else {
					setSelection(null);
					selectionLayer.setToolTipText(null);
				}
				//Send the event to the widget
				hoveredWidget.dispatchMouseEvent( new MouseEvent(hoveredWidget, id, ee.getWhen(),
						ee.getModifiers(), pt.x,pt.y,
						ee.getClickCount(), ee.isPopupTrigger()||popupPressed) );
			} else {
				setSelection(null);
				selectionLayer.setToolTipText(null);
			}
		}
		
	}
}
