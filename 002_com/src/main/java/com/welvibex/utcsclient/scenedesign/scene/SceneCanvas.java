/*
 * Displays a scene as three stacked layers: a background image, a null-layout panel holding the
 * widget components, and a transparent overlay on top that takes all mouse and key input and
 * paints a selection icon over highlighted widgets. The inner input handler finds the widget
 * nearest the pointer, drags it on a left press, forwards a copy of each mouse event to it and
 * routes Delete and Alt+Enter. All layers are sized to the background image, and rescale moves
 * widgets proportionally when that image changes size.
 */
package com.welvibex.utcsclient.scenedesign.scene;

import com.welvibex.common.utility.InputException;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.scene.BackgroundPanel;
import com.welvibex.utcsclient.scenedesign.form.MainFrame;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.widget.BaseSceneWidget;
import com.welvibex.utcsclient.widget.ResourceBoundWidget;
import com.welvibex.utcsclient.widget.menu.BaseMenuItem;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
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

public class SceneCanvas extends JLayeredPane implements SceneView
{
  /**
   * Shared by all canvases; drawn 11 pixels right of and below each highlighted widget's location.
   */
  static final ImageIcon selectionIcon =
      Messages.getInstance().getIcon("selection_blue.png");

  private Scene sceneDocument;
  private String backgroundName;
  private Dimension backgroundSize = new Dimension();

  private BackgroundPanel backgroundView = new BackgroundPanel();

  /** The panel containing all the scene items components. */
  private JComponent itemPanel;

  /** The panel on top of the itemPanel panel. */
  JComponent overlayPanel;

  /**The Items added to this diagram.*/
  private List items = new LinkedList();

  /**Our controller.*/
  SceneController controller;

