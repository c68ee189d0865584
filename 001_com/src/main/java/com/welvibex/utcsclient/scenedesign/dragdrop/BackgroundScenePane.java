package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.control.ImagePanel;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.widget.DrawableComponent;
import com.welvibex.utcsclient.widget.PanelElement;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * Displays the {@link DrawableComponent}s of a scene over its background image
 * and allows user to edit their location and configuration.
 */
public class BackgroundScenePane extends JLayeredPane implements SceneCanvas
{
	/**
	 * Shared by all panes; drawn by SelectionPainter next to each selected component.
	 */
	static final ImageIcon selectionIcon = ResourceManager.getInstance().getNonbrandImage("selection_blue.png");
	/** The scene being edited. */
	private Scene model;
	private String sceneName;
	private Dimension backgroundSize = new Dimension();
	/** Panel for painting the background image. */
	private ImagePanel backgroundPainter = new ImagePanel();
	/** Panel for holding the components. Must be transparent. */
	private JComponent overlayPanel;
	/** Panel for capturing mouse input. */
	JComponent interactionLayer;
	/** List of the {@link DrawableComponent}s placed on the scene. */
	private List selectedElements = new LinkedList();
	/** Controller handling the edited scene elements. */
	SceneElementManager controller;
	/**
	 * Volatile so the painting thread sees the latest array; null means nothing is selected.
	 */
	volatile DrawableComponent[] selectedItems = null;

