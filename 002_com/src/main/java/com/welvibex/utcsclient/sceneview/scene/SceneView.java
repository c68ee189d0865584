package com.welvibex.utcsclient.sceneview.scene;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.scene.BackgroundPanel;
import com.welvibex.utcsclient.sceneproject.ProjectResource;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.widget.BaseSceneWidget;
import com.welvibex.utcsif.domain.ImageResource;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * 
 * The scene view. The view has three layers. Background picture, widgets and an event layer with a glass pane. The
 * widgets are placed directly on the scene view i.e. not the event layer.
 */
public class SceneView extends JLayeredPane
{
    /**
     * Read by the event layer's getToolTipLocation; null lets Swing choose the position.
     */
    Point toolTipLocation = null;
    private Scene project;
    private String backgroundName;
    private Dimension size;
    private BackgroundPanel backgroundLayer = new BackgroundPanel();
    private JComponent widgetLayer;
    JComponent eventLayer;
    /**
     * Holds every widget in insertion order, and findWidgetAt searches only this list, not the
     * widget layer's children.
     */
    private List/* <BaseSceneWidget> */widgets = new LinkedList();

    /**
     * Creates a new scene view.
     * 
     * @param project
     *            The loaded project.
     * @param callback
     *            The scene callback.
     */
    public SceneView(Scene project, SceneController callback)
    {
        widgetLayer = new JPanel();
        eventLayer = new JPanel()
        {
            public Point getToolTipLocation(MouseEvent e)
            {
                return toolTipLocation;
            }
        };

        this.project = project;
        backgroundName = project.getBackgroundPicture();

        // Registers the default scene image with the shared ImageLoader under the name default, so
        // each new view adds it again.
        ProjectResource projectResource = new ProjectResource("default");
        ImageResource imageResource = new ImageResource(Messages.getInstance().getResource(
                "default_scene.gif"), "default_scene.gif");
        projectResource.put("file", imageResource);
        ImageLoader.getInstance().addResource(projectResource);

        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Gets a list of widgets the scene view contains.
     * 
     * @return A list of BaseWidgets.
     */
    List getWidgets()
    {
        return widgets;
    }

    /**
     * Adds a widget to the scene.
     * 
     * @param widget
     *            Adds a new widget.
     */
    void addWidget(BaseSceneWidget widget)
    {
        widgets.add(widget);
        // The widget layer has no layout manager, so each widget needs an explicit size or it
        // stays 0 by 0 and invisible.
        widget.setSize(widget.getPreferredSize());
        widget.setOpaque(false);
        widgetLayer.add(widget);
    }

    /**
     * Creates the view.
     * 
     * @throws Exception
     */
    private void buildLayout() throws Exception
    {
        MouseInputAdapter eventListener = new MouseInputAdapter()
        {
            // The popup flag from press or release is kept so the forwarded event carries it;
            // platforms differ in which of the two reports the trigger.
            boolean popupTrigger;

            public void mouseMoved(MouseEvent e)
            {
                // The tooltip is taken from the nearest widget within 75 pixels and shown on the
                // event layer that covers all widgets.
                if (true) {
                    BaseSceneWidget w = findWidgetAt(e.getPoint().x, e
                            .getPoint().y);
                    if ((w == null) || (w.getToolTipText() == null)
                            || (w.getToolTipText().trim().length() == 0)) {
                        eventLayer.setToolTipText(null);
                        toolTipLocation = null;
                    }
                    else {
                        eventLayer.setToolTipText(w.getToolTipText());
                        toolTipLocation = w.getToolTipLocation(e);
                    }
                }
            }

            public void mouseClicked(MouseEvent e)
            {
                dispatchEvent(e);
            }

            public void mousePressed(MouseEvent e)
            {
                popupTrigger = e.isPopupTrigger();
                dispatchEvent(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                popupTrigger = e.isPopupTrigger();
                dispatchEvent(e);
            }

            private void dispatchEvent(MouseEvent e)
            {
                // Dispatch the event to the widget
                Point p = e.getPoint();
                BaseSceneWidget w = findWidgetAt(p.x, p.y);
                if (w != null) {
                    // Coordinates stay in scene space; the event only gets the widget as its
                    // source.
                    MouseEvent newEvent = new MouseEvent(w, e.getID(), e
                            .getWhen(), e.getModifiers(), p.x, p.y, e
                            .getClickCount(), e.isPopupTrigger()
                            || popupTrigger);
                    w.handleMouseEvent(newEvent);
                }
                // Reset after every dispatch so a trigger never leaks into an unrelated later
                // event.
                popupTrigger = false;
            }
        };
        eventLayer.setOpaque(false);
        backgroundLayer.setOpaque(false);
        widgetLayer.setOpaque(false);

        // A null layout keeps each widget at the location it was given.
        widgetLayer.setLayout(null);
        eventLayer.addMouseListener(eventListener);
        eventLayer.addMouseMotionListener(eventListener);

        loadBackground();
        // Layer order 0, 1, 2 puts the transparent event layer on top, so it takes all mouse input
        // and forwards it by distance instead of by hit testing.
        add(backgroundLayer, new Integer(0));
        add(widgetLayer, new Integer(1));
        add(eventLayer, new Integer(2));
    }

    /**
     * Loads the project's background picture and resizes the layers to it.
     */
    public void loadBackground()
    {
        setBackground(project.getBackgroundPicture());
        resize();
    }

    /**
     * Gets the background picture image.
     * 
     * @return
     */
    public Image getBackgroundImage()
    {
        return backgroundLayer.getImage();
    }

    /**
     * Sets the background to the specified background picture.
     * 
     * @param backgroundPicture
     *            The name of the background image.
     */
    private void setBackground(String backgroundPicture)
    {
        try {
            ImageIcon backgroundIcon = ImageLoader.getInstance().loadIcon(
                    backgroundPicture);
            // The icon's size becomes the size of the view and all its layers.
            size = new Dimension(backgroundIcon.getIconWidth(), backgroundIcon
                    .getIconHeight());
            this.setSize(size);
            backgroundLayer.setImage(backgroundIcon.getImage(), size);
            setPreferredSize(size);
            setMaximumSize(size);

            backgroundName = backgroundPicture;
        }
        catch (InputException e) {
            // Handle errors
            OptionDialog.showError(this.getParent(),
                    "text.error.failedloadingbackgroundpicture", e);

            // On failure, falls back to the last image that loaded. The inequality check stops
            // endless recursion when that same name fails, and size stays unchanged.
            if ((backgroundName != null) && (!backgroundName.equals(backgroundPicture)))
                setBackground(backgroundName);
        }
    }

    /**
     * Synchronizes the size of under lying JPanels upon changes to the view size.
     * MUST be called when this view's size changes, to ensure that it's background, widget
     * and event layers are also sized correctly.
     */
    public void resize()
    {
        // If no background ever loaded, size is null, and the setSize calls throw.
        setSize(size);
        widgetLayer.setSize(size);
        eventLayer.setSize(size);
        backgroundLayer.setSize(size);
    }

    /**
     * Find the widget closest to the specified point. Only widgets which are closer than
     * 75 pixels will be recognized.
     * 
     * @param x
     * @param y
     * @return The closest widget or null.
     */
    BaseSceneWidget findWidgetAt(int x, int y)
    {
        // Squared distances are compared, so no square root is needed. For example, a center 30
        // right and 40 down gives 900 plus 1600, 2500, under 5625, which is 75 squared.
        BaseSceneWidget closestWidget = null;
        int shortestDistance = 0;
        int d = 0;
        for (Iterator iterator = widgets.iterator(); iterator.hasNext();) {
            BaseSceneWidget widget = (BaseSceneWidget) iterator.next();
            Point offset = widget.getCenterOffset();
            Point location = widget.getLocation();
            d = ((offset.x + location.x - x) * (offset.x + location.x - x))
                    + ((offset.y + location.y - y) * (offset.y
                            + location.y - y));
            if (closestWidget == null) {
                closestWidget = widget;
                shortestDistance = d;
            }
            else {
                // On a tie, the widget added first wins.
                if (d < shortestDistance) {
                    shortestDistance = d;
                    closestWidget = widget;
                }
            }
        }

        // An empty list or a nearest center at 75 pixels or more gives null.
        if (closestWidget != null && shortestDistance < 75 * 75)
            return closestWidget;

        return null;
    }
}
