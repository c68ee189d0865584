/*
 * Lays out a fixed-size details form: a styled note pane on top, then a note title with wrapped
 * text, a placement title, location and position fields side by side, a component type field, and
 * a bottom row pairing current and initial value titles with two green status labels. Every text
 * starts as the blank run of spaces, and each null argument falls back to it. setDetails fills all
 * rows, setNote and showNote fill the note rows, setStatus fills the two status labels, and
 * removeAll returns every text to blank. The class is abstract yet declares no abstract method.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public abstract class DatalineDetailsPanel extends JComponent {
	
	/**
	 * Near-white colour used as the text colour of the note pane, the title label and the grey
	 * text areas, not as a background.
	 */
	private final Color background = new Color( 255, 255, 250 );
	
	/**
	 * Ten spaces stand for an empty value everywhere, so a cleared label or area still has text to
	 * measure in the layout.
	 */
	private final String blank = "          ";
	
	/**
	 * Titles are looked up from ResourceManager once per instance, when the field is initialised,
	 * with a colon appended; each is shown only when its matching value is non-null.
	 */
	private final String noteLabel
		=	ResourceManager.getInstance().getText( "gtext.note" )
		+	":";
	
	private final String placementLabel
	=	ResourceManager.getInstance().getText( "gtext.placement" )
	+	":";
	
	private final String locationLabel 
	=	ResourceManager.getInstance().getText( "gtext.location" )
	+	":";
	
	private final String positionLabel 
	=	ResourceManager.getInstance().getText( "gtext.position" )
	+	":";
	
	private final String componentTypeLabel 
	=	ResourceManager.getInstance().getText( 
			"gtext.component_type" 
		) + ":";

	private final String currentValueLabel 
	= ResourceManager.getInstance().getText( 
			"gtext.current_value" 
		) + ":";
	
	private final String initialValueLabel 
	= ResourceManager.getInstance().getText( 
			"gtext.initial_value" 
		) + ":";
	
	/**
	 * Holds every row of the form; it is the only child added to this component.
	 */
	private final JPanel mainPanel = new JPanel();
	
	private final FlowLayout centerLayout = new FlowLayout(); 
	private final FlowLayout valueLayout = new FlowLayout(); 	
	private final FlowLayout unitLayout = new FlowLayout(); 
	private final FlowLayout statusLayout = new FlowLayout(); 	
	private final FlowLayout bottomLayout = new FlowLayout();
	private final FlowLayout detailsLayout = new FlowLayout(); 
	private final FlowLayout topLayout = new FlowLayout(); 
	
	private final GridBagLayout mainLayout = new GridBagLayout();
	private final GridBagLayout rowLayout = new GridBagLayout();
	
	private final JPanel topPanel = new JPanel();
	private final JPanel unitPanel = new JPanel();
	private final JPanel valuePanel = new JPanel();
	private final JPanel statusPanel = new JPanel();
	private final JPanel bottomPanel = new JPanel();
	private final JPanel gridPanel = new JPanel();
	private final JPanel detailsPanel = new JPanel();
	
	/**
	 * Each scroll pane wraps one text area below, so long text wraps and scrolls vertically only.
	 */
	private final JScrollPane noteScroll = new JScrollPane();
	private final JScrollPane positionScroll = new JScrollPane();
	private final JScrollPane locationScroll = new JScrollPane();
	private final JScrollPane componentTypeScroll = new JScrollPane();
	
	
	private JLabel titleLabel = new JLabel(); 
	private JLabel placementTitle = new JLabel();
	private JLabel statusValue = new JLabel(); 
	private JLabel statusDetail = new JLabel();
	
	private JLabel noteTitle = new JLabel();
	
	private JLabel locationTitle = new JLabel();
	private JLabel positionTitle = new JLabel(); 
	private JLabel currentValueTitle = new JLabel(); 
	
	private JLabel initialValueTitle = new JLabel();
	
	private JLabel componentTypeTitle = new JLabel();
	
	/**
	 * Styled pane for the centred note on top; its text is changed through document, not setText.
	 */
	private JTextPane noteText = new JTextPane();
	
	/**
	 * Read-only value areas; noteArea shows the position string beside the note title.
	 */
	private JTextArea 
		noteArea = new JTextArea(),
		locationArea = new JTextArea(),
		positionArea = new JTextArea(),
		componentTypeArea = new JTextArea();

	/**
	 * The noteText document, captured in buildLayout; the note methods insert into and remove from
	 * it directly.
	 */
	private Document document;
	
	private Style defaultStyle;
	/**
	 * Registered on noteText under the name "center", so inserts fetch it back with
	 * getStyle("center").
	 */
	private Style centerStyle;
	
	
	public DatalineDetailsPanel() {
		// Any exception while building is printed and swallowed, which can leave a partly
		// assembled form.
		try {
			buildLayout();
		}
		catch( Exception x ) {
			x.printStackTrace();
		}
	}

	
	/**
	 * Build the dataline details panel form.
	 */
	private void buildLayout() {
	
		this.setLayout( new FlowLayout() );
		this.setOpaque( false );
		
		// Setting minimum, preferred and maximum to the same 497 by 265 keeps the form one size
		// whatever its FlowLayout parent offers.
		mainPanel.setMaximumSize( new Dimension( 497, 265 ) );
		mainPanel.setMinimumSize( new Dimension( 497, 265 ) );
		mainPanel.setPreferredSize( new Dimension( 497, 265 ) );
		mainPanel.setLayout( mainLayout );
		mainPanel.setOpaque( false );
		
		centerLayout.setAlignment( FlowLayout.CENTER );
		valueLayout.setAlignment( FlowLayout.LEFT );
		unitLayout.setAlignment( FlowLayout.LEFT );
		statusLayout.setAlignment( FlowLayout.LEFT );
		bottomLayout.setAlignment( FlowLayout.LEFT );
		detailsLayout.setAlignment( FlowLayout.LEFT );
		topLayout.setAlignment( FlowLayout.CENTER );
		
		topPanel.setLayout( topLayout );
		topPanel.setOpaque( false );
		gridPanel.setLayout( rowLayout );
		gridPanel.setOpaque( false );
		unitPanel.setLayout( unitLayout );
		unitPanel.setOpaque( false );
		valuePanel.setLayout( valueLayout );
		valuePanel.setOpaque( false );
		statusPanel.setLayout( statusLayout );
		statusPanel.setOpaque( false );
		bottomPanel.setLayout( bottomLayout );		
		bottomPanel.setOpaque( false );
		detailsPanel.setLayout( detailsLayout );
		detailsPanel.setOpaque( false );
		
		titleLabel.setFont( AppTheme.BOLD_FONT_12 );
		titleLabel.setHorizontalAlignment( JLabel.CENTER );
		titleLabel.setForeground( background );
		titleLabel.setText( blank );
		
		// styleLabel gives back the label it is given, so these reassignments keep the same
		// objects.
		noteTitle = styleLabel( noteTitle );
		
		placementTitle = styleLabel( placementTitle );
		locationTitle = styleLabel( locationTitle );
		positionTitle = styleLabel( positionTitle );
		componentTypeTitle = styleLabel( componentTypeTitle );
		
		currentValueTitle = styleLabel( currentValueTitle );
		
		statusValue = styleLabel( statusValue );
		// Green must come after styleLabel, which sets TEXT_COLOR and would replace it.
		statusValue.setForeground( Color.GREEN );
		
		initialValueTitle = styleLabel( initialValueTitle );
		
		// styleLabel sets this same font again and then the text colour, so the green below is
		// what lasts.
		statusDetail.setFont( AppTheme.BOLD_DEFAULT_FONT );
		statusDetail = styleLabel( statusDetail );
		statusDetail.setForeground( Color.GREEN );
		
      	defaultStyle = StyleContext.getDefaultStyleContext()
      		.getStyle( StyleContext.DEFAULT_STYLE );
      	
      	// A child of the default style with centre alignment added, named "center" so later
      	// inserts can find it.
      	centerStyle = noteText.addStyle( "center", defaultStyle );
      	StyleConstants.setAlignment( centerStyle, StyleConstants.ALIGN_CENTER );
      	
      	document = noteText.getDocument();
      	      	
      	noteText.setMinimumSize( new Dimension( 476, 43 ) );
      	noteText.setPreferredSize( new Dimension( 476, 43 ) );
      	noteText.setBackground( AppTheme.DISABLED_GREY );
		noteText.setFont( AppTheme.BOLD_DEFAULT_FONT ); 
		noteText.setForeground( background );
		// Replaces the BOLD_DEFAULT_FONT set just above; style 1 is Font.BOLD.
		noteText.setFont( new Font( "Verdana", 1, 16 ) );

		noteArea = styleArea( noteArea );
		locationArea = styleArea( locationArea );
		positionArea = styleArea( positionArea );
		componentTypeArea = styleArea( componentTypeArea );
		
      	noteScroll.setHorizontalScrollBarPolicy( 
      		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
      	noteScroll.setVerticalScrollBarPolicy(
      		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
      	noteScroll.setBorder( null );
      	noteScroll.setPreferredSize( new Dimension ( 400, 34 ) );
      	// Adding the area to the viewport makes it the view that the scroll pane shows.
      	noteScroll.getViewport().add( noteArea );
      		
      	locationScroll.setHorizontalScrollBarPolicy( 
      		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
      	locationScroll.setVerticalScrollBarPolicy(
      		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
      	locationScroll.setBorder( null );
      	locationScroll.setMaximumSize( new Dimension( 170, 17 ) );
      	locationScroll.setPreferredSize( new Dimension( 160, 17 ) );
      	locationScroll.getViewport().add( locationArea );
      	
      	positionScroll.setHorizontalScrollBarPolicy( 
      		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
      	positionScroll.setVerticalScrollBarPolicy(
      		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
      	positionScroll.setBorder( null );
      	positionScroll.setMaximumSize( new Dimension( 180, 17 ) );
      	positionScroll.setPreferredSize( new Dimension( 160, 17 ) );
      	positionScroll.getViewport().add( positionArea );
      	
      	componentTypeScroll.setHorizontalScrollBarPolicy( 
      		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
      	componentTypeScroll.setVerticalScrollBarPolicy(
      		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
      	componentTypeScroll.setBorder( null );
      	componentTypeScroll.setPreferredSize( new Dimension( 350, 17 ) );
      	componentTypeScroll.getViewport().add( componentTypeArea );
      	
		topPanel.add( noteText );
		
		// The 33-pixel bottom inset lifts the title toward the top of the row, beside the note
		// scroll, which is 34 high plus a 9-pixel top inset.
		gridPanel.add( noteTitle, new GridBagConstraints( 0, 0, 1, 1, 1.0, 
			0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.HORIZONTAL
			, new Insets( 0, 5, 33, 0 ), 0, 0 ) );
		gridPanel.add( noteScroll, new GridBagConstraints( 1, 0, 1, 1, 1.0,
			1.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.BOTH
			, new Insets( 9, 0, 0, 18 ), 0, 0 ) );
		
		unitPanel.add( locationTitle, null );
		unitPanel.add( locationScroll, null );
		
		valuePanel.add( positionTitle, null );
		valuePanel.add( positionScroll, null );
		
		detailsPanel.add( componentTypeTitle, null );
		detailsPanel.add( componentTypeScroll, null );
		
		statusPanel.add( currentValueTitle, null );
		statusPanel.add( statusValue, null );
		
		bottomPanel.add( initialValueTitle, null );
		bottomPanel.add( statusDetail, null );
		
		// Rows on mainPanel: 0 note pane, 1 note title and text, 2 placement title, 3 location in
		// columns 0 and 1 with position in column 2, 4 component type, 5 current value in columns
		// 0 and 1 with initial value in column 2; GridBagLayout places them by these constraints,
		// not by the order they are added.
		mainPanel.add( bottomPanel, new GridBagConstraints( 2, 5, 1, 1, 1.0, 
			0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.HORIZONTAL
			, new Insets( 10, 0, 25, 5 )
			, 0, 0 ) );
		mainPanel.add( statusPanel, new GridBagConstraints( 0, 5, 2, 1, 0.0, 
			0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets( 10, 8, 25, 0 ), 0, 0 ) );
		mainPanel.add( topPanel, new GridBagConstraints( 0, 0, 3, 1, 1.0, 
			0.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.HORIZONTAL
			, new Insets( 6, 0, 0, 0 ), 
			0, 0 
		) );
		mainPanel.add( placementTitle, new GridBagConstraints( 0, 2, 1, 1, 
			0.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets( 8, 14, 0, 0 )
			, 13, 0 
		) );
		mainPanel.add( unitPanel, new GridBagConstraints( 0, 3, 2, 1, 1.0, 1.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.BOTH
			, new Insets( 0, 17, 0, 0 )
			, 132, 12 
		) );
		mainPanel.add( valuePanel , new GridBagConstraints( 2, 3, 1, 1, 1.0, 
			1.0
			, GridBagConstraints.WEST
			, GridBagConstraints.BOTH
			, new Insets( 0, 0, 0, 5 )
			, 132, 12 
		) );
		mainPanel.add( detailsPanel, new GridBagConstraints( 0, 4, 3, 1, 1.0, 
			1.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.BOTH
			, new Insets( 5, 8, 0, 12 )
			, 294, 10 
		) );
		// ipadx 363 and ipady 20 widen and heighten the note row beyond its own minimum size.
		mainPanel.add( gridPanel, new GridBagConstraints( 0, 1, 3, 1, 1.0, 
			0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.HORIZONTAL
			, new Insets( 5, 8, 0, 12 )
			, 363, 20 
		) );
		add( mainPanel );
	}
	

	/**
	 * Returns the same area made grey, read-only, unfocusable and word-wrapping, with blank text.
	 */
	private JTextArea styleArea( JTextArea area ) {
		
		area.setBackground( AppTheme.DISABLED_GREY );
		area.setFont( AppTheme.BOLD_DEFAULT_FONT ); 
		area.setForeground( background ); 
		area.setEditable( false );
		area.setFocusable( false );
		area.setText( blank );
		area.setLineWrap( true );
		area.setWrapStyleWord( true );
		
		return area;
	}
	
	
	/**
	 * Returns the same label with the bold default font, the theme text colour and blank text.
	 */
	private JLabel styleLabel( JLabel label ) {
		
		label.setFont( AppTheme.BOLD_DEFAULT_FONT );
		label.setForeground( AppTheme.TEXT_COLOR );
		label.setText( blank );		
		
		return label;
	}
	
	/**
	 * Show details for a dataline.
	 * @param note The note to display.
	 * @param position The position name.
	 */
	public void setNote( String note, String position ) {
		
		// The pane is made editable only around the insert. insertString at offset 0 puts the note
		// before any text still in the document, so an earlier note stays after it until removeAll
		// empties the document.
		noteText.setEditable( true );
		try {
			document.insertString( 0,
					note != null ? note : blank,
					noteText.getStyle( "center" ) );
		} catch (BadLocationException ble) {
			System.err.println("Couldn't insert text.");
		}
		noteText.setEditable( false );
		
		// Both note-row texts hang on position: setNote("x", null) inserts "x" but leaves the note
		// title and noteArea blank.
		noteTitle.setText( position != null ? noteLabel : blank );
		noteArea.setText( position != null ? position : blank );
			
		// The value titles are always shown; the placement, location, position and type rows keep
		// whatever they held before.
		currentValueTitle.setText( currentValueLabel );
		initialValueTitle.setText( initialValueLabel );
		
	}
	
	
	/**
	 * Show details for a dataline.
	 * @param note The note to display.
	 * @param position The position name.
	 * @param location The location name.
	 * @param resourceName The resource name shown as position.
	 * @param deviceType The type of device.
	 */
	public void setDetails(
			String note, 
			String position, 
			String location,
			String resourceName, 
			String deviceType
	) {
		
		// Same note insert as setNote, prepending to any text already in the pane.
		noteText.setEditable( true );
		try {
			document.insertString( 0,
					note != null ? note : blank,
					noteText.getStyle( "center" ) );
		} catch (BadLocationException ble) {
			System.err.println("Couldn't insert text.");
		}
		noteText.setEditable( false );
		
		noteTitle.setText( position != null ? noteLabel : blank );
		noteArea.setText( position != null ? position : blank );
		
		// Each title shows only when its own value is non-null: a null location blanks the
		// placement title, location title and location area together, while location "Hall" with a
		// null resourceName shows the location row and a blank position row.
		placementTitle.setText( location != null ? placementLabel : blank );
		locationTitle.setText( location != null ? locationLabel : blank );
		locationArea.setText( location != null ? location : blank );
			
		// resourceName fills the position row under positionLabel, while the position argument
		// fills the note row above.
		positionTitle.setText( resourceName != null ? positionLabel : blank );
		positionArea.setText( resourceName != null ? resourceName : blank );
		
		componentTypeTitle.setText( deviceType != null ? componentTypeLabel : blank );
		componentTypeArea.setText( deviceType != null ? deviceType : blank );
		
		currentValueTitle.setText( currentValueLabel );
		initialValueTitle.setText( initialValueLabel );
		
	}
	
	
	/**
	 * value goes beside the current value title and detail beside the initial value title, both
	 * green; a null shows blank.
	 */
	public void setStatus( String value, String detail ) {
		statusValue.setText( value != null ? value : blank );
		statusDetail.setText( detail != null ? detail : blank );		
	}
	
	
	/**
	 * Like setNote, but every other title and both status labels are blanked, while the location,
	 * position and type areas keep their old text.
	 */
	public void showNote( String note, String position ) {
		
		noteText.setEditable( true );
		try {
			document.insertString( 0,
					note != null ? note : blank,
					noteText.getStyle( "center" ) );
		} catch (BadLocationException ble) {
			System.err.println("Couldn't insert text.");
		}
		noteText.setEditable( false );
		
		noteTitle.setText( position != null ? noteLabel : blank );
		noteArea.setText( position != null ? position : blank );
		
		placementTitle.setText( blank );
		locationTitle.setText( blank );
		positionTitle.setText( blank );
		componentTypeTitle.setText( blank );
		currentValueTitle.setText( blank );
		
		statusValue.setText( blank );
		initialValueTitle.setText( blank );
		statusDetail.setText( blank );
		
	}	
	
	
	/**
	 * Reset all fields to blank.
	 */
	@Override
	public void removeAll() {
		
		titleLabel.setText( blank );
		
		noteTitle.setText( blank );
		
		placementTitle.setText( blank );
		locationTitle.setText( blank );
		positionTitle.setText( blank );
		componentTypeTitle.setText( blank );
		
		currentValueTitle.setText( blank );
		
		statusValue.setText( blank );
		initialValueTitle.setText( blank );
		statusDetail.setText( blank );
		
		noteText.setEditable( true );
		try {
			// Removing the whole length empties the note pane, which is the only way the shown
			// code clears notes piled up by earlier inserts.
			document.remove( 0, document.getLength() );
		} catch (BadLocationException ble) {
			System.err.println("Couldn't remove text.");
		}
		noteText.setEditable( false );
		noteArea.setText( blank );
		locationArea.setText( blank );
		positionArea.setText( blank );
		componentTypeArea.setText( blank );

	}
}
