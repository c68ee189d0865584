/*
 * Holds the palette's widgets in a list kept in vertical order and places them in a fixed column:
 * after each add, each remove and each explicit layout call, the list is sorted by every widget's
 * current y and the widgets are repositioned one slot apart. widgetAt maps a y coordinate back to
 * a list index, so it relies on that sorted order.
 */
package com.welvibex.utcsclient.scenedesign.scene;

import com.welvibex.utcsclient.widget.SceneWidget;

import java.awt.Point;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

class WidgetColumn extends JPanel {
	List widgets = new LinkedList();
	/**
	 * Orders widgets by ascending y position.
	 */
	Comparator byY =new Comparator() {
      public int compare(Object o, Object o1) {
      	SceneWidget a, b;
        a = (SceneWidget)o;
        b = (SceneWidget)o1;
        return a.getPosition().y - b.getPosition().y;
      }
    };
    private final ScenePalette palette;

	WidgetColumn(ScenePalette parent){
		super();
		this.palette = parent;
	}

	/**Returns the widget under row parameter
	 * @param y current vertical position in the palette 
	 * @return widget at row
	 */
	public SceneWidget widgetAt(int y) {
		
		
		
		// The top SLOT_GAP pixels of each 75-pixel row are gap: y=80 falls in row 1's gap and
		// returns null, while y=100 returns widget 1.
		if ((y % ScenePalette.SLOT_HEIGHT) <  ScenePalette.SLOT_GAP) return null;
		int index = y/ScenePalette.SLOT_HEIGHT;
		if (index < widgets.size())
			return (SceneWidget) widgets.get(index);
		else return null;
	}

	public void layoutWidgets(){
		// Collections.sort is stable, so widgets with equal y keep their list order.
		Collections.sort(widgets, byY);

		int y = 0;
		int x = 47;
		for (Iterator iter = widgets.iterator(); iter.hasNext();) {
			SceneWidget wid = (SceneWidget)iter.next();
			// Widget i goes to (47, 42 + 75*i), e.g. the third to y=192.
			wid.setPosition(new Point(x, ScenePalette.FIRST_SLOT_Y+y*ScenePalette.SLOT_HEIGHT));
			y++;
		}
	}

	public boolean addWidget(SceneWidget widget){
		if (widget==null) return false;
		widget.setSize(widget.getPreferredSize());
		widget.setOpaque(false);
		widgets.add(widget);
		// The new widget's current y decides where it sorts before it is snapped to a row.
		layoutWidgets();
		add(widget);
		return true;
	}

	public boolean removeWidget(SceneWidget widget) {
		if (widget==null) return false;
		if (widgets.remove(widget)){
			layoutWidgets();
			remove(widget);
			return true;
		}
		return false;
	}
}
