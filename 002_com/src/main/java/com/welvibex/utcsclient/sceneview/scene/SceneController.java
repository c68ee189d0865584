/*
 * Shows project scenes inside one Swing scroll pane. loadProject clears the old state, turns each
 * default-mode scene into a SceneEntry with one widget per recognised item, and selects the first
 * scene. setCurrentScene puts the chosen entry in the viewport, either framed with a title or in
 * the fullscreen image layout. It then activates that entry's widgets, tells the listeners, and
 * deactivates the previous entry's widgets, with the resource hub suspended during these steps.
 * sceneEntries is shared by loading, selection, refresh and reset. createWidget gives each widget
 * a popup menu built from the item's functions.
 */
package com.welvibex.utcsclient.sceneview.scene;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ResourceValueHub;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.resource.ResourceRegistry;
import com.welvibex.utcsclient.scene.SceneListener;
import com.welvibex.utcsclient.scene.SceneMode;
import com.welvibex.utcsclient.scene.SceneView;
import com.welvibex.utcsclient.sceneproject.ControlItem;
import com.welvibex.utcsclient.sceneproject.ResourceSceneProject;
import com.welvibex.utcsclient.sceneproject.ResourceStatusItem;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneContainer;
import com.welvibex.utcsclient.sceneproject.SceneFunction;
import com.welvibex.utcsclient.sceneproject.SceneItem;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.sceneview.form.MainFrame;
import com.welvibex.utcsclient.sceneview.widget.action.LinkToSceneAction;
import com.welvibex.utcsclient.sceneview.widget.action.ResourceControlAction;
import com.welvibex.utcsclient.sceneview.widget.action.ResourceToggleAction;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.widget.BaseSceneWidget;
import com.welvibex.utcsclient.widget.ControlWidget;
import com.welvibex.utcsclient.widget.ResourceStatusWidget;
import com.welvibex.utcsclient.widget.ResourceValueWidget;
import com.welvibex.utcsclient.widget.menu.BaseMenuItem;
import com.welvibex.utcsclient.widget.menu.ResourceMenuItem;
import com.welvibex.utcsclient.widget.menu.WidgetMenu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.PixelGrabber;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SceneController implements SceneView {
	// scroll pane that shows the current scene.
	private JScrollPane scrollPane;

	/**
	 * Maps each loaded Scene to its SceneEntry, so lookups follow Scene's equals and hashCode. The
	 * 5 is only an initial capacity.
	 */
	private Map sceneEntries = new HashMap(5);
	/**
	 * Null means no scene is selected; only setCurrentScene and unloadCurrent assign it.
	 */
	private Scene currentScene = null;
	
	/**
	 * Notified in registration order on each successful scene change; adding the same listener
	 * twice means it is called twice.
	 */
	List listeners = new LinkedList();


	/**
	 * Held by setCurrentScene and getCurrentScene around their use of currentScene.
	 */
	final private Object lock = new Object();

	public SceneController(JScrollPane scrollPane) {
		setScrollPane(scrollPane);

	}

	private void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;

		// Until a scene is selected, the viewport shows a plain panel in the theme background.
		showEmptyPanel();
	}

	/**
	 * Leaves nothing selected if the project has no scenes.
	 * Scenes not in the default mode are skipped by loadScene, and then setCurrentScene finds no
	 * entry and leaves nothing selected.
	 */
	public void loadProject(SceneProject project) {
		// just to make sure we start with a clean scene.
		reset();

		ResourceRegistry.getInstance().clear();

		ImageLoader.getInstance().setProject(project);
		Scene[] scenes = project.getScenes();
		for (int i = 0; i < scenes.length; i++) {
			// Scenes not in the default mode, or already in sceneEntries, are skipped by
			// loadScene.
			loadScene(scenes[i]);
		}

		// select the first scene
		if (scenes.length > 0)
			setCurrentScene(scenes[0]);
	}

	/**
	 * Unloads the current scene, leaving no scene selected. Unlike reset(),
	 * does not reset other internal state, such as the resource registry.
	 */
	private void unloadCurrent() {
		ResourceValueHub hub = ConnectionManager.getInstance()
				.getResourceHub();
		// The finally block lifts the suspension even if a widget's deactivate throws.
		hub.setSuspended(true);
		try {
			// getCurrentEntry returns null when nothing is selected, and deactivateWidgets then
			// does nothing.
			deactivateWidgets(getCurrentEntry());
			currentScene = null;
		} finally {
			hub.setSuspended(false);
		}
	}

	private void activateWidgets(SceneEntry entry) {
		if (entry == null)
			return;

		// Activates the widgets in the order the entry returns them.
		for (Iterator it = entry.getWidgets().iterator(); it.hasNext();) {
			BaseSceneWidget w = (BaseSceneWidget) it.next();
			w.activate();
		}
	}

	private void deactivateWidgets(SceneEntry entry) {
		if (entry == null)
			return;

		if (entry == null)
			return;

		for (Iterator it = entry.getWidgets().iterator(); it.hasNext();) {
			BaseSceneWidget w = (BaseSceneWidget) it.next();
			w.deactivate();
		}
	}

	private void showEmptyPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(Theme.BACKGROUND_COLOR);

		scrollPane.setViewportView(panel);
	}

	/**
	 * Clear all data, removing the scenes, and all widgets in them, and unload
	 * images.
	 */
	public void reset() {
		// Must run before sceneEntries is cleared, because unloadCurrent looks up the current
		// entry in that map to deactivate its widgets.
		unloadCurrent();

		ResourceRegistry.getInstance().clear();
		ImageLoader.getInstance().clear();
		sceneEntries.clear();
		showEmptyPanel();
	}

	public void addListener(SceneListener listener) {
		listeners.add(listener);
	}

	public void selectByName(String name) {
		// Scans every loaded scene; the map's iteration order is unspecified, so with duplicate
		// names which scene wins is not defined. If no name matches, the selection stays as it
		// was.
		for (Iterator it = sceneEntries.keySet().iterator(); it.hasNext();) {
			Scene s = (Scene) it.next();
			if (s != null) {
				if (s.getName().equals(name)) {
					setCurrentScene(s);
					break;
				}
			}
		}
	}

	public boolean matches(SceneMode mode) {
		// Compares by reference, the same test loadScene uses to accept a scene.
		return Scene.DEFAULT_MODE == mode;
	}

	public void setCurrentScene(Scene scene) {
		synchronized (lock) {
			// Reselecting the shown scene is a no-op, and so is passing null while nothing is
			// selected.
			if (scene == currentScene)
				return;

			// Scenes are loaded lazily on first selection. A non-default-mode scene leaves no
			// entry, so the null check below returns with the selection unchanged.
			if (!sceneEntries.containsKey(scene)) {
				try {
					// try to load it, and if fail, just return.
					loadScene(scene);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			SceneEntry entry = (SceneEntry) sceneEntries.get(scene);

			if (entry == null)
				return;
			Scene prevScene = currentScene;

			// Assigned before showEntry runs, because showEntry reads currentScene's title for its
			// caption.
			this.currentScene = scene;

			// The fullscreen layout is used only when the main frame's scene view is shown and the
			// preference is on.
			if (MainFrame.getInstance().isSceneViewShown() && isFullscreen()) {
				showImageEntry(entry);
			} else {
				showEntry(entry);
			}

			ResourceValueHub hub = ConnectionManager.getInstance()
					.getResourceHub();

			// suspend update while we set up the form.
			hub.setSuspended(true);
			try {
				// Order is: activate the new widgets, repaint, notify listeners, then deactivate
				// the old ones. For example, switching from A to B activates B's widgets, reports
				// B, and only then deactivates A's.
				activateWidgets(entry);
				scrollPane.repaint();

				for (Iterator it = listeners.iterator(); it.hasNext();) {
					SceneListener listener = (SceneListener) it.next();
					listener.onSceneChanged(scene);
				}
				
				if (prevScene != null) {
					SceneEntry prevEntry = (SceneEntry)sceneEntries.get(prevScene);
					deactivateWidgets(prevEntry);
				}
				
			} finally {
				hub.setSuspended(false);
			}
		}
	}

	public void refresh() {
		// Rebuilds the viewport with the same layout choice as setCurrentScene but leaves widget
		// activation alone. It returns when nothing is selected.
		SceneEntry entry = (SceneEntry) sceneEntries.get(currentScene);
		if (entry == null)
			return;

		if (MainFrame.getInstance().isSceneViewShown() && isFullscreen()) {
			showImageEntry(entry);
		} else {
			showEntry(entry);
		}
	}

	boolean isFullscreen() {
		// Reads the "full-fullscreen" preference, which is false when unset.
		return Messages.getInstance().getPreferences().getBoolean(
				"full-fullscreen", false);
	}

	void showEntry(SceneEntry entry) {
		// The viewport paints the theme background itself because every panel placed in it is
		// transparent.
		scrollPane.getViewport().setBackground(Theme.BACKGROUND_COLOR);
		scrollPane.getViewport().setOpaque(true);

		GridBagConstraints bag = new GridBagConstraints();
		// The entry and the title label share column 1 and get relative rows, so the label is
		// placed under the bevelled entry.
		bag.gridx = 1;

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);

		JPanel entryPanel = new JPanel();
		entryPanel.setOpaque(false);

		entryPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		entryPanel.add(entry);

		panel.add(Box.createVerticalGlue());
		panel.add(entryPanel, bag);

		JLabel label = ComponentFactory.createLabel();
		// Depends on currentScene being set already; setCurrentScene assigns it before calling
		// this.
		label.setText(currentScene.getTitle());
		label.setFont(Theme.LABEL_FONT);

		panel.add(label, bag);

		panel.add(Box.createVerticalGlue());
		scrollPane.setViewportView(panel);
	}

	void showImageEntry(SceneEntry entry) {
		// The fullscreen layout has no border or title. The viewport colour is taken from the
		// background image's top-left pixel, so the area around the scene matches the image.
		Image image = entry.getBackgroundImage();

		// default background color
		Color bkg = Theme.BACKGROUND_COLOR;

		if (image != null) {
			// get the color from the top left point.
			int pixels[] = new int[1];
			// Grabs the 1x1 region at (0,0) into pixels with offset 0 and scansize 1.
			PixelGrabber grabber = new PixelGrabber(image, 0, 0, 1, 1, pixels,
					0, 1);
			try {
				if (grabber.grabPixels()) {
					int pixel = pixels[0];
					// The false flag ignores alpha. For example, 0xFF336699 gives red 0x33, green
					// 0x66 and blue 0x99, fully opaque. If grabPixels returns false, the theme
					// colour stays.
					bkg = new Color(pixel, false);
				}
			} catch (InterruptedException e) {
				// do nothing, we just use the default.
			}

		}

		// A GridBagLayout holding a single component without constraints centres it in the
		// viewport.
		JPanel panel = new JPanel(true);
		panel.setLayout(new GridBagLayout());
		panel.setOpaque(false);
		panel.add(entry);

		scrollPane.getViewport().setBackground(bkg);

		scrollPane.setViewportView(panel);
	}

	public Scene getCurrentScene() {
		synchronized (lock) {
			return currentScene;
		}
	}

	public void loadScene(Scene scene) {
		// Only default-mode scenes get an entry; others are ignored here and in setCurrentScene.
		if (scene.getMode() != Scene.DEFAULT_MODE)
			return;

		if (!sceneEntries.containsKey(scene)) {

			SceneEntry entry = new SceneEntry(scene, this);
			// The entry is stored before its widgets are built, and containsKey keeps a scene from
			// being built twice.
			sceneEntries.put(scene, entry);

			SceneItem[] items = scene.getItems();
			for (int i = 0; i < items.length; i++) {
				entry.addWidget(createWidget(scene, items[i]));
			}
		}
	}

	public SceneEntry getCurrentEntry() {
		// Null when no scene is selected or the current scene has no entry.
		return (SceneEntry) sceneEntries.get(getCurrentScene());
	}

	public BaseSceneWidget createWidget(Scene scene, SceneItem item) {

		int method = 1;

		BaseSceneWidget w = null;

		// The widget class is chosen by the item's runtime type, tested in this order; any other
		// item type gives null.
		if (item instanceof ResourceSceneProject) {
			w = new ResourceValueWidget((ResourceSceneProject) item, method);
		} else if (item instanceof ResourceStatusItem) {
			w = new ResourceStatusWidget((ResourceStatusItem) item, method);
		} else if (item instanceof ControlItem) {
			w = new ControlWidget((ControlItem) item, method);
		}

		if (w != null) {
			w.setPopupMenu(createMenu(scene, item));

			// adjusts the tooltip locaton so it appears above or left of the
			// center depending on the size.
			Point p = new Point(w.getScenePosition());
			Dimension d = w.getPreferredSize();
			// Moves the tooltip anchor up and left by a quarter of the size. For example, a 40x20
			// widget at (100,80) gets its tooltip at (90,75).
			p.translate(-d.width / 4, -d.height / 4);

			w.setTooltipLocation(p);
			w.setToolTipText(item.getTooltip());
		}

		return w;
	}

	/** creates the menu for the provided scene item */
	private WidgetMenu createMenu(Scene scene, SceneItem item) {
		WidgetMenu menu = new WidgetMenu(item);

		BaseMenuItem mi = null;

		JMenuItem last = null;

		boolean hasSubItems = false;

		// Toggle functions go into the main menu; control functions go into a settings submenu.
		// Ignored and unknown types add nothing.
		if (item instanceof SceneContainer) {
			SceneContainer container = (SceneContainer) item;

			JMenu control = new JMenu(Messages.getInstance().getString(
					"gtext.settings"));
			control.setIcon(Messages.getInstance().getIcon("icon_settings.gif"));

			SceneFunction functions[] = container.getEntries();

			for (int i = 0; i < functions.length; i++) {
				try {
					String title = functions[i].getTitle();
					ResourceElement ce = ResourceRegistry.getInstance()
							.getOrCreate(functions[i].getResourceId(), title);
					// Functions whose resource can't be obtained are skipped.
					if (ce == null)
						continue;

					if (SceneFunction.TYPE_TOGGLE.equals(functions[i].getType())) {
						ResourceToggleAction action = new ResourceToggleAction(
								ce);
						ResourceMenuItem rmi = new ResourceMenuItem(ce,
								functions[i].getLabel(), item.getTooltip(),
								action, false, false);

						if (functions[i].isPrimary()) {
							menu.insertItem(rmi);
						} 
						
						menu.addItem(rmi);
					} else if (SceneFunction.TYPE_CONTROL.equals(functions[i]
							.getType())) {
						ResourceControlAction action = new ResourceControlAction(
								this, ce, functions[i].getLabel());
						ResourceMenuItem rmi = new ResourceMenuItem(ce,
								functions[i].getLabel(), item.getTooltip(),
								action, true, true);

						if (functions[i].isPrimary()) {
							menu.insertItem(rmi);
						}
						
						// Control items are placed in the settings submenu, and hasSubItems
						// records that the submenu is no longer empty.
						control.add(rmi);
						hasSubItems = true;
					} else if(SceneFunction.TYPE_IGNORED.equals(functions[i]
							.getType())) {
						// do nothing
					}
				} catch (InvokeException e) {
					// A failure on one function is printed, and the loop goes on with the next, so
					// the other functions still get menu items.
					e.printStackTrace();
				} catch (InputException e) {
					e.printStackTrace();
				}
			}

			// The submenu is added only if it has items. A separator precedes it only when the
			// menu already has an entry.
			if (hasSubItems) {
                if (functions.length > 0 && menu.getLastEntry() != null) {
					menu.addSeparator();
				}
				menu.add(control);
			}
		} else if (item instanceof ControlItem) {
            // Reached only for items that failed the SceneContainer test; they get a single
            // link-to-scene item.
            LinkToSceneAction action = new LinkToSceneAction(this, (ControlItem) item);
            mi = new BaseMenuItem("text.menu.linktoscene", "text.menu.linktoscene.tooltip", action, false);

			menu.insertItem(mi);
			menu.addItem(mi);
		}

		return menu;
	}
}
