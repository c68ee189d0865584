/*
 * Builds one grid cell: a centred label inside a grey panel with black matte edges. Only output
 * cells get a CellMouseListener, which passes presses to whatever listener is set. setBackground
 * recolours the panel around the label, which is how press handlers and activation events show a
 * cell's state.
 */
package com.welvibex.utcsclient.treeview.dataline;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DatalineCell {

	
	/**
	 * Physical cell numbers 1-128, the leftmost label is 1.
	 */
	int cellNumber;
	
	
	/**
	 * The text to display in the label.
	 */
	String labelText;
	
	
	private JLabel nameLabel;
	private JPanel colorPanel;
	private JPanel rootPanel;
	
	
	/**
	 * True for an input cell.
	 */
	boolean inputCell;
	
	
	/**
	 * Null until setListener is called; CellMouseListener checks for null before each call.
	 */
	CellPressListener listener;

	
	/**
	 * If true, the cell is on-line and active.
	 */
	boolean online;
	
	
	final DatalineTreeView owner;
	
	
	
	DatalineCell( 
		DatalineTreeView owner
	,	int cellNumber
	,	String labelText
	,	boolean inputCell
	) {
		this.owner = owner;
		this.online = false;
		this.cellNumber = cellNumber;
		this.labelText = labelText;
		this.inputCell = inputCell;
		buildUi();
	}
	
	
	
	public void setListener( CellPressListener listener ) {
		this.listener = listener;
	}
	
	
	
	private void buildUi() {
		
		JLabel n;
		JPanel p;
		
		n = new JLabel( labelText );
		n.setHorizontalAlignment( JLabel.CENTER );
		n.setVerticalAlignment( JLabel.CENTER );
		
		n.setOpaque( true );
		
		n.setFont( new Font( "Arial", Font.PLAIN, 12 ) );
		n.setBackground( Color.LIGHT_GRAY );
		n.setForeground( Color.BLACK );
		
		p = new JPanel();
		// Input cells get no mouse listener, so they never report a press.
		if( !inputCell ) p.addMouseListener( new CellMouseListener( this ) );
		
		p.setLayout( new GridBagLayout() );
		p.add( n, new GridBagConstraints() );
		
		p.setBackground( Color.GRAY );
		p.setOpaque( true );
	
		int southBorder = 0;
		int eastBorder = 0;
		
		// Every cell draws its top and left edges, and only cells on the last row or the right
		// column add a bottom or right one, so neighbours share single lines: numbers above 112
		// get a bottom edge, multiples of 16 get a right edge, and cell 128 gets both.
		if( cellNumber > 112 ) southBorder = 1;
		if( cellNumber % 16 == 0 ) eastBorder = 1; 
		
		p.setBorder( BorderFactory
			.createCompoundBorder( 
				BorderFactory
					.createMatteBorder( 
						1
					,	1
					,	southBorder
					,	eastBorder
					,	Color.BLACK )
				,	BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) 
			)
		);
		
		
		n.setBorder( 
			BorderFactory
			.createCompoundBorder( 
				BorderFactory
					.createMatteBorder( 
						1
					,	1
					,	1
					,	1
					,	Color.BLACK
					)
				,	BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) 
			)
		);

		
		// colorPanel and rootPanel are the same panel, so setBackground recolours the very
		// component returned by getComponent.
		nameLabel = n;
		colorPanel = p;
		rootPanel = p;
		
	}



	public void setFont( Font font ) {
		nameLabel.setFont( font );
	}



	public void setBackground( Color background ) {
		colorPanel.setBackground( background );
	}



	public JComponent getComponent() {
		return rootPanel;
	}

	
	
}
