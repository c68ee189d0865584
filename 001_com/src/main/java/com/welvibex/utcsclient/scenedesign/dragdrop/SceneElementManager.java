package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.format.ResourceId;
import com.welvibex.format.ResourceTypes;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.MouseAction;
import com.welvibex.utcsclient.model.Point2;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneType;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.scenedesign.preview.TextPreview;
import com.welvibex.utcsclient.scenedesign.preview.WideTextPreview;
import com.welvibex.utcsclient.remi.ActivatableMenuItem;
import com.welvibex.utcsclient.remi.ActivationPopupMenu;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;
import com.welvibex.utcsclient.scenedesign.editor.SceneElementDialog;
import com.welvibex.utcsclient.control.SceneNavigator;
import com.welvibex.utcsclient.control.SceneSelectionListener;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.widget.ActiveSwitchDisplay;
import com.welvibex.utcsclient.widget.DrawableComponent;
import com.welvibex.utcsclient.widget.ResourceDisplay;
import com.welvibex.utcsclient.widget.ValueDisplay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Manages the scene designer's different scene element types
 */
public class SceneElementManager implements SceneNavigator {

    /**
     * Custom data flavor for drag and drop of a scene
     * element type
     */
    public static final DataFlavor sceneElementFlavor = new DataFlavor(
        com.welvibex.utcsclient.scenedesign.transfer.SceneElementTransferable.class,
        "SceneElement");
    /**
     * Custom data flavor for drag and drop of a resource
     */
    public static final DataFlavor resourceFlavor = new DataFlavor(
        com.welvibex.utcsclient.scenedesign.transfer.ResourceTransferData.class,
        "Resource");

    /**
     * Listener for drop events
     */
    private ElementDropListener dropListener = new ElementDropListener(this);

    /**
     * List of registered scene select listeners
     */
    List selectionListeners = new LinkedList();
    /**
     * The panel of the screen, where to display
     * the scene design elements
     */
    private JScrollPane scrollPane;
    /**
     * Map of panels to scene instance.
     * Scene (key) -> SceneCanvas (value)
     */
    private Map panels = new HashMap(5);

    /**
     * Map of element instances to element views.
     * Item (key) -> DrawableComponent (value)
     */
    private Map elementViews = new HashMap();
    /**
     * Currently selected scene
     */
    private com.welvibex.utcsclient.model.Scene selectedScene = null;

    /**
     * Map of element class to prototypes.
     * Class (key) -> Item (value)
     */
    private Map prototypes = new HashMap();

    /**
     * Constructs a scene element manager
     * @param scrollPane the scroll pane holding the visible
     * portion of the current scene
     */
    public SceneElementManager(JScrollPane scrollPane) {
        // Clears the viewport at once, so no view from another manager shows until a scene is
        // selected.
        setScrollPane(scrollPane);
    }

    /**
     * Gets a value indicating whether a scene of the
     * specified type can be instantiated.
     * @param type the type, one of {@link com.welvibex.utcsclient.model.Scene#STANDARD},
     * {@link com.welvibex.utcsclient.model.Scene#PANEL}, or
     * {@link com.welvibex.utcsclient.model.Scene#POPUP}
     * @return true if a scene of the specified type
     * can be instantiated, false otherwise
     */
    public boolean canSelect(com.welvibex.utcsclient.model.SceneType type) {
        return (Scene.STANDARD == type)
            || (Scene.PANEL == type)
            || (Scene.POPUP == type);
    }

    /**
     * Gets all scenes known by the scene manager
     * @return the scenes as an array
     */
    public Scene[] getScenes() {
        // Only scenes that have a canvas are returned, in hash order rather than project order.
        return (Scene[]) panels.keySet().toArray(new Scene[0]);
    }

