/*
 * Lists the elements of an attached scene resource in a four-column table (name, value, unit and
 * an edit button) and reports row actions to registered RowActionListeners.
 * SceneResourceTableModel supplies the rows, while HeaderRenderer and HeaderMouseListener draw the
 * header. ButtonEditor and TableMouseListener both call notifyListeners with a row's resource id
 * and name. While the panel is attached, a TableRepaintListener on the resource's elements
 * repaints the table on every dataline activation.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.events.dataline.DatalineActivationListener;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//~--- JDK imports ------------------------------------------------------------

/**
 * A ValuePanel implementing the Table type.
 * Instances of this class implement a list of input values
 * to define the order of input values to be controlled for indexed resources.
 */
public class TablePanel extends ValuePanel {
    /**
     * Also used as the edit column's maximum width, which keeps its button no wider than a row is
     * high.
     */
    private static final int ROW_HEIGHT = 24;

    private static final int COL_NAME = 0;
    private static final int COL_VALUE = 1;
    private static final int COL_UNIT = 2;
    private static final int COL_EDIT = 3;

    /**
     * Passed unchanged to every row listener; isEditable still reports false.
     */
    final boolean editable;
    
    DatalineActivationListener listener = new TableRepaintListener(this);

    private final Vector         rows = new Vector();

    private SceneResource        node;

    JTable table;

    SceneResourceTableModel model;



    //~--- constructors -------------------------------------------------------

    /**
     * Constructor
     */
    public TablePanel(boolean editable) {
    	this.editable = editable;
        try {
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //~--- methods ------------------------------------------------------------

    /**
     * @see ValuePanel#attach(SceneResource)
     */
    @Override
	public void attach(SceneResource node) {
    	// The repaint listener is added on every attach. The model is rebound only when a
    	// different resource arrives, so a repeated attach of the same resource keeps the current
    	// rows.
    	node.addListenerToElements(listener);

        if (this.node != node) {
        	this.node = node;
        	model.setItem(this.node);
        }
    }


    /**
     * @see ValuePanel#detach(SceneResource)
     */
    @Override
	public void detach(SceneResource node) {
    	node.removeListenerFromElements(listener);
    }


    /**
     * @see ValuePanel#refresh(SceneResource)
     */
    @Override
	public void refresh(SceneResource s) {
    	// The argument is ignored; the model only tells the table that its data changed.
    	model.fireTableChanged();
    }


    private void init() {
        setLayout(new BorderLayout());

        // The model must exist first, because the table is built from it.
        model = new SceneResourceTableModel(this);

        table = ComponentFactory.createTable(model);

        table.setDragEnabled(false);
        table.setFont(AppTheme.BASE_FONT);
        table.setRowHeight(ROW_HEIGHT);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        HeaderRenderer hRenderer = new HeaderRenderer(this);
        TableColumnModel cm = table.getColumnModel();

        // Widen the name column
        TableColumn tcName = cm.getColumn(COL_NAME);
        
        // Example: a column 75 pixels wide gets a preferred width of 300.
        tcName.setPreferredWidth(tcName.getWidth()*4);
        
        int cols = model.getColumnCount();
        
        // One renderer instance draws every header cell, and HeaderMouseListener shares it to
        // track the pressed column.
        for (int i = 0; i < cols; i++) {
            cm.getColumn(i).setHeaderRenderer(hRenderer);
        }
      
        table.addMouseListener(new TableMouseListener(this));

        JTableHeader header = table.getTableHeader();

        // Reordering stays off because HeaderRenderer picks out the edit column by its view index.
        header.setReorderingAllowed(false);
        header.setOpaque(false);
        header.addMouseListener(new HeaderMouseListener(this, header, hRenderer));

        // add button editor here...
        ButtonEditor editor = new ButtonEditor(this);

        table.getColumnModel().getColumn(COL_EDIT).setCellEditor(editor);
        table.getColumnModel().getColumn(COL_EDIT).setCellRenderer(editor);
        table.getColumnModel().getColumn(COL_EDIT).setMaxWidth(ROW_HEIGHT);
        // The header is added by hand because a JTable installs its own header only when it sits
        // in a JScrollPane.
        add(header, BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
    }


    void notifyListeners(ResourceId id, String label) {
		// A row without a resource id produces no notification.
		if (id == null) return;
        // Listeners run in registration order; one registered twice is called twice, since the
        // Vector keeps duplicates.
        for (int i = 0; i < rows.size(); i++) {
            RowActionListener listener = (RowActionListener) rows.get(i);

            listener.onRowAction(editable, id, label);
        }
    }


    //~--- methods ------------------------------------------------------------

    /**
     * Adds a RowListener to the set of listeners.
     *
     * @param listener
     */
    public void addRowListener(RowActionListener listener) {
        rows.addElement(listener);
    }


    //~--- get methods --------------------------------------------------------

    /**
     * @see ValuePanel#getValueText()
     */
    @Override
	public String getValueText() {
        return "";    //$NON-NLS-1$
    }


    /**
     * Get table header text.
     *
     * @return Table header text.
     */
    public String getHeaderText() {
        return "";    //$NON-NLS-1$
    }


    //~--- methods ------------------------------------------------------------

    /**
     * Removes a RowListener from the set of listeners.
     *
     * @param listener
     */
    public void removeRowListener(RowActionListener listener) {
        // Vector.removeElement drops only the first matching entry.
        rows.removeElement(listener);
    }


    /**
     * @see ValuePanel#isEditable()
     */
    @Override
	public boolean isEditable() {
        return false;
    }

	//~--- methods ------------------------------------------------------------
    @Override
	public void submit(boolean requestValue, boolean throwException) {
    }

}
