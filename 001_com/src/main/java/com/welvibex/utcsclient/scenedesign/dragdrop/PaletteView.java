package com.welvibex.utcsclient.scenedesign.dragdrop;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.widget.DrawableComponent;
import com.welvibex.utcsclient.widget.PanelElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * Displays a list of {@link PanelElement}s and allows user to modify their
 * position and run dialogs.
 */
public class PaletteView extends JLayeredPane implements SceneCanvas
{
	/** Background color of the rows. */
	static final Color lighterTint =
		new Color((int) (1.1 * AppTheme.PANEL_GREY.getRed()),
			(int) (1.1 * AppTheme.PANEL_GREY.getGreen()),
			(int) (1.1 * AppTheme.PANEL_GREY.getBlue()));
	/** Background color of highlighted rows. */
	static final Color darkerTint =
		new Color((int) (0.9 * AppTheme.PANEL_GREY.getRed()),
			(int) (0.9 * AppTheme.PANEL_GREY.getGreen()),
			(int) (0.9 * AppTheme.PANEL_GREY.getBlue()));
	/** Nominal height for each of list row. */
	public static final int ITEM_HEIGHT = 75;
	/**
	 * Padding at the top of each row; y positions inside it belong to no item.
	 */
	public static final int ITEM_PADDING = 10;
	/**
	 * Reuses the padding as the top margin.
	 */
	private static final int TOP_MARGIN = ITEM_PADDING;

	/** Vertical anchor position of the item in the first row. */
	public static final int FIRST_ROW_Y = 42;

	/** Nominal width for each row. */
	public static final int PANEL_WIDTH = 500;
	Scene model;
	SceneElementManager controller;
	/** Panel holding the components, sorted by their vertical position. */
	SortedItemPanel itemPanel;
	/** Panel for capturing mouse input. */
	JComponent inputLayer;
	/** Panel for painting the row graphics. */
	PaletteItemList listPanel;

	/**
	 * create the view
	 *
	 * @param model the model including the data for the view
	 * @param controller controls user interaction and handles communication
	 *        betweem model and view
	 */
	public PaletteView(Scene model, SceneElementManager controller)
	{
		this.model = model;
		this.controller = controller;
		initComponents();
	}

	private void initComponents()
	{
		PaletteInputHandler inputHandler = new PaletteInputHandler(this);

		inputLayer = new JPanel();
		inputLayer.setOpaque(false);
		inputLayer.addMouseListener(inputHandler);
		inputLayer.addMouseMotionListener(inputHandler);
		inputLayer.addKeyListener(inputHandler);

		//init item panel
		itemPanel = new SortedItemPanel(this);
		itemPanel.setOpaque(false);
		itemPanel.setLayout(null);

		listPanel = new PaletteItemList(this);

		add(listPanel, new Integer(0));
		add(itemPanel, new Integer(1));
		add(inputLayer, new Integer(2));

		updateSize();
	}

	public JComponent getView()
	{
		return this;
	}

	public void addObject(DrawableComponent a)
	{
		// A row is added only when the panel really took the component.
		if (itemPanel.addItem(a))
		{
			listPanel.addRow();
			updateSize();
		}
	}

	public void removeObject(DrawableComponent a)
	{
		if (itemPanel.removeItem(a))
		{
			// Always removes the last row; rows carry no identity, since items are re-sorted into
			// them.
			listPanel.removeLastRow();
			updateSize();
		}
	}

	private void updateSize()
	{
		Dimension d = listPanel.getSize();
		setMinimumSize(d);
		setMaximumSize(d);
		setPreferredSize(d);
		setSize(d);
		itemPanel.setSize(d);
		inputLayer.setSize(d);

		controller.revalidateView();
	}

	public void clear()
	{
	}

	public void select(Point mp)
	{
		DrawableComponent element = objectAt(mp.x, mp.y);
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
		// Row targeting is skipped while there are no items.
		if (itemPanel.items.size() > 0)
		{
			listPanel.selectAtY(p.y);
		}
	}

	public void setObjects(DrawableComponent[] sceneElements)
	{
		if (sceneElements == null)
		{
			// Null is treated as an empty selection so highlightRows always receives an array.
			sceneElements = new DrawableComponent[0];
		}

		int[] ypos = new int[sceneElements.length];

		for (int i = 0; i < sceneElements.length; ++i)
		{
			if (sceneElements[i] != null)
			{
				ypos[i] = sceneElements[i].getModelPosition().y;
			}
			else
			{
				// Null entries become -1, which highlightRows skips.
				ypos[i] = -1;
			}
		}

		listPanel.highlightRows(ypos);
	}

	public void refresh()
	{
		listPanel.highlightRows(null);
		listPanel.clearActive();
	}

	public DrawableComponent objectAt(int xs, int ys)
	{
		// Only the y coordinate matters; each row spans the full width.
		return this.itemPanel.itemAt(ys);
	}
}
