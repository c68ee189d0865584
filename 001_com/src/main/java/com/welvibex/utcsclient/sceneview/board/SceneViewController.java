/*
 * Keeps one SceneBoard per standard scene and shows the selected board in a scroll pane, either
 * framed above its description or alone on a background matching the image's top-left pixel.
 * loadScenes empties the caches, builds a board for each standard scene and selects the first.
 * selectScene builds a missing board on demand, swaps the viewport, activates the new board's
 * elements, notifies listeners and only then deactivates the previous board. Activation and
 * deactivation run while the connection's session timer is held, and the hold is released in a
 * finally block. Each element is made from a model item and given a popup menu built from its
 * actions.
 */
package com.welvibex.utcsclient.sceneview.board;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneType;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.remi.ActivatableMenuItem;
import com.welvibex.utcsclient.remi.ActivationPopupMenu;
import com.welvibex.utcsclient.remi.RemiMenuItem;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.sceneview.mainframe.MainFrame;
import com.welvibex.utcsclient.sceneview.element.action.NameForwarder;
import com.welvibex.utcsclient.sceneview.element.action.ResourceEditor;
import com.welvibex.utcsclient.sceneview.element.action.SwitchHandler;
import com.welvibex.utcsclient.control.SceneNavigator;
import com.welvibex.utcsclient.control.SceneSelectionListener;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.widget.ActiveSwitchDisplay;
import com.welvibex.utcsclient.widget.DrawableComponent;
import com.welvibex.utcsclient.widget.ResourceDisplay;
import com.welvibex.utcsclient.widget.ValueDisplay;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Color;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SceneViewController implements SceneNavigator
{
	private JScrollPane scrollPane;

    /**
     * Held by selectScene and getSelectedScene around their use of currentScene.
     */
    private final Object lock = new Object();

	// map board by scene
	private Map boardsByScene = new HashMap(5);

    /**
     * Null while no scene is shown; selectScene compares against it by reference.
     */
    private Scene currentScene = null;
		
	/**
	 * SceneSelectionListeners, notified in the order they were added after each completed scene
	 * switch.
	 */
	List listeners = new LinkedList();
    
	public SceneViewController(JScrollPane sp)
	{
		setScrollPane(sp);
	}

	private void setScrollPane(JScrollPane sp)
	{
		scrollPane = sp;
		// A plain grey panel fills the view until a scene is selected.
		showEmptyPanel();
	}

	/**
	 * Drops all boards, reloads icons and builds a board for every standard scene before selecting
	 * the first; a project with no scenes selects none.
	 */
	public void loadScenes(Project project)
	{
		// reset deactivates the current scene and clears the board map and both caches, so the
		// icon load below starts from an empty IconCache.
		reset();
		SceneResourceCache.getInstance().clear();
		// load the icons of the project
		IconCache.getInstance().load(project);
		Scene selectedScene;
		Scene[] scenes = project.getScenes();
		// loadBoard skips non-standard scenes. If scenes[0] is one of them, selectScene finds no
		// board and returns without showing anything.
		for (int i=0; i<scenes.length; ++i)
		{
			loadBoard(scenes[i]);
		}
		// select the first scene
		if (scenes.length > 0) {
			selectedScene = scenes[0];

			selectScene(selectedScene);
		}
	}

    /**
     * Deactivates the active scene and its elements.
     */
    private void unloadCurrentScene()
    {
    	// the session timer is held while the board is deactivated
    	ResourceValueManager sessionTimer = ConnectionManager.getInstance().getResourceValueManager();
    	// The hold is released in finally, so an exception from an element's deactivate cannot
    	// leave the timer held.
    	sessionTimer.adjustRuntimeHold(true);
    	try {
    		// getCurrentBoard looks the board up through currentScene, so currentScene may only be
    		// cleared after this call.
    		deactivateBoard(getCurrentBoard());
    		currentScene = null;
    	} finally {
    		sessionTimer.adjustRuntimeHold(false);
    	}
    }

	/**
	 * Calls activate on each element in the order it was added; a null board is ignored.
	 */
	private void activateBoard(SceneBoard board)
	{
		if (board == null)
		{
			return;
		}
		
		List elements = board.getElements();
		Iterator i = elements.iterator();
        while(i.hasNext())
        {
            DrawableComponent e = (DrawableComponent) i.next();
            e.activate();
        }
	}

	private void deactivateBoard(SceneBoard board)
	{
		if (board == null)
		{
			return;
		}
		if(board == null)
			return;
		
		List elements = board.getElements();
		Iterator i = elements.iterator();
        while(i.hasNext())
        {
            DrawableComponent e = (DrawableComponent) i.next();
            e.deactivate();
        }
	}

	private void showEmptyPanel()
	{
		JPanel emptyPanel = new JPanel();
		emptyPanel.setBackground(AppTheme.PANEL_GREY);
		scrollPane.setViewportView(emptyPanel);
	}

	/**
	 * Afterwards no board exists and currentScene is null, so the next selectScene has to build
	 * its board again.
	 */
	public void reset()
	{
		unloadCurrentScene();
		SceneResourceCache.getInstance().clear();
		IconCache.getInstance().clear();
		boardsByScene.clear();
		showEmptyPanel();
	}

	public void addListener(SceneSelectionListener l)
	{
		listeners.add(l);
	}

	/**
	 * Matches on the display name among scenes that have boards. If two share a name, the first
	 * met in the HashMap's unordered iteration wins. An unknown name does nothing.
	 */
	public void selectSceneByName(String sceneName)
	{
		for (Iterator i = boardsByScene.keySet().iterator(); i.hasNext();)
		{
			final Scene scene = (Scene) i.next();
			if (scene != null && scene.getName().equals(sceneName))
			{
				selectScene(scene);
				break;
			}
		}
	}

	/**
	 * Only standard scenes can be selected, and loadBoard builds boards for no other type.
	 */
	public boolean canSelect(SceneType sceneType)
	{
		return Scene.STANDARD == sceneType;
	}

	public void selectScene(Scene scene)
	{
        synchronized (lock) {
            // Reselecting the shown scene skips layout, activation and listener calls.
            if (scene == currentScene) {
                return;
            }

            // Builds boards lazily for scenes that loadScenes did not load. A failure is printed,
            // and the null check below then drops the switch with the old scene still current.
            if (!boardsByScene.containsKey(scene)) {
                try {
                    loadBoard(scene);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            SceneBoard sb = (SceneBoard) boardsByScene.get(scene);
            if (sb == null) {
                return;
            }

            // Kept because currentScene is overwritten next, and the previous board must still be
            // found for deactivation.
            final Scene prevScene = currentScene;

            // switch the current scene before the boards are (de)activated
            currentScene = scene;

            // currentScene is already set here because layoutBoard reads its description for the
            // title label.
            if (MainFrame.getInstance().isSceneOnly() && isFullscreen()) {
                showBoard(sb);
            } else {
                layoutBoard(sb);
            }

            // deactivate elements on previous scene and activate new selection
            ResourceValueManager sessionTimer = ConnectionManager.getInstance().getResourceValueManager();

            // the session timer is held while the boards are activated/deactivated
            sessionTimer.adjustRuntimeHold(true);
            try {
                // The new board is activated and listeners are told before the old board is
                // deactivated, so for a moment the elements of both boards are active.
                activateBoard(sb);
                scrollPane.repaint();

                for (Iterator it = listeners.iterator(); it.hasNext();) {
                    ((SceneSelectionListener) it.next()).onSceneSelected(scene);
                }

                // prevScene is null on the first selection and after reset, when there is nothing
                // to deactivate.
                if (prevScene != null) {
                    deactivateBoard((SceneBoard) boardsByScene.get(prevScene));
                }
            } finally {
                sessionTimer.adjustRuntimeHold(false);
            }
        }
    }
	/**
	 * Redisplays the selected scene with the current display mode.
	 */
	public void redisplay() {
		// Rebuilds the view after a change of display mode. Nothing happens while no selected
		// scene has a board.
		SceneBoard sb = (SceneBoard) boardsByScene.get(currentScene);
		if (sb == null) {
			return;
		}
		if (MainFrame.getInstance().isSceneOnly() && isFullscreen()) {
			showBoard(sb);
		} else {
			layoutBoard(sb);
		}
	}
	
	/**
	 * Read from the brand preferences on every call and false when unset. The bare board view
	 * needs both this flag and the main frame's scene-only mode.
	 */
	boolean isFullscreen()
	{
		return ResourceManager.getInstance().getBrandPrefs().getBoolean("full-fullscreen", false);
	}
	
	/**
	 * Shows the board inside a raised border with the scene description
	 * below it.
	 */
	void layoutBoard(SceneBoard sb)
	{
		scrollPane.getViewport().setBackground(AppTheme.PANEL_GREY);
		scrollPane.getViewport().setOpaque(true);
		
		// With gridx fixed at 1 and gridy left relative, the bordered board and the title label go
		// one below the other in the same column.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;

		JPanel centerPanel = new JPanel(new GridBagLayout());
		centerPanel.setOpaque(false);

		
		JPanel borderPanel = new JPanel();
		borderPanel.setOpaque(false);
		// add a raised border around the board
		borderPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		// The panel's default FlowLayout uses the board's preferred size, which loadBackground
		// sets from the background image.
		borderPanel.add(sb);

		centerPanel.add(Box.createVerticalGlue());
		centerPanel.add(borderPanel, gbc);
		JLabel titleLabel = ComponentFactory.createLabel();
		titleLabel.setText(currentScene.getDescription());
		titleLabel.setFont(AppTheme.LARGE_TITLE_FONT);
		centerPanel.add(titleLabel, gbc);
		centerPanel.add(Box.createVerticalGlue());
		scrollPane.setViewportView(centerPanel);
	}

	/**
	 * Shows the board alone, with the viewport background taken from the
	 * top left pixel of the board background image.
	 */
	void showBoard(SceneBoard sb)
	{
		final Image bg = sb.getBackgroundImage();
		Color background = AppTheme.PANEL_GREY;
		if (bg != null)
		{
			// determine background colour
			int[] pixels = new int[1];
			// Grabs the 1x1 region at 0,0 into pixels with scan size 1, giving one packed ARGB int
			// in the default RGB model.
			PixelGrabber grabber = new PixelGrabber(bg, 0, 0, 1, 1, pixels, 0, 1);
			try
			{
				// grabPixels waits for the pixel to be delivered. If it returns false or is
				// interrupted, the grey default is kept.
				if (grabber.grabPixels())
				{
					int colMask = pixels[0];
					// The false flag ignores the alpha byte, so 0x80FF0000 gives opaque red.
					background = new Color(colMask, false);
				}
			}
			catch (InterruptedException e)
			{
				// ignore
			}
		}
		
		// GridBagLayout with one unconstrained child centres the board at its preferred size, and
		// the viewport colour fills the space around it.
		JPanel p = new JPanel(true);
		p.setLayout(new GridBagLayout());
		p.setOpaque(false);
		// A Swing component has only one parent, so adding the board here removes it from the
		// panel that showed it before.
		p.add(sb);
		scrollPane.getViewport().setBackground(background);
		scrollPane.setViewportView(p);
	}
	
    public Scene getSelectedScene()
    {
        synchronized (lock) {
            return currentScene;
        }
    }

	/**
	 * Builds a board at most once per scene, so items are never added twice. Elements are added in
	 * item order, and on equal distances findElementAt keeps the earlier one.
	 */
	public void loadBoard(Scene scene)
	{
		if (scene.getType() != Scene.STANDARD)
		{
			// only standard scenes
			return;
		}
		if (boardsByScene.containsKey(scene) == false)
		{
            SceneBoard sb = new SceneBoard(scene, this);
			// The board is stored before its elements are made. If createElement throws, the map
			// keeps a board holding only the earlier items.
			boardsByScene.put(scene, sb);
			
			Item[] items = scene.getItems();
			for (int i = 0; i < items.length; i++)
			{
				sb.addElement(createElement(scene, items[i]));
			}
		}
	}

	/**
	 * Null when nothing is selected or the selected scene has no board.
	 */
	public SceneBoard getCurrentBoard() {
        return (SceneBoard) boardsByScene.get(getSelectedScene());
	}
	
	/**
	 * StyledTextItem is tested before TextItem, so a styled text item gets a ResourceDisplay and
	 * not a link. Any other item type yields null with no menu or tooltip.
	 */
	public DrawableComponent createElement(Scene scene, Item item)
	{
		int actionSemantic = 1;
		DrawableComponent e = null;
		if (item instanceof ImageItem)
		{
			e = new ValueDisplay((ImageItem) item, actionSemantic);
		}
		else if (item instanceof StyledTextItem)
		{
			e = new ResourceDisplay((StyledTextItem) item, actionSemantic);
		}
		else if (item instanceof TextItem)
		{
			// text item linking to another scene
			e = new ActiveSwitchDisplay((TextItem) item, actionSemantic);
		}
		
		if (e != null)
		{
			e.setPopupMenu(createMenu(scene, item));
			
			// place the tooltip above and left of the element's position
			Point hitOffset = new Point(e.getModelPosition());
			// new Point copies the model position, so the translate below does not move the
			// element's own point.
			Dimension prefSize = e.getPreferredSize();
			// Moves the tooltip up and left by a quarter of the preferred size; a 40x20 element at
			// 100,50 gets 90,45.
			hitOffset.translate(-prefSize.width / 4, -prefSize.height / 4);
			e.setTooltipLocation(hitOffset);
			
			// add item title tooltip
			e.setToolTipText(item.getTitle());
		}
		return e;
	}

	/**
	 * Press actions become top-level switch entries and release actions become resource editors in
	 * a settings submenu, while hover actions add nothing. A text item gets a single link-to-scene
	 * entry, and other items get an empty menu.
	 */
	private ActivationPopupMenu createMenu(Scene scene, Item item)
	{
		ActivationPopupMenu menu = new ActivationPopupMenu(item);
		final JMenu submenu;
		RemiMenuItem mi = null;
		if (item instanceof ActionItem)
		{
			final ActionItem action = (ActionItem) item;
			submenu = new JMenu(ResourceManager.getInstance().getText("gtext.settings"));
			submenu.setIcon(ResourceManager.getInstance().getNonbrandImage("icon_settings.gif"));

			boolean hasSubmenuEntry = false;
			// create menu entries
			MouseAction[] mia = action.getActions();
			for (int i = 0; i < mia.length; i++)
			{
				try
				{
					String label = mia[i].getCaption();
					
					// An action whose target yields no data adds no entry. An InvokeException is
					// printed, and the loop goes on with the next action.
					SceneResource data = SceneResourceCache.getInstance().getOrCreate(mia[i].getTarget(), label);
					if (data != null)
					  {
// create menu item
if (MouseAction.PRESS.equals(mia[i].getType()))
{
	SwitchHandler switchHandler = new SwitchHandler(data);
	mi = new RemiMenuItem(data, mia[i].getName(), item.getTitle(),
				switchHandler, false, false);
	// Each enabled action replaces the selected item, so the last enabled press or release action
	// stays selected.
	if (mia[i].isEnabled())
	{
		menu.setSelectedItem(mi);
	}
	menu.addItem(mi);
}
else if (MouseAction.RELEASE.equals(mia[i].getType()))
{
	ResourceEditor resourceEditor = new ResourceEditor(this, data, mia[i].getName());
	mi = new RemiMenuItem(data, mia[i].getName(), item.getTitle(),
				resourceEditor, true, true);
	if (mia[i].isEnabled())
	{
		menu.setSelectedItem(mi);
	}			
	submenu.add(mi);
	// Lets the settings submenu be attached only when it has at least one entry.
	hasSubmenuEntry = true;
}
else if (MouseAction.HOVER.equals(mia[i].getType()))
{
}
					  }
                }
				catch (InvokeException e)
				{
					e.printStackTrace();
				}
			}
			
			if (hasSubmenuEntry)
			{
				// A separator goes before the settings submenu only when some enabled action set a
				// selected item.
				if (mia.length > 0 && menu.getSelectedItem() != null)
				{
					// put separator before the settings submenu
					menu.addSeparator();
				}
				
				menu.add(submenu);
			}
		}
		else if (item instanceof TextItem)
		{
			NameForwarder forwarder = new NameForwarder(this, (TextItem) item);
			ActivatableMenuItem mi1 = new ActivatableMenuItem(ResourceManager.getInstance().getText("text.menu.linktoscene"), ResourceManager.getInstance().getText("text.menu.linktoscene.tooltip"), forwarder, false);
			// The link entry is always the selected item of a text item's menu.
			menu.setSelectedItem(mi1);
			menu.addItem(mi1);
		}
		return menu;
		
	}
}