    /**
     * Refreshes the view for the specified scene
     * @param scene the scene to refresh
     */
    public void refreshScene(Scene scene) {
        if (scene != null) {
            SceneCanvas panel = (SceneCanvas) panels.get(scene);
            if (panel != null) {
                // Only an existing canvas is cleared; a scene that was never added is ignored
                // rather than created.
                panel.clear();
            }
        }
    }

    /**
     * Called to ensure that the scroll pane is correctly
     * redrawn.
     */
    public void revalidateView() {
        scrollPane.validate();
    }

    /**
     * Sets the scroll pane holding the visible
     * area of the current scene.
     * @param scrollPane the scroll pane
     */
    private void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
        // Remove any existing scene panels
        resetViewport();
    }

    /**
     * Initializes and loads a new project.
     * @param project the new project
     */
    public void loadProject(Project project) {
        // Remove any existing data
        clearAll();
        // Load project images into the icon cache
        SceneResourceCache.getInstance().clear();
        // Runs after the resource cache is cleared, so images come from the new project rather
        // than the one before.
        IconCache.getInstance().load(project);
        // Load project scenes
        Scene[] scenes = project.getScenes();
        for (int i = 0; i < scenes.length; i++) {
            // Every scene gets its canvas and element views before any is selected, so selection
            // never has to build one.
            addScene(scenes[i]);
        }
        // Select an appropriate scene
        if (scenes.length > 0) {
            selectScene(scenes[0]);
        }
        else {
            // With no scenes, this only selects a scene named as the empty string, which the loop
            // above never adds, so the viewport normally stays the empty grey panel.
            selectSceneByName("");
        }
    }

    /**
     * Shows an empty panel in the scroll pane
     */
    private void resetViewport() {
        JPanel panel = new JPanel();
        panel.setBackground(AppTheme.PANEL_GREY);
        scrollPane.setViewportView(panel);
    }

    /**
     * Removes all data previously loaded
     */
    public void clearAll() {
        SceneResourceCache.getInstance().clear();
        IconCache.getInstance().clear();
        // Only canvases are dropped here; element views and prototypes stay in their maps across
        // project loads.
        panels.clear();
        resetViewport();
    }

    /**
     * Registers a scene selection listener
     * @param listener the listener
     */
    public void addListener(SceneSelectionListener listener) {
        selectionListeners.add(listener);
    }

    /**
     * Selects the scene with the specified name
     * @param name the name of the scene
     */
    public void selectSceneByName(String name) {
        Iterator i = panels.keySet().iterator();
        while (i.hasNext()) {
            Scene scene = (Scene) i.next();
            // A scene with a null name throws here; the first match in hash order wins when names
            // repeat.
            if (scene != null && scene.getName().equals(name)) {
                selectScene(scene);
                break;
            }
        }
    }

    /**
     * Selects the specified scene:
     * clears and fills its panel with scene elements
     * @param scene the scene to select
     */
    public void selectScene(Scene scene) {
        // Unknown scenes are added on demand; any failure is only printed, and the null check
        // below then leaves the current selection unchanged.
        if (!panels.containsKey(scene)) {
            try {
                addScene(scene);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        SceneCanvas panel = (SceneCanvas) panels.get(scene);
        if (panel == null) {
            return;
        }
        // Set before listeners run, so a listener calling getSelectedScene sees the new scene.
        selectedScene = scene;
        // Default background
        scrollPane.getViewport().setBackground(AppTheme.PANEL_GREY);
        scrollPane.getViewport().setOpaque(true);
        // Add the scene panel into embedding panel
        GridBagConstraints gbc = new GridBagConstraints();
        // Position at center
        gbc.gridx = 1;
        JPanel container = new JPanel(new GridBagLayout());
        container.setOpaque(false);
        // Apply border
        JPanel bordered = new JPanel();
        bordered.setOpaque(false);
        bordered.setBorder(BorderFactory.createRaisedBevelBorder());
        // Add scene at center
        bordered.add(panel.getView());
        // Vertical glue above and below keeps the bordered scene and its title centred in the
        // viewport.
        container.add(Box.createVerticalGlue());
        container.add(bordered, gbc);
        // Add title as centered, large label
        JLabel title = ComponentFactory.createLabel();
        title.setText(scene.getDescription());
        title.setFont(AppTheme.LARGE_TITLE_FONT);
        // The same constraints with gridx 1 are used for the scene and the title, so both share
        // one centred column.
        container.add(title, gbc);
        container.add(Box.createVerticalGlue());
        // Show it in the scroll pane
        scrollPane.setViewportView(container);
        scrollPane.repaint();
        // Notify observers
        Iterator i = selectionListeners.iterator();
        while (i.hasNext()) {
            SceneSelectionListener listener = (SceneSelectionListener) i.next();
            // Listeners are told in registration order, after the view is already showing.
            listener.onSceneSelected(scene);
        }
    }

    /**
     * Gets the currently selected scene
     * @return the selected scene, or null if none
     */
    public Scene getSelectedScene() {
        return selectedScene;
    }

    /**
     * Gets the canvas for the specified scene
     * by creating an appropriate panel.
     * @param scene the scene
     * @return a new, initialized scene panel
     */
    private SceneCanvas createPanel(Scene scene) {
        // STANDARD and PANEL scenes get a background pane; POPUP and any other type get a palette
        // view.
        SceneCanvas panel = null;
        // Create appropriate panel
        if (Scene.STANDARD == scene.getType()
            || Scene.PANEL == scene.getType()) {
            // Standard or panel scene
            panel = new BackgroundScenePane(scene, this);
        }
        else {
            // Everything else
            panel = new PaletteView(scene, this);
        }
        // Configure as a scene element target
        DropTarget target = new DropTarget(panel.getView(), dropListener);
        // Every canvas shares the one drop listener, which acts on the selected scene rather than
        // on the canvas that received the drop.
        target.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
        return panel;
    }

    /**
     * Adds the specified scene and its sub-elements
     * into the designer.
     * @param scene the scene to add
     */
    public void addScene(Scene scene) {
        if (scene == null) {
            return;
        }
        // Adding a scene twice is a no-op, so its items never get a second set of views.
        if (!panels.containsKey(scene)) {
            SceneCanvas panel = createPanel(scene);
            panels.put(scene, panel);
            Item[] items = scene.getItems();
            for (int i = 0; i < items.length; i++) {
                // Null items are skipped inside addElementView.
                addElementView(scene, items[i]);
            }
        }
    }

    /**
     * Adds the specified element into a scene.
     * @param scene the scene to add into
     * @param element the element to add
     */
    void addElementView(Scene scene, Item element) {
        if (element == null) {
            return;
        }
        // The view is built even when the scene has no canvas, but it is only stored when a canvas
        // exists.
        DrawableComponent view = createDecoratedView(scene, element);
        SceneCanvas panel = (SceneCanvas) panels.get(scene);
        if (panel != null) {
            panel.addObject(view);
            // One view per item; re-adding the same item replaces its earlier view in the map.
            elementViews.put(element, view);
        }
    }

    /**
     * Gets the currently selected scene panel
     * @return the scene panel, or null if none
     */
    SceneCanvas getSelectedPanel() {
        return (SceneCanvas)
            panels.get(getSelectedScene());
    }

    /**
     * Creates a drawable component for the specified scene element
     * @param scene the target scene
     * @param element the scene element
     * @return the new view
     */
    public DrawableComponent createView(Scene scene, Item element) {
        DrawableComponent view = null;
        // Undecorated views use mode 4, decorated ones mode 2.
        int mode = 4;
        if (element instanceof ImageItem) {
            // Bitmap
            view = new ValueDisplay((ImageItem) element, mode);
        }
        else if (element instanceof StyledTextItem) {
            // Styled text
            view = new ResourceDisplay((StyledTextItem) element, mode);
        }
        else if (element instanceof TextItem) {
            // Text
            view = new ActiveSwitchDisplay((TextItem) element, mode);
        }
        // Null for any item that is neither an image, styled text nor text.
        return view;
    }

    /**
     * Creates a decorated component for the specified scene element
     * @param scene the target scene
     * @param element the scene element
     * @return the new view
     */
    public DrawableComponent createDecoratedView(Scene scene, Item element) {
        DrawableComponent view = null;
        int mode = 2;
        // Create an appropriate canvas element
        if (element instanceof ImageItem) {
            // Bitmap
            if (Scene.POPUP == scene.getType()) {
                // Show preview in a popup
                view = new TextPreview((ImageItem) element, mode);
            }
            else {
                view = new ValueDisplay((ImageItem) element, mode);
            }
        }
        else if (element instanceof StyledTextItem) {
            // Styled text
            if (Scene.POPUP == scene.getType()) {
                // Show preview in a popup
                view = new WideTextPreview((StyledTextItem) element, mode);
            }
            else {
                view = new ResourceDisplay((StyledTextItem) element, mode);
            }
        }
        else if (element instanceof TextItem) {
            // Text
            view = new ActiveSwitchDisplay((TextItem) element, mode);
        }
        if (view != null) {
            // Attach the element's popup menu
            view.setPopupMenu(createActivationMenu(scene, element));
            // Center on cursor
            Point p = new Point(view.getLocation());
            Dimension dim = view.getPreferredSize();
            // Shifts back by a quarter of the preferred size: a 40x20 view at (100,100) moves to
            // (90,95). Only the view moves; the element's stored position stays.
            p.translate(-dim.width / 4, -dim.height / 4);
            view.setLocation(p);
            // Show the element title as a tooltip
            view.setToolTipText(element.getTitle());
        }
        return view;
    }

    /**
     * Creates a popup activation menu for a scene element
     * @param scene the target scene
     * @param element the scene element
     * @return the popup menu
     */
    private ActivationPopupMenu createActivationMenu(Scene scene, Item element) {
        ActivationPopupMenu menu = null;
        menu = new ActivationPopupMenu(element);
        // Configure
        ActivatableMenuItem menuItem = new ActivatableMenuItem(
            ResourceManager.getInstance().getText("text.resourceelementmenu.configure"),
            null,
            new TryPlaceAction(this, scene, element),
            false);
        menu.addItem(menuItem);
        // The configure entry is marked as the selected item, so it is the one shown in bold.
        menu.setSelectedItem(menuItem);
        menuItem.setFont(AppTheme.BOLD_SMALL_FONT);
        // Remove
        menuItem = new ActivatableMenuItem(
            ResourceManager.getInstance().getText("text.resourceelementmenu.remove"),
            null,
            new ApplyPlaceAction(this, scene, element),
            false);
        menu.addItem(menuItem);
        if (false) {
            menu.setSelectedItem(menuItem);
        }
        return menu;
    }

    /**
     * Copies the specified element using serialization.
     * @param element the element to copy
     * @return the copied element, or null if error
     */
    public static Item copyElement(Item element) {
        Item copy = null;
        try {
            // Serialize
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Element must be fully serializable; otherwise the exception is printed and null
            // returned.
            new ObjectOutputStream(bos).writeObject(element);
            // Deserialize
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            // The copy shares no objects with the original, so editing it leaves the prototype
            // unchanged.
            copy = (Item) new ObjectInputStream(bis).readObject();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Caches an instance of the specified element
     * as the prototype for subsequent creation of such elements.
     * @param element the element to cache
     */
    private void cachePrototype(Item element) {
        // Only the last accepted element of each class is kept as its prototype.
        prototypes.put(element.getClass(), element);
    }

    /**
     * Shows a popup menu inside canvas painting area.
     * @param panel the active scene panel
     * @param location the location (within the panel)
     * @param items the menu items
     */
    void showPopupMenu(SceneCanvas panel, Point location, ActivatableMenuItem[] items) {
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < items.length; i++) {
            ActivatableMenuItem item = items[i];
            item.setFont(AppTheme.BOLD_SMALL_FONT);
            menu.add(item);
        }
        // Add cancel item
        menu.addSeparator();
        JMenuItem cancel = new JMenuItem(ResourceManager.getInstance().getText("text.resourceelementmenu.cancel"));
        cancel.setFont(AppTheme.BOLD_SMALL_FONT);
        // The cancel item has no action; choosing it just closes the menu.
        menu.add(cancel);
        // Show
        menu.show(panel.getView(), location.x, location.y);
    }

    /**
     * Displays a dialog for editing a scene element
     * @param scene the parent scene
     * @param element the element to edit (may be new)
     * @param isNew true if the element is newly created, false otherwise
     * @param editMode the dialog's edit mode
     * @return true if OK was pressed, false otherwise
     */
    boolean editElement(Scene scene, Item element, boolean isNew, int editMode) {
        // The project is marked modified before the dialog opens, so cancelling still leaves it
        // marked.
        MainFrame.getInstance().getCurrentProject().markModified();
        SceneElementDialog dialog = new SceneElementDialog(this, MainFrame.getInstance(), scene, element, editMode);
        MainFrame.getInstance().showDialog(dialog);
        // Update view
        if (isNew) {
            if (dialog.isAccepted()) {
                cachePrototype(element);
                // A new element goes into the model, the prototype cache and the view only when
                // the dialog is accepted.
                scene.addItem(element);
                addElementView(scene, element);
            }
        }
        else {
            if (dialog.isAccepted()) {
                // A property of the element may have changed
                // so we must refresh its graphical representation
                DrawableComponent view = getElementView(element);
                // Assumes the element already has a view; an element without one throws here.
                view.updateFromItem();
            }
        }
        // Refresh panel
        getSelectedPanel().getView().repaint();
        return dialog.isAccepted();
    }

    /**
     * Creates an instance of a scene element
     * @param scene the target scene
     * @param elementClass the class of the element
     * @param name the new element's name
     * @return the element's model instance, or null if error
     */
    Item createElement(Scene scene, Class elementClass, String name) {
        Item element = (Item)
            prototypes.get(elementClass);
        if (element != null) {
            // Clone the existing one
            element = copyElement(element);
        }
        if (element == null) {
            // Create from scratch
            try {
                Constructor ctor = elementClass.getConstructor(new Class[] { String.class });
                if (ctor == null) {
                    return null;
                }
                // The element class must have a public constructor taking one String.
                element = (Item) ctor.newInstance(new String[] { name });
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Initialize inherited fields
        element.setTitle("");
        if (element instanceof ActionItem) {
            ((ActionItem) element).clearActions();
            ((ActionItem) element).setTargetAndCaption(null, null);
            if (element instanceof StyledTextItem) {
                // Initialize font information
                StyledTextItem styledTextItem = (StyledTextItem) element;
                styledTextItem.setFontSize("");
                styledTextItem.setFontFace("");
                styledTextItem.setItalic(false);
                // Set defaults
                if (Scene.POPUP == scene.getType()) {
                    // Popup styled text starts with black text on a black background, aligned to
                    // the bottom.
                    final String DEFAULT_COLOR = DrawableComponent.toHex(Color.BLACK);
                    final String DEFAULT_BACKGROUND = DrawableComponent.toHex(Color.BLACK);
                    final String DEFAULT_ALIGNMENT = "bottom";
                    styledTextItem.setTextColor(DEFAULT_COLOR);
                    styledTextItem.setBackgroundColor(DEFAULT_BACKGROUND);
                    styledTextItem.setAlignment(DEFAULT_ALIGNMENT);
    
                }
            }
        }
        // The name passed in is used only for the constructor and is always replaced with the
        // empty string here.
        element.setName("");
        return element;
    }

    /**
     * Gets the drawable component for the specified element.
     * @param element the model element
     * @return the drawable component
     */
    public DrawableComponent getElementView(Item element) {
        return (com.welvibex.utcsclient.widget.DrawableComponent)
            elementViews.get(element);
    }

    /**
     * Marks the specified elements as selected
     * and repaints
     * @param elements the assocated model elements,
     * or null to deselect all
     */
    public void updateElements(Item[] elements) {
        if (getSelectedPanel() != null) {
            if (elements == null) {
                elements = new Item[0];
            }
            // Null entries stay null in the view array; an unknown element also yields a null
            // view.
            DrawableComponent[] ae = new DrawableComponent[elements.length];
            for (int i = 0; i < ae.length; i++) {
                if (elements[i] != null) {
                    ae[i] = getElementView(elements[i]);
                }
            }
            getSelectedPanel().setObjects(ae);
        }
    }

    /**
     * Asks to remove the specified scene element
     * @param sc the view of the element to remove
     */
    public void removeElement(DrawableComponent sc) {
        if (sc == null) {
            return;
        }
        int result = MessageDialog.askYesNo(MainFrame.getInstance(), "text.sceneelement.remove.title", "text.sceneelement.remove.text");
        // Zero is taken as the yes answer; the element leaves the model and the selected canvas
        // but stays in the view map.
        if (result == 0) {
            getSelectedScene().removeItem(sc.getItem());
            getSelectedPanel().removeObject(sc);
            MainFrame.getInstance().getCurrentProject().markModified();
        }
    }

    /**
     * Determines if the specified kind of scene element may
     * be added to the specified scene.
     * @param scene the {@link com.welvibex.utcsclient.model.Scene
     * model scene}
     * @param element the scene element
     * @return true if the element may be added here,
     * false otherwise
     */
    boolean isElementAllowed(Scene scene, Item element) {
        boolean allowed = true;
        if (scene  == null) {
            return false;
        }
        // Popup scenes accept every item type except text items.
        if (Scene.POPUP == scene.getType()) {
            // Do not allow text labels, tickers etc.
            if (element instanceof TextItem) {
                allowed = false;
            }
        }
        return allowed;
    }

    /**
     * Called when a scene element type is dropped
     * on a scene design panel
     * @param event the drop event
     * @return true if the drop was accepted
     */
    boolean handleElementDrop(DropTargetDropEvent event) {
        // Returning false lets the drop listener try the resource handler next.
        if (!event.isDataFlavorSupported(sceneElementFlavor)) {
            return false;
        }
        Transferable t = event.getTransferable();
        // Get drop reference data
        com.welvibex.utcsclient.scenedesign.transfer.SceneElementTransferable sceneElement = null;
        try {
            sceneElement = (com.welvibex.utcsclient.scenedesign.transfer.SceneElementTransferable)
                t.getTransferData(sceneElementFlavor);
        }
        catch (UnsupportedFlavorException e) {
            // Ignore
            return false;
        }
        catch (IOException e) {
            // Ignore
            return false;
        }
        // Instantiate new element
        Item element = createElement(getSelectedScene(),
            sceneElement.element.componentClass,
            sceneElement.name);
        if (element == null) {
            return false;
        }
        // Check if the element may be used here
        if (!isElementAllowed(getSelectedScene(), element)) {
            // A rejected element is simply dropped; it was never added to the scene.
            return false;
        }
        // Set element attributes
        // Add image set to choice
        IconCache.getInstance().loadEntry(sceneElement.element.resources);
        // The image set is registered with the project before the dialog opens, so it stays even
        // if the dialog is cancelled.
        MainFrame.getInstance().getCurrentProject().putImageSet(sceneElement.element.resources.getName(), sceneElement.element.resources);
        // Set icon (hint)
        element.setStyleName(sceneElement.element.name);
        element.setHint(sceneElement.element.resources.getName());
        // Place the element at the drop point
        Point dropPoint = event.getLocation();
        // The drop point is in canvas coordinates; createDecoratedView later shifts the view by a
        // quarter of its size.
        element.setPosition(new Point2(dropPoint.x, dropPoint.y));
        // All OK, now edit the element
        editElement(getSelectedScene(), element, true, 0);
        // True even when the dialog is cancelled, since the drop itself was handled.
        return true;
    }

    /**
     * Called when a resource is dropped
     * on a scene design panel
     * @param event the drop event
     * @return true if the drop was accepted
     */
    boolean handleResourceDrop(DropTargetDropEvent event) {
        if (!event.isDataFlavorSupported(resourceFlavor)) {
            return false;
        }
        Transferable t = event.getTransferable();
        // Get drop reference data
        com.welvibex.utcsclient.scenedesign.transfer.ResourceTransferData resource = null;
        try {
            resource = (com.welvibex.utcsclient.scenedesign.transfer.ResourceTransferData)
                t.getTransferData(resourceFlavor);
        }
        catch (UnsupportedFlavorException e) {
            // Ignore
            return false;
        }
        catch (IOException e) {
            // Ignore
            return false;
        }
        // Get drop point
        Point dropPoint = event.getLocation();
        // Only a drop onto an existing element counts; a drop on empty canvas is rejected.
        DrawableComponent sceneElement = getSelectedPanel().objectAt(dropPoint.x, dropPoint.y);
        if (sceneElement == null) {
            return false;
        }
        // Determine item type
        ResourceId referencedResource = resource.getResourceId();
        String referencedResourceName = ResourceTypes.toBaseType(resource.getTypeName());
        Item element = sceneElement.getItem();
        if (element instanceof ActionItem) {
            // Clickable element, show popup
            final ActionItem actionElement = (ActionItem) element;
            ActivatableMenuItem setAsMasterResource = new ActivatableMenuItem(
                ResourceManager.getInstance().getText("text.resourceelementmenu.setasmaster"),
                "",
                new SetMasterAction(this, actionElement, referencedResource, referencedResourceName),
                false);
            ActivatableMenuItem addToMenu = new ActivatableMenuItem(
                ResourceManager.getInstance().getText("text.resourceelementmenu.addtomenu"),
                "",
                new AddToMenuAction(this, actionElement, resource, referencedResource, referencedResourceName),
                false);
            //
            // Setup the number of menu items according to the nature of the
            // referenced resource
            //
            ActivatableMenuItem[] allowedMenu1 = new ActivatableMenuItem[] { setAsMasterResource };
            ActivatableMenuItem[] allowedMenu2 = new ActivatableMenuItem[] { setAsMasterResource, addToMenu };
            ActivatableMenuItem[] allowedMenu3 = new ActivatableMenuItem[] { addToMenu };
            // Select combination depending on item and resource type
            ActivatableMenuItem[] menu = null;
            int resourceType = resource.getTypeCode();
            boolean applicableAsHoverAction = resource.isHover();
            boolean isImage = (element instanceof ImageItem);
            boolean allowDirectResource = false;
            // Type codes 1 to 3 can always be the master resource, 4 to 6 only on images, and 7 to
            // 9 and any other code never.
            switch (resourceType) {
            case 1:
            case 2:
            case 3:
                allowDirectResource = true;
                break;
            case 4:
            case 5:
            case 6:
                if (isImage) {
                    allowDirectResource = true;
                }
                else {
                    allowDirectResource = false;
                }
                break;
            case 7:
            case 8:
            case 9:
                allowDirectResource = false;
                break;
            }
            // Determine if we can apply this resource as an action
            boolean allowActionMenuItem = true;
            // Hover resources can be menu actions only outside STANDARD and PANEL scenes;
            // non-hover resources always can.
            if (applicableAsHoverAction) {
                // Standard and panel scenes do not take hover actions
                SceneType sceneType = getSelectedScene().getType();
                if (Scene.STANDARD != sceneType && Scene.PANEL != sceneType) {
                    allowActionMenuItem = true;
                }
                else {
                    allowActionMenuItem = false;
                }
            }
            // Select proper combination and show menu
            if (allowDirectResource) {
                if (allowActionMenuItem) {
                    menu = allowedMenu2;
                }
                else {
                    menu = allowedMenu1;
                }
            }
            else {
                if (allowActionMenuItem) {
                    menu = allowedMenu3;
                }
                else {
                    // With neither option allowed no menu is shown, yet the drop still counts as
                    // accepted.
                    menu = null;
                }
            }
            if (menu != null) {
                showPopupMenu(getSelectedPanel(), event.getLocation(), menu);
            }
        }
        else {
            // Non-action elements get an error, but the drop is still reported as accepted.
            MessageDialog.showError(MainFrame.getInstance(),
                "text.sceneelement.error.invalidresource.title",
                "text.sceneelement.error.invalidresource.text");
        }
        return true;
    }

    /**
     * Builds an HTML string used as the mouse over
     * tooltip text for a canvas element
     * @param view the view of the scene element
     * @return the tooltip text
     */
    String buildTooltipHtml(DrawableComponent view) {
        if (view == null) {
            return null;
        }
        Item element = view.getItem();
        StringBuffer sb = new StringBuffer("<html>");
        sb.append("<table cellpadding=1 cellspacing=1>");
        // Name and title go into the HTML as given, with no escaping.
        if (element.getName() != null
            && element.getName().trim().length() > 0) {
            sb.append("<tr><td colspan=3><b>"
                + element.getName()
                + "</b></td></tr>");
        }
        if (element.getTitle() != null
            && !element.getTitle().equals("")) {
            sb.append("<tr><td colspan=3><b>"
                + element.getTitle()
                + "</b></td></tr>");
        }
        if (element instanceof ActionItem) {
            // Show clickable properties
            ResourceId masterResource = ((ActionItem) element).getTarget();
            sb.append("<tr><td colspan=2><font size=2><b>"
                + ResourceManager.getInstance().getText("text.resource_view_control.master_resource")
                + "&nbsp;</b></font></td>");
            if (masterResource == null) {
                sb.append("<td>"
                    + ResourceManager.getInstance().getText("text.scenedesign.no_master_resource")
                    + "</td></tr>");
            }
            else {
                sb.append("<td>"
                    + ElementNames.getHtmlText(masterResource)
                    + "</td></tr>");
            }
            MouseAction[] menuItems = ((ActionItem) element).getActions();
            for (int i = 0; i < menuItems.length; i++) {
                sb.append("<tr>");
                ResourceId menuResource = menuItems[i].getTarget();
                // Only the first action row carries the menu item label; later rows leave that
                // cell empty so the list lines up under it.
                if (i == 0) {
                    sb.append("<td><font size=2><b>"
                        + ResourceManager.getInstance().getText("text.resource_view_control.menuitem")
                        + "&nbsp;</b></font></td>");
                }
                else {
                    // Leave empty
                    sb.append("<td></td>");
                }
                sb.append("<td>" + menuItems[i].getName() + "&nbsp;</td>");
                sb.append("<td>"
                    + ElementNames.getHtmlText(menuResource)
                    + "</td>");
                sb.append("</tr>");
            }
        }
        if (element instanceof TextItem) {
            // Show link properties
            sb.append("<tr><td>"
                + ResourceManager.getInstance().getText("text.resource_view_control.linktoscene")
                + "&nbsp;</td>");
            sb.append("<td colspan=2>"
                + ((TextItem) element).getText()
                + "</td>");
        }
        sb.append("</table>");
        sb.append("</html>");
        return sb.toString();
    }
}