  public SceneCanvas(Scene sceneDocument, SceneController controller)
  {
    this.controller = controller;
    this.sceneDocument = sceneDocument;
    backgroundName = sceneDocument.getBackgroundName();
    try
    {
      buildUi();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public JComponent getOverlayPanel() { return overlayPanel; }

  public JComponent getView() { return this; }

  List getItems() { return items; };

  /**The widgets currently highlighted.*/
  volatile BaseSceneWidget[] highlighted = null;

  /** Highlight this widget. This will remove the highlight from
   * any previous highlighted widget. If null, just remove highlight. */
  public void setHighlighted(BaseSceneWidget[] w)
  {
    // Only the overlay is repainted, since the selection icons are drawn there alone.
    highlighted = w;
    overlayPanel.repaint();
  }

  /** Reload the background and scale item locations to its new size.
   */
  public void rescale()
  {
    // oldSize keeps the previous Dimension, because loadBackground assigns a new object instead of
    // changing it. Example: 800x600 reloaded as 1200x900 gives factors 1.5 and 1.5, passed to each
    // widget's setLocationFraction.
    Dimension oldSize = backgroundSize;
    reloadBackground();
    Dimension newSize = backgroundSize;
    double xScale = (newSize.getWidth() / oldSize.getWidth());
    double yScale = (newSize.getHeight() / oldSize.getHeight());
    // A zero old width or height would give infinite or NaN factors, so scaling is skipped then,
    // as it is when the size is unchanged.
    if ((xScale == 1. && yScale == 1.) || oldSize.width == 0 || oldSize.height == 0) return;

    Iterator iter = items.iterator();
    while (iter.hasNext())
    {
      ((BaseSceneWidget)iter.next()).setLocationFraction(xScale, yScale);
    }
    controller.refresh();
  }

  /**Add an item to this diagram.*/
  public void addItem(BaseSceneWidget item)
  {
    items.add(item);
    // The item panel has no layout manager to size its children, so the widget's size is set here
    // from its preferred size.
    item.setSize(item.getPreferredSize());

    item.setOpaque(false);

    itemPanel.add(item);
  }
  /**Remove an item from this diagram.*/
  public void removeItem(BaseSceneWidget item)
  {
    items.remove(item);
    itemPanel.remove(item);
  }

  private void buildUi() throws Exception
  {
    itemPanel = new JPanel();
    // The overlay is the top layer, so these icons appear above the widgets; null entries in the
    // highlight array are skipped.
    overlayPanel = new JPanel()
    {
      public void paint(Graphics g)
      {
        super.paint(g);
        // Skip paint check.
        if (highlighted == null)
        {
          return;
        }

        // Paint selection icon.
        for (int i = 0; i < highlighted.length; i++)
        {
          if (highlighted[i] == null)
          {
            continue;
          }

          int iconX = highlighted[i].getLocation().x;
          int iconY = highlighted[i].getLocation().y;

          selectionIcon.paintIcon(this, g, iconX + 11, iconY + 11);
        }
      }
    };

    // Set component layer settings.
    ItemInputHandler inputHandler = new ItemInputHandler();
    overlayPanel.setOpaque(false);

    backgroundView.setOpaque(false);
    itemPanel.setOpaque(false);
    itemPanel.setLayout(null);

    // Input is attached to the overlay only: as the top layer spanning the whole canvas it
    // receives the events, and the handler passes them on to widgets itself.
    overlayPanel.addMouseListener(inputHandler);
    overlayPanel.addMouseMotionListener(inputHandler);
    overlayPanel.addKeyListener(inputHandler);

    // Load background.
    reloadBackground();

    // Add components to layers.
    add(backgroundView, new Integer(0));
    add(itemPanel, new Integer(1));
    add(overlayPanel, new Integer(2));
}
  public void reloadBackground()
  {
    loadBackground(sceneDocument.getBackgroundName());
    resizeComponents();
  }
  private void loadBackground(String name)
  {
    try
    {
      ImageIcon icon = ImageLoader.getInstance().loadImage(name);
      backgroundSize =
          new Dimension(
          icon.getIconWidth(), icon.getIconHeight());
      setSize(backgroundSize);
      backgroundView.setImage(icon.getImage(), backgroundSize);
      setPreferredSize(backgroundSize);
      setMaximumSize(backgroundSize);
      backgroundName = name;
    }
    catch(InputException ex)
    {
      // On a load error the previous image is retried if it had a different name; if that also
      // fails the names then match and the recursion stops. At construction backgroundName already
      // equals the scene's name, so nothing is retried.
      OptionDialog.showError(getParent(),
	      "text.error.failedloadingbackgroundpicture",
		    ex);
      if (backgroundName != null &&
	  !backgroundName.equals(name))
      {
        loadBackground(backgroundName);
      }
    }
  }
  /** Resize all components to 'backgroundSize'. */
  public void resizeComponents()
  {
    setSize(backgroundSize);
    itemPanel.setSize(backgroundSize);
    overlayPanel.setSize(backgroundSize);
    backgroundView.setSize(backgroundSize);
  }

  /**Check for an item near x,y coordinates and return it (null if none found)*/
  public BaseSceneWidget findItemAt(int x, int y)
  {
    BaseSceneWidget res = null;
    int minDistance = 0;
    Point p, o;
    int dist = 0;
    for (Iterator i = items.iterator(); i.hasNext();)
    {
      BaseSceneWidget item = (BaseSceneWidget)i.next();
      o = item.getCenterOffset();
      p = item.getLocation();
      // Squared distance from the point to the widget's centre (location plus centre offset), so
      // no square root is needed.
      dist = (o.x + p.x - x)*(o.x + p.x - x) + (o.y + p.y - y)*(o.y + p.y - y);
      // The first widget seeds the minimum; later ones replace it only when strictly closer, so on
      // a tie the earlier widget in the list wins.
      if (res == null)
      {
        minDistance = dist;
        res = item;
      }
      else if (dist < minDistance)
      {
        minDistance = dist;
        res = item;
      }
    }
    // Only widgets within 75 pixels count. Example: centre (100,100) and point (130,140) give
    // 30*30+40*40 = 2500, below 5625, so that widget is returned.
    if (res != null && minDistance < 75*75)
    {
      return res;
    }
    return null;
  }

  /** Check for an item near x,y coordinates and highlight it. */
  public void selectAt(Point p)
  {
    BaseSceneWidget item = findItemAt(p.x, p.y);
    if (item == null || !(item instanceof ResourceBoundWidget))
    {
      setHighlighted((BaseSceneWidget[])null);
    }
    else
    {
      setHighlighted(new BaseSceneWidget[] {item});
    }
  }

  public void hoverAt(Point p)
  {

  }

  public void clearSelection()
  {
    setHighlighted((BaseSceneWidget[])null);
  }

  private class ItemInputHandler
      extends MouseInputAdapter
      implements KeyListener
  {
    BaseSceneWidget hoveredItem;
    BaseSceneWidget pressedItem;
    int dragOffsetX;
    int dragOffsetY;
    boolean dragging = false;

    public final int snapX = 2;
    public final int snapY = 2;

    private final SceneCanvas scene = SceneCanvas.this;

    /**
     * Whether the last press was a popup trigger; Swing may report the trigger on press or on
     * release depending on the platform, so the flag is kept for the events that follow until the
     * next press.
     */
    boolean popupPending;

    public ItemInputHandler()
    {
      super();
    }

    public void keyPressed(KeyEvent ke)
    {
      if (hoveredItem == null) return;

      int c = ke.getKeyCode();
      // Only the delete and enter keys are handled.
      if (c == KeyEvent.VK_DELETE) // delete
      {
        ke.consume();
        scene.controller.deleteItem(hoveredItem);
      }
      else if (c == KeyEvent.VK_ENTER) // enter
      { // activate first menu item
        // Enter acts only with Alt held: the widget's first menu item is updated and then run, if
        // the menu has one.
        if ((ke.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK)
        {
          ke.consume();
          BaseMenuItem i = hoveredItem.getMenu().getFirstItem();
          if (i != null)
          {
            i.update();
            i.execute();
          }
        }
      }
    }

    public void keyReleased(KeyEvent ke) {}

    public void keyTyped(KeyEvent ke) {}

    public void mouseMoved(MouseEvent e)
    {
      handleMouse(e, true);
    }

    public void mouseDragged(MouseEvent e)
    {
      handleMouse(e, true);
    }

    public void mouseEntered(MouseEvent e)
    {
      handleMouse(e, true);
    }

    public void mouseExited(MouseEvent e)
    {
      handleMouse(e, false);
    }

    public void mouseClicked(MouseEvent e)
    {
      handleMouse(e, true);
    }

    public void mousePressed(MouseEvent e)
    {
      popupPending = e.isPopupTrigger();
        handleMouse(e, true);
    }
    public void mouseReleased(MouseEvent e)
    {
      // The drag ends before the release is handled, so the release goes through the
      // nearest-widget search instead of moving the widget.
      dragging = false;
      handleMouse(e, true);
    }

    /** Handle all mouse events that should forwarded to items. */
    private synchronized void handleMouse(MouseEvent e, boolean highlight)
    {
      final BaseSceneWidget previousItem = hoveredItem;
      Point point = e.getPoint();
      int eventId = e.getID();

      // Pass the event to widget.
      if (dragging)
      {
        // The new position must lie inside the canvas; outside it the widget stays put but remains
        // the hovered item.
        if (point.x + dragOffsetX >= 0 && point.y + dragOffsetY >= 0 &&
            point.x + dragOffsetX < scene.getWidth() &&
            point.y + dragOffsetY < scene.getHeight())
        {
          Point p2 = new Point(point.x + dragOffsetX, point.y + dragOffsetY);
          if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) > 0)
          {
            // Ctrl snaps down to even coordinates, e.g. (37,50) becomes (36,50); the bounds check
            // above keeps the values non-negative, so the remainder never pushes them up.
            p2.translate(-(p2.x % snapX), -(p2.y % snapY));
          }

          pressedItem.moveTo(p2);
        }
        this.hoveredItem = pressedItem;
      }
      else
      {
        this.hoveredItem = scene.findItemAt(point.x, point.y);
        // A drag starts only on a single left-button press over a widget, and the project is
        // marked dirty at that press even if the widget is not moved. Example: scene position
        // (100,80) pressed at (110,95) gives offsets -10 and -15, so a drag to (200,200) moves it
        // to (190,185).
        if (this.hoveredItem != null &&
            (eventId == MouseEvent.MOUSE_PRESSED) &&
            e.getButton() == MouseEvent.BUTTON1 &&
            e.getClickCount() == 1)
        {
          this.pressedItem = this.hoveredItem;
          Point ip = this.pressedItem.getScenePosition();
          this.dragOffsetX = ip.x - point.x;
          this.dragOffsetY = ip.y - point.y;
          this.dragging = true;

          MainFrame.getInstance().getCurrentProject().markDirty();
        }
      }

      // Handle item hover.
      if (this.hoveredItem != null)
      {
        // Focus is requested when the pointer first reaches a widget so that the overlay's key
        // listener gets Delete and Enter.
        if (previousItem == null)
        {
          scene.overlayPanel.requestFocusInWindow();
        }
        if (highlight)
        {
          scene.setHighlighted(new BaseSceneWidget[] {hoveredItem});
          scene.overlayPanel.setToolTipText(scene.controller.getToolTipText(hoveredItem));
        }
        else
        {
          scene.setHighlighted((BaseSceneWidget[])null);
          scene.overlayPanel.setToolTipText(null);
        }

        // The copy names the widget as source but keeps canvas coordinates, and reports a popup
        // trigger if either this event or the last press was one.
        this.hoveredItem.handleMouseEvent(
            new MouseEvent(this.hoveredItem, eventId, e.getWhen(),
                e.getModifiers(), point.x, point.y, e.getClickCount(),
                e.isPopupTrigger() || popupPending));
      }
      else // Hover is not on an item.
      {
        scene.setHighlighted((BaseSceneWidget[])null);
        scene.overlayPanel.setToolTipText(null);
      }
    }
  }
}
