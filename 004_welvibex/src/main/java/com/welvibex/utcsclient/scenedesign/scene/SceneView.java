/*
 * Defines what the scene designer's views share: exposing a Swing component, adding and removing
 * widgets, rescaling, setting and clearing selection, and hit-testing and highlighting by point;
 * SceneCanvas and ScenePalette implement it.
 */
package com.welvibex.utcsclient.scenedesign.scene;

import com.welvibex.utcsclient.widget.SceneWidget;

import java.awt.Point;

import javax.swing.JComponent;

public interface SceneView {
	
	public abstract JComponent asComponent();

	public abstract void addWidget(SceneWidget newwidget);
	
	public abstract void removeWidget(SceneWidget widget);

	public abstract void rescale();

	public abstract void setSelection(SceneWidget[] array);

	public abstract SceneWidget findWidgetAt(int x, int y);

	public abstract void selectAt(Point whereAt);

	public abstract void highlightAt(Point whereAt);

	public abstract void clearSelection();

}
