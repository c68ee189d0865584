package com.welvibex.utcsclient.sceneview.board;

import com.welvibex.files.FileException;
import com.welvibex.controller.FileData;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.model.ImageSet;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.control.ImagePanel;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.widget.DrawableComponent;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * Layered board: background image at layer 0, elements at absolute positions on layer 1, and a
 * transparent overlay at layer 2 that takes all mouse input.
 */
public class SceneBoard extends JLayeredPane {

    // tooltip location of the element under the mouse
    Point toolTipPoint = null;

    private Scene scene;
    private String sceneName;

    private Dimension size;
    // scene background 
    private ImagePanel background;
    private JComponent elementLayer;

    JComponent overlay; //partly accessed by OverlayPanel
    private List elements;

    public SceneBoard(Scene scene, SceneViewController owner) {
        background = new ImagePanel();
        elementLayer = new JPanel();
        overlay = new OverlayPanel(this);

        elements = new LinkedList();
        this.scene = scene;
        this.sceneName = scene.getKey();

        // Registers the default scene picture in the icon cache before the background is loaded.
        ImageSet imageSet = new ImageSet("default");
        FileData file = new FileData(ResourceManager.getInstance().getNonbrandBytes(
                "default_scene.gif"), "default_scene.gif");
        imageSet.putImage("file", file);

        IconCache.getInstance().loadEntry(imageSet);

        // A layout failure is only printed, leaving the board without its layers or size.
        try {
            layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    List getElements() {
        return elements;
    }

    /**
     * The element is sized to its preferred size because the element layer has no layout manager
     * to do it.
     */
    void addElement(DrawableComponent de) {
        elements.add(de);
        de.setSize(de.getPreferredSize());

        de.setOpaque(false);
        // add the scene element immediately (does not affect the layout)
        elementLayer.add(de);
    }

    private void layoutComponents() {
        BoardMouseHandler mouseHandler = new BoardMouseHandler(this);

        // layout scene and elements on it
        overlay.setOpaque(false);
        background.setOpaque(false);
        elementLayer.setOpaque(false);

        // use absolute positions for scene elements when allocating them in the
        // content panel
        elementLayer.setLayout(null);

        // the overlay on top receives the mouse events and redispatches them
        // to the closest element
        overlay.addMouseListener(mouseHandler);
        overlay.addMouseMotionListener(mouseHandler);

        // Loads the background and size before the layers are added, so each layer is sized by
        // updateSize.
        reload();

        // add components to board, bottom to top
        add(background, new Integer(0));
        add(elementLayer, new Integer(1));
        add(overlay, new Integer(2));
    }

    public void reload() {
        loadBackground(scene.getKey());
        updateSize();
    }

    public Image getBackgroundImage() {
        return background.getImage();
    }

    /**
     * On failure the previously loaded key is tried once; the equality check stops a repeat of the
     * failing key.
     */
    private void loadBackground(String key) {
        try {
            ImageIcon icon = IconCache.getInstance().getIcon(key);

            size = new Dimension(icon.getIconWidth(), icon.getIconHeight());

            // NOTE as we are painting children with absolute positioning, the
            // size can't be set with setPreferredSize() but with setSize() /
            // setBounds()
            setSize(size);

            background.setImage(icon.getImage(), size);

            setPreferredSize(size);
            setMaximumSize(size);

            sceneName = key;
        } catch (FileException fe) {
            MessageDialog.showError(getParent(),
                    "text.error.failedloadingbackgroundpicture", fe);
            // restore original background picture

            if (sceneName != null && !sceneName.equals(key)) {
                loadBackground(sceneName);
            }
        }
    }

    /**
     * All layers take the background size; before any image loads size is null.
     */
    public void updateSize() {
        setSize(size);
        elementLayer.setSize(size);
        overlay.setSize(size);
        background.setSize(size);
    }

    /**
     * Find the element whose hit point is closest to the given
     * coordinates.
     *
     * @param x x position on the board
     * @param y y position on the board
     * @return the closest element, or <code>null</code>,
     * if none was found within the threshold
     */
    DrawableComponent findElementAt(int x, int y) {
        DrawableComponent closest = null;
        int bestDistSq = 0;
        int currentMostSignificantDistance = 0;

        Iterator it = elements.iterator();

        while (it.hasNext()) {
            DrawableComponent ui = (DrawableComponent) it.next();
            // find distance between points x,y and the element's hit point
            Point hitOffset = ui.getCenterOffset();

            Point elementPos = ui.getLocation();

            // Squared distance from the point to the element's location plus hit offset; no square
            // root is needed for comparing.
            int distSq = (hitOffset.x + elementPos.x - x)
                    * (hitOffset.x + elementPos.x - x)
                    + (hitOffset.y + elementPos.y - y)
                            * (hitOffset.y + elementPos.y - y);

            if (closest == null) {
                bestDistSq = distSq;
                closest = ui;
            } else {
                // On a tie the earlier element in the list wins.
                if (distSq < bestDistSq) {
                    bestDistSq = distSq;
                    closest = ui;
                }
            }
        }

        // The threshold value used is the square of the distance from the
        // hit point
        int threshold = 75 * 75;
        if (closest != null && bestDistSq < threshold)
            return closest;

        return null;
    }

}
