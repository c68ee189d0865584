/*
 * Shows the children of one container element as a single-selection table, with a toolbar for
 * moving a row up or down, editing it and removing it. Each button and a double click go through a
 * small listener that calls back into this panel's package-private methods. Those methods read the
 * table's selected row, change the container's child list directly, and then repaint. The table
 * model is built over the same container, so row indices and child indices are used
 * interchangeably. applyTo copies the edited child list into another container.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.sceneproject.ChildElement;
import com.welvibex.utcsclient.sceneproject.ContainerElement;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.table.TableHeaderView;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

public class FunctionListPanel extends JPanel {

    /**
     * Container whose children are the table rows; moving, removing and editing all work on its
     * children in place.
     */
    private ContainerElement nodeList;
    /**
     * Scene handed to the edit-properties command; package-private like table.
     */
    Scene project;

    private JButton moveUpButton;
    private JButton moveDownButton;
    private JButton removeButton;
    private JButton editButton;

    private static final Logger logger = new Logger(FunctionListPanel.class);
    /**
     * Package-private so the move listeners can read the selected row before calling moveRow.
     */
    JTable table;

    public FunctionListPanel(Scene project, ContainerElement nodeList) {
        super ();

        // Any exception while building the layout is printed and swallowed, so the constructor
        // does not throw from that step. The methods below rely on table having been assigned by
        // then.
        try {
            this.project = project;
            this.nodeList = nodeList;
            this.buildLayout();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Selects the final row, for example index 4 of 5 rows; with no rows the selection is left as
     * it is.
     */
    public void selectLastRow() {
        if (this.table.getRowCount() > 0)
            this.table.setRowSelectionInterval(this.table.getRowCount() - 1, this.table.getRowCount() - 1);

    }

    /**
     * Each button gets its text from a resource key and its own icon. The order in which they are
     * added to the toolbar fixes their left-to-right order.
     */
    private void buildLayout() throws Exception {

        this.moveUpButton = ComponentFactory
            .createButton( "text.resource_function_control.move_up" );
        this.moveUpButton.setIcon( Messages.getInstance().loadIcon( "icon_element_function_up.png" ) );

        this.moveDownButton = ComponentFactory
            .createButton( "text.resource_function_control.move_down" );
        this.moveDownButton.setIcon( Messages.getInstance().loadIcon( "icon_element_function_down.png" ) );

        this.removeButton = ComponentFactory
            .createButton( "text.resource_function_control.remove" );
        this.removeButton.setIcon( Messages.getInstance().loadIcon( "icon_element_function_del.png" ) );

        this.editButton = ComponentFactory
            .createButton( "text.resource_function_control.edit_properties" );
        this.editButton.setIcon( Messages.getInstance().loadIcon( "icon_element_function_edit.png" ) );

        // Create the panel
        this.setPreferredSize( new Dimension( 500, 200 ) );

        // Create the table
        this.table = ComponentFactory.createTable( new SceneTableModel( this.nodeList ) );
        this.table.setOpaque( true );

        this.table.setAutoCreateColumnsFromModel( true );
        this.table.setDragEnabled( false );
        this.table.setShowGrid( false );
        this.table.setShowHorizontalLines( false );
        this.table.setShowVerticalLines( false );
        this.table.setCellSelectionEnabled( false );
        this.table.setRowSelectionAllowed( true );
        this.table.setColumnSelectionAllowed( false );
        this.table.setBorder( BorderFactory.createEmptyBorder() );
        this.table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );

        RowRenderer br = new RowRenderer();
        br.setBackground( Theme.backgroundColor );
        this.table.setDefaultRenderer( Object.class, br );

        // No multi-select
        this.table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // The viewport is sized from the table's preferred size at this moment, that is for the
        // rows present now; rows added later do not change this stored size.
        this.table.setPreferredScrollableViewportSize( this.table.getPreferredSize() );

        // Double clicks anywhere on the table edit the row that is currently selected, the same as
        // the Edit button.
        this.table.addMouseListener( new DoubleClickListener( this ) );

        // Starts with the first row selected when the list is not empty, so Edit and Remove have a
        // target right away.
        if ( this.table.getRowCount() > 0 )
            this.table.setRowSelectionInterval( 0, 0 );

        // Create the header
        TableHeaderView tableHeader = new TableHeaderView( this.table );

        // Create the tool bar
        JToolBar tb = new JToolBar( JToolBar.HORIZONTAL );
        tb.setFloatable( false );
        tb.add( this.moveUpButton );
        tb.add( this.moveDownButton );
        tb.add( Box.createHorizontalStrut( 10 ) );
        tb.add( this.editButton );
        tb.add( this.removeButton );
        // Capping the maximum at the preferred size stops the vertical box from stretching the
        // toolbar.
        tb.setMaximumSize( tb.getPreferredSize() );

        // Add listeners
        this.moveUpButton.addActionListener( new MoveUpListener( this ) );
        this.moveDownButton.addActionListener( new MoveDownListener( this ) );
        this.editButton.addActionListener( new EditListener( this ) );
        this.removeButton.addActionListener( new RemoveListener( this ) );

        // Assemble the panel
        Box vBox = Box.createVerticalBox();
        // The header view built around the table is added instead of the table itself, above the
        // toolbar.
        vBox.add( tableHeader );
        vBox.add( tb );

        this.setLayout( new BorderLayout() );
        // BorderLayout puts the box in its centre region, so the box takes all of the panel's
        // space.
        this.add( vBox );
        this.setOpaque( false );

    }

    /**
     * Removes the child at the selected row; with no selection the row is -1 and nothing changes.
     */
    void removeSelected() {

        ChildElement[] functions = this.nodeList.getChildren();

        int row = this.table.getSelectedRow();

        // The row is checked against the number of children, not the table's row count, before it
        // is used as an index.
        if ( row >= 0 && row < functions.length ) {
            this.nodeList.removeChildAt( row );

            this.repaint();
        }
    }

    /**
     * Runs an edit-properties command for the child at the selected row through the application
     * controller, then repaints. It does nothing without a valid selection.
     */
    void editSelected() {
        ChildElement[] functions = this.nodeList.getChildren();
        int row = this.table.getSelectedRow();

        if ( row >= 0 && row < functions.length ) {
            // The command gets the child object itself, so any change made to that object shows in
            // this list without copying it back.
            EditPropertiesCommand c = new EditPropertiesCommand( AppController.getInstance(), this.project, functions[row] );
            AppController.getInstance().execute( c );

            // Only the edited function may stay selected
            if ( functions[row].isSelected() == true ) {
                for ( int i = 0; i < functions.length; i++ ) {
                    if ( i == row ) {
                        continue;
                    }
                    else {
                        functions[i].setSelected( false );
                    }
                }
            }

            this.repaint();
        }

    }

    /**
     * Replaces parent's children with this list's children in the same order, clearing parent
     * first. The children are read before the clear, and the result is true in every case.
     */
    public boolean applyTo( ContainerElement parent ) {

        ChildElement[] node = this.nodeList.getChildren();

        parent.clearChildren();
        for ( int i = 0; i < node.length; i++ ) {
            parent.addChild( node[i] );
        }
        return true;
    }

    /**
     * Swaps the children at initial and to, then selects to. The listeners pass neighbouring rows,
     * so the swap acts as a one-step move. Both indices must lie inside the table's row count:
     * moving row 2 down in a 3-row table gives to = 3, and the method returns without change.
     */
    void moveRow( int initial, int to ) {
        int upper = Math.min( initial, to );
        int lower = Math.max( initial, to );
        // With no selection the row is -1, so moving up gives (-1, -2) and moving down gives (-1,
        // 0); both fail the check and return.
        if ( upper < 0 || lower >= this.table.getRowCount() )
            return;

        ChildElement[] nodes = this.nodeList.getChildren();
        // The container is cleared and refilled from the swapped array, which is how the new order
        // reaches it.
        this.nodeList.clearChildren();
        ChildElement temp = nodes[to];
        nodes[to] = nodes[initial];
        nodes[initial] = temp;
        for ( int i = 0; i < nodes.length; i++ )
            this.nodeList.addChild( nodes[i] );
        this.repaint();
        // The moved child stays selected at its new row, so repeated clicks keep moving the same
        // child.
        this.table.setRowSelectionInterval( to, to );
    }

}
