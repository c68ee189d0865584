package com.welvibex.utcsclient.scenedesign.dragdrop;

import java.awt.Point;

import javax.swing.JComponent;

import com.welvibex.utcsclient.widget.DrawableComponent;

/**
 * Canvas on which scene elements are placed, selected and dragged during scene design.
 */
public interface SceneCanvas {
    /**
     * Das Swing-Component, das in der Layout-Klasse in den
     * Panel-Bereich integriert werden kann
     */
     public JComponent getView();
    
    /**
     * Fuegt ein neues Element in den Edit Bereich ein
     * @param element
     */
    public void addObject(DrawableComponent element);
    
    /**
     * Entfernt ein Element aus dem Edit Bereich
     * @param element
     */
    public void removeObject(DrawableComponent element);
    
    /**
     * loescht alle Elemente auf der Leinwand
     */
    public void clear();
    
    /**
     * Laedt eine neue Liste von Elementen auf die Canvas
     * @param ditems
     */
    public void setObjects(DrawableComponent ditems[]);
    
    /**
     * Liefert das Element, das an der uebergebenen Stelle liegt, oder
     * null, falls an dieser Stelle keines liegt
     * @param x
     * @param y
     */
    public DrawableComponent objectAt(int x, int y);
    
    /**
     * Legt das Element mit der Selection-Layer ueber die anderen und 
     * versetzt es in den Drag-Layer
     * @param p
     */
    public void select(Point p);
    
    /**
     * Verschiebt das Element mit dem Drag-Layer
     * @param shift
     */
    public void dragTo(Point shift);
    
    /**
     * Erzwingt eine Aktualisierung des gesamten Edit-Panel
     */
    public void refresh();
}