	/**
	 * Creates a new scene pane.
	 *
	 * @param scene the scene to display
	 * @param controller the controller handling the scene elements
	 */
	public BackgroundScenePane(Scene scene, final SceneElementManager controller)
	{
		super();

		this.controller = controller;
		this.model = scene;
		sceneName = scene.getKey();
		try
		{
			// Exceptions during layer setup are only printed, so the pane can come out of the
			// constructor without layers.
			initLayers();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/** Returns the layer capturing mouse input. */
	public JComponent getInteractionLayer()
	{
		return interactionLayer;
	}

	public JComponent getView()
	{
		return this;
	}

	/**
	 * Gets the components placed on this pane.
	 *
	 * @return The selectedElements value
	 */
	List getSelectedElements()
	{
		return selectedElements;
	}

	/**
	 * Marks the given components as selected and repaints the selection.
	 *
	 * @param sceneElements the selected components, may be null
	 */
	public void setObjects(DrawableComponent[] sceneElements)
	{
		selectedItems = sceneElements;
		interactionLayer.repaint();
	}

	/**
	 * Reloads the background image and rescales all components to the new
	 * background size.
	 */
	public void clear()
	{
		Dimension oldSize = backgroundSize;
		reloadBackground();
		final Dimension newSize = backgroundSize;
		// Ratios of new to old background size, e.g. 800 to 1000 pixels wide gives 1.25; rescaling
		// is skipped when both are 1 or when no image was loaded before.
		double widthr = newSize.getWidth() / oldSize.getWidth();
		double heightr = newSize.getHeight() / oldSize.getHeight();

		if ((widthr == 1 && heightr == 1) || oldSize.width == 0 || oldSize.height == 0)
		{
			//there's no change
			return;
		}

		// Every placed component is scaled by the same ratios so positions stay relative to the
		// image.
		for (Iterator it = selectedElements.iterator(); it.hasNext();)
		{
			DrawableComponent ee = (DrawableComponent) it.next();
			ee.setScaledPosition(widthr, heightr);
		}

		//let controller know that the view should be re-set
		controller.revalidateView();
	}

	/**
	 * Adds a component.
	 *
	 * @param a The component to be added.
	 */
	public void addObject(DrawableComponent a)
	{
		selectedElements.add(a);
		// The overlay has no layout manager, so each component must size itself here or it stays
		// zero-sized.
		a.setSize(a.getPreferredSize());
		a.setOpaque(false);
		overlayPanel.add(a);
	}

	/**
	 * Removes a component from both the element list and the overlay panel.
	 *
	 * @param a The component to be removed.
	 */
	public void removeObject(DrawableComponent a)
	{
		selectedElements.remove(a);
		overlayPanel.remove(a);
	}

	private void initLayers()
	{
		overlayPanel = new JPanel();
		interactionLayer = new SelectionPainter(this);

		final SceneInputHandler handler = new SceneInputHandler(this);

		interactionLayer.setOpaque(false);
		backgroundPainter.setOpaque(false);
		overlayPanel.setOpaque(false);
		// Null layout lets components keep their own location and size over the image.
		overlayPanel.setLayout(null);

		interactionLayer.addMouseListener(handler);
		interactionLayer.addMouseMotionListener(handler);
		interactionLayer.addKeyListener(handler);

		// Must run before the layers are added so the background size is known.
		reloadBackground();

		// Layer order: image at 0, components at 1, input and selection at 2, so input always
		// reaches the top layer first.
		this.add(backgroundPainter, new Integer(0));
		this.add(overlayPanel, new Integer(1));
		this.add(interactionLayer, new Integer(2));
	}

	/**
	 * Loads the background image of the scene and resizes the layers to it.
	 */
	public void reloadBackground()
	{
		loadBackground(model.getKey());
		updateSizes();
	}

	/**
	 * Loads the given background image. Falls back to the previously loaded
	 * image if loading fails.
	 *
	 * @param newBackground the name of the background image
	 */
	private void loadBackground(String newBackground)
	{
		try
		{
			ImageIcon icon = IconCache.getInstance().getIcon(newBackground);
			backgroundSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());

			setSize(backgroundSize);
			backgroundPainter.setImage(icon.getImage(), backgroundSize);

			setPreferredSize(backgroundSize);
			setMaximumSize(backgroundSize);
			sceneName = newBackground;
		}
		catch (FileException e1)
		{
			MessageDialog.showError(getParent(), "text.error.failedloadingbackgroundpicture", e1);
			// Falls back to the last good image once; the name check stops an endless retry on the
			// same failing name.
			if (sceneName != null && !sceneName.equals(newBackground))
			{
				loadBackground(sceneName);
			}
		}
	}

	/**
	 * Sets the series of various panel components to be the size of the
	 * background image.
	 */
	public void updateSizes()
	{
		setSize(backgroundSize);
		overlayPanel.setSize(backgroundSize);
		interactionLayer.setSize(backgroundSize);
		backgroundPainter.setSize(backgroundSize);
	}

	/**
	 * Finds the component on the display, if any, closest to the specified
	 * location. May return null if no component is within a specified threshold.
	 */
	public DrawableComponent objectAt(int xs, int ys)
	{
		DrawableComponent ee = null;
		int result = 0;
		int candidate;

		for (Iterator it = selectedElements.iterator(); it.hasNext();)
		{
			DrawableComponent ue = (DrawableComponent) it.next();

			Point po = ue.getCenterOffset();
			Point p = ue.getLocation();
			// Squared distance from the point to the component centre; no square root is needed
			// just to compare.
			candidate = (po.x + p.x - xs) * (po.x + p.x - xs)
				+ (po.y + p.y - ys) * (po.y + p.y - ys);

			if (ee == null)
			{
				result = candidate;
				ee = ue;
			}
			else if (candidate < result)
			{
				result = candidate;
				ee = ue;
			}
		}

		// Nothing is returned unless the nearest centre lies within 75 pixels (75 * 75 = 5625
		// squared).
		return ((ee == null) || (result >= 75 * 75)) ? null
			: ee;
	}

	public void select(Point mp)
	{
		DrawableComponent element = objectAt(mp.x, mp.y);
		// Only PanelElement instances can be selected; anything else clears the selection.
		if (null != element && element instanceof PanelElement)
		{
			setObjects(new DrawableComponent[]
				{
					element
				});
		}
		else
		{
			setObjects(null);
		}
	}

	public void dragTo(Point p)
	{

	}

	public void refresh()
	{
		setObjects((DrawableComponent[]) null);
	}


}
