/*
 * Abstract panel that shows the details of one object in a fixed 497x265 grid: a centered
 * description at the top, then a note, a placement caption, location and position, component type,
 * and a bottom row of current and initial values. Callers fill it with showDescription,
 * showDetails or showDescriptionOnly plus setValues, and clear it with removeAll. Every absent
 * value is shown as the blank placeholder string rather than left empty. The description goes into
 * a styled document that is only ever inserted into at offset 0, so removeAll must run between two
 * objects or the new description lands before the old one.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.Messages;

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

public abstract class ObjectInfoPanel extends JComponent {
	
	// Color
	private final Color textColor = new Color(0xFF, 0xFF, 0xFA);
	
	/**
	 * Placeholder written into every label and text area in place of a missing value.
	 */
	private final String blankText = "          ";
	/**
	 * Caption texts are looked up once per panel and end with a colon.
	 */
	private final String noteLabelText = Messages.getInstance().getString("gtext.note") + ":";
	private final String placementLabelText = Messages.getInstance().getString("gtext.placement") + ":";
	private final String locationLabelText = Messages.getInstance().getString("gtext.location") + ":";
	private final String positionLabelText = Messages.getInstance().getString("gtext.position") + ":";
	private final String componentTypeLabelText = Messages.getInstance().getString("gtext.component_type") + ":";
	private final String currentValueLabelText = Messages.getInstance().getString("gtext.current_value") + ":";
	private final String initialValueLabelText = Messages.getInstance().getString("gtext.initial_value") + ":";
	
	// Layout
	private final JPanel mainPanel = new JPanel();
	private final FlowLayout centerFlowLayout = new FlowLayout();
	private final FlowLayout positionRowLayout = new FlowLayout();
	private final FlowLayout locationRowLayout = new FlowLayout();
	private final FlowLayout currentValueRowLayout = new FlowLayout();
	private final FlowLayout initialValueRowLayout = new FlowLayout();
	private final FlowLayout componentTypeRowLayout = new FlowLayout();
	private final FlowLayout noteRowLayout = new FlowLayout();
	private final GridBagLayout mainGridLayout = new GridBagLayout();
	private final GridBagLayout bottomGridLayout = new GridBagLayout();
	
	// Panel
	private final JPanel descriptionPanel = new JPanel();
	private final JPanel locationPanel = new JPanel();
	private final JPanel positionPanel = new JPanel();
	private final JPanel currentValuePanel = new JPanel();
	private final JPanel initialValuePanel = new JPanel();
	private final JPanel notePanel = new JPanel();
	private final JPanel componentTypePanel = new JPanel();
	
	// Scroll panes.
	private final JScrollPane noteScrollPane = new JScrollPane();
	private final JScrollPane positionScrollPane = new JScrollPane();
	private final JScrollPane locationScrollPane = new JScrollPane();
	private final JScrollPane componentTypeScrollPane = new JScrollPane();
	
	// Labels.
	private JLabel emptyLabel = new JLabel();
	private JLabel placementLabel = new JLabel();
	private JLabel currentValueText = new JLabel();
	private JLabel initialValueText = new JLabel();
	private JLabel noteLabel = new JLabel();
	private JLabel locationLabel = new JLabel();
	private JLabel positionLabel = new JLabel();
	private JLabel currentValueLabel = new JLabel();
	private JLabel initialValueLabel = new JLabel();
	private JLabel componentTypeLabel = new JLabel();
	
	// Text areas.
	private JTextPane descriptionPane = new JTextPane();
	private JTextArea noteArea = new JTextArea();
	private JTextArea locationArea = new JTextArea();
	private JTextArea positionArea = new JTextArea();
	private JTextArea componentTypeArea = new JTextArea();
	
	/**
	 * document and centerStyle come from descriptionPane in layoutComponents and are used by every
	 * description insert.
	 */
	private Document document;
	private Style defaultStyle;
	private Style centerStyle;
	
    /**
     * Errors during layout are printed and swallowed, leaving the panel partly built.
     */
    public ObjectInfoPanel() {
		try {
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the fixed layout; the main panel's minimum, preferred and maximum sizes are all
	 * 497x265, so it does not grow or shrink with its container.
	 */
	private void layoutComponents() throws Exception {

		setLayout(new FlowLayout());
		setOpaque(false);
		
		// Main panel.
		mainPanel.setMaximumSize(new Dimension(497, 265));
		mainPanel.setMinimumSize(new Dimension(497, 265));
		mainPanel.setPreferredSize(new Dimension(497, 265));
		mainPanel.setLayout(mainGridLayout);
		mainPanel.setOpaque(false);
		
		// Flow layouts.
		centerFlowLayout.setAlignment(FlowLayout.CENTER);
		positionRowLayout.setAlignment(FlowLayout.LEFT);
		locationRowLayout.setAlignment(FlowLayout.LEFT);
		currentValueRowLayout.setAlignment(FlowLayout.LEFT);
		initialValueRowLayout.setAlignment(FlowLayout.LEFT);
		componentTypeRowLayout.setAlignment(FlowLayout.LEFT);
		// noteRowLayout is the centered layout given to descriptionPanel, while notePanel uses
		// bottomGridLayout.
		noteRowLayout.setAlignment(FlowLayout.CENTER);
		
		descriptionPanel.setLayout(noteRowLayout);
		descriptionPanel.setOpaque(false);
		
		notePanel.setLayout(bottomGridLayout);
		notePanel.setOpaque(false);
		
		locationPanel.setLayout(locationRowLayout);
		locationPanel.setOpaque(false);
		
		positionPanel.setLayout(positionRowLayout);
		positionPanel.setOpaque(false);
		
		currentValuePanel.setLayout(currentValueRowLayout);
		currentValuePanel.setOpaque(false);
		
		initialValuePanel.setLayout(initialValueRowLayout);
		initialValuePanel.setOpaque(false);
		
		componentTypePanel.setLayout(componentTypeRowLayout);
		componentTypePanel.setOpaque(false);
		
		
		// Create empty label
		emptyLabel.setFont(Theme.boldFont);
		emptyLabel.setHorizontalAlignment(JLabel.CENTER);
		emptyLabel.setForeground(textColor);
		emptyLabel.setText(blankText);
		
		// styleLabel changes the label in place and returns the same object, so these
		// reassignments keep the same instances.
		noteLabel = styleLabel(noteLabel);
		placementLabel = styleLabel(placementLabel);
		locationLabel = styleLabel(locationLabel);
		positionLabel = styleLabel(positionLabel);
		componentTypeLabel = styleLabel(componentTypeLabel);
		currentValueLabel = styleLabel(currentValueLabel);
		// The two value texts are styled like captions and then turned green so the values stand
		// out from their labels.
		currentValueText = styleLabel(currentValueText);
		currentValueText.setForeground(Color.GREEN);
		initialValueLabel = styleLabel(initialValueLabel);
		initialValueText.setFont(Theme.emphasisFont);
		initialValueText = styleLabel(initialValueText);
		initialValueText.setForeground(Color.GREEN);
		
		// centerStyle inherits the default style and adds center alignment; each insert looks it
		// up again under the name center.
		defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		
		centerStyle = descriptionPane.addStyle("center", defaultStyle);
		StyleConstants.setAlignment(centerStyle, StyleConstants.ALIGN_CENTER);
		document = descriptionPane.getDocument();
		
		descriptionPane.setMinimumSize(new Dimension(476, 43));
		descriptionPane.setPreferredSize(new Dimension(476, 43));
		descriptionPane.setBackground(Theme.disabledColor);
		// The later setFont call wins, so the description shows in 16 point bold Verdana.
		descriptionPane.setFont(Theme.emphasisFont);
		descriptionPane.setForeground(textColor);
		descriptionPane.setFont(new Font("Verdana", Font.BOLD, 16));
		
		noteArea = styleTextArea(noteArea);
		locationArea = styleTextArea(locationArea);
		positionArea = styleTextArea(positionArea);
		componentTypeArea  = styleTextArea(componentTypeArea);
		
		// Note scroll pane.
		noteScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		noteScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		noteScrollPane.setBorder(null);
		noteScrollPane.setPreferredSize(new Dimension(400, 34));
		noteScrollPane.getViewport().add(noteArea);
		
		// Location scroll pane.
		locationScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		locationScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		locationScrollPane.setBorder(null);
		locationScrollPane.setMaximumSize(new Dimension(170, 17));
		locationScrollPane.setPreferredSize(new Dimension(160, 17));
		locationScrollPane.getViewport().add(locationArea);
		
		// Position scroll pane.
		positionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		positionScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		positionScrollPane.setBorder(null);
		positionScrollPane.setMaximumSize(new Dimension(180, 17));
		positionScrollPane.setPreferredSize(new Dimension(160, 17));
		positionScrollPane.getViewport().add(positionArea);
		
		// Component type scroll pane.
		componentTypeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		componentTypeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		componentTypeScrollPane.setBorder(null);
		componentTypeScrollPane.setPreferredSize(new Dimension(350, 17));
		componentTypeScrollPane.getViewport().add(componentTypeArea);
		
		// Add components.
		descriptionPanel.add(descriptionPane);
		
		// Note row: the caption sits in column 0 and the scroll pane in column 1, which takes the
		// extra space in both directions.
		notePanel.add(noteLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 33, 0), 0, 0));
		notePanel.add(noteScrollPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 0, 0, 18), 0, 0));
		
		locationPanel.add(locationLabel, null);
		locationPanel.add(locationScrollPane, null);
		positionPanel.add(positionLabel, null);
		positionPanel.add(positionScrollPane, null);
		componentTypePanel.add(componentTypeLabel, null);
		componentTypePanel.add(componentTypeScrollPane, null);
		currentValuePanel.add(currentValueLabel, null);
		currentValuePanel.add(currentValueText, null);
		initialValuePanel.add(initialValueLabel, null);
		initialValuePanel.add(initialValueText, null);
		// Main grid rows: 0 description (all three columns), 1 note, 2 placement caption, 3
		// location (columns 0-1) beside position (column 2), 4 component type, 5 current value
		// (columns 0-1) beside initial value (column 2). The last two numbers of each constraint
		// are extra internal padding in pixels.
		mainPanel.add(initialValuePanel, new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 25, 5), 0, 0));
		mainPanel.add(currentValuePanel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 8, 25, 0), 0, 0));
		mainPanel.add(descriptionPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
		mainPanel.add(placementLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 14, 0, 0), 13, 0));
		mainPanel.add(locationPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 17, 0, 0), 132, 12));
		mainPanel.add(positionPanel, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 132, 12));
		mainPanel.add(componentTypePanel, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 8, 0, 12), 294, 10));
		mainPanel.add(notePanel, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 12), 363, 20));
		
		add(mainPanel);
		
	}
	
	/**
	 * Makes the area a read-only, unfocusable, word-wrapping display filled with the placeholder,
	 * and returns the same instance.
	 */
	private JTextArea styleTextArea(JTextArea areaToStyle) {
		
		JTextArea styledArea = areaToStyle;
		
		styledArea.setBackground(Theme.disabledColor);
		styledArea.setFont(Theme.emphasisFont);
		styledArea.setForeground(textColor);
		styledArea.setEditable(false);
		styledArea.setFocusable(false);
		styledArea.setText(blankText);
		styledArea.setLineWrap(true);
		styledArea.setWrapStyleWord(true);
		
		return styledArea;
		
	}
	
	/**
	 * Applies the caption font, color and placeholder text, returning the same instance.
	 */
	private JLabel styleLabel(JLabel labelToStyle) {
		
		JLabel styledLabel = labelToStyle;
		
		styledLabel.setFont(Theme.emphasisFont);			
		styledLabel.setForeground(Theme.foregroundColor);
		styledLabel.setText(blankText);
		
		return styledLabel;
		
	}
	
	/**
	 * Fills the description and note and shows the value captions, leaving location, position,
	 * component type and the value texts as they are.
	 */
	public void showDescription(String description, String note) {
		
		// The pane is made editable only around the insert and is read-only again afterwards,
		// including when the insert fails and only an error line is printed.
		descriptionPane.setEditable(true);
		try {
			document.insertString(0, (description != null) ? description : blankText, descriptionPane.getStyle("center"));
	      } catch (BadLocationException ble) {
	         System.err.println("Couldn't insert text.");
	    }
		descriptionPane.setEditable(false);
		
		// A null note blanks both the caption and the text, so no caption appears without a note.
		noteLabel.setText((note != null) ? noteLabelText : blankText);
		noteArea.setText((note != null) ? note : blankText);
		
		// Add current value.
		currentValueLabel.setText(currentValueLabelText);
		
		// Add initial value.
		initialValueLabel.setText(initialValueLabelText);
		
	}
	
	/**
	 * Fills every field except the two value texts, which setValues sets. Each caption appears
	 * only when its value is non-null, and the placement caption follows location. For example,
	 * location "Hall" with a null position gives the placement and location captions, "Hall" in
	 * the location area, and placeholders for the position caption and text.
	 */
	public void showDetails(String description, String note, String location,
		String position, String componentType) {
		
		descriptionPane.setEditable(true);
		try {
			document.insertString(0, (description != null) ? description : blankText, descriptionPane.getStyle("center"));
	      } catch (BadLocationException ble) {
	         System.err.println("Couldn't insert text.");
	    }
		descriptionPane.setEditable(false);
		
		noteLabel.setText((note != null) ? noteLabelText : blankText);
		noteArea.setText((note != null) ? note : blankText);
		
		placementLabel.setText((location != null) ? placementLabelText : blankText);
		locationLabel.setText((location != null) ? locationLabelText : blankText);
		locationArea.setText((location != null) ? location : blankText);
		
		positionLabel.setText((position != null) ? positionLabelText : blankText);
		positionArea.setText((position != null) ? position : blankText);
		
		componentTypeLabel.setText((componentType != null) ? componentTypeLabelText : blankText);
		componentTypeArea.setText((componentType != null) ? componentType : blankText);
		
		// Add current value.
		currentValueLabel.setText(currentValueLabelText);
		
		// Add initial value.
		initialValueLabel.setText(initialValueLabelText);
		
	}
	
	/**
	 * Sets only the two value texts; a null becomes the placeholder.
	 */
	public void setValues(String currentValue, String initialValue) {
		
		currentValueText.setText((currentValue != null) ? currentValue : blankText);
		initialValueText.setText((initialValue != null) ? initialValue : blankText);
		
	}
	
	/**
	 * Shows the description and note and blanks every other caption and both value texts, but
	 * leaves the location, position and component type areas as they are.
	 */
	public void showDescriptionOnly(String description, String note) {
		
		descriptionPane.setEditable(true);
		try {
			document.insertString(0, (description != null) ? description : blankText, descriptionPane.getStyle("center"));
	      } catch (BadLocationException ble) {
	         System.err.println("Couldn't insert text.");
	    }
		descriptionPane.setEditable(false);
		
		noteLabel.setText((note != null) ? noteLabelText : blankText);
		noteArea.setText((note != null) ? note : blankText);
		
		placementLabel.setText(blankText);
		locationLabel.setText(blankText);
		positionLabel.setText(blankText);
		componentTypeLabel.setText(blankText);
		
		currentValueLabel.setText(blankText);
		currentValueText.setText(blankText);
		initialValueLabel.setText(blankText);
		initialValueText.setText(blankText);
		
	}
	
	/**
	 * Overrides Container.removeAll without calling it: no child components are removed, and
	 * instead every caption, value and text area is reset to the placeholder and the description
	 * document is emptied.
	 */
	public void removeAll() {
		
		emptyLabel.setText(blankText);
		noteLabel.setText(blankText);
		placementLabel.setText(blankText);
		locationLabel.setText(blankText);
		positionLabel.setText(blankText);
		componentTypeLabel.setText(blankText);
		
		currentValueLabel.setText(blankText);
		currentValueText.setText(blankText);
		initialValueLabel.setText(blankText);
		initialValueText.setText(blankText);
		
		descriptionPane.setEditable(true);
		try {
			// Removing the whole length empties the document, so the next insert at offset 0
			// starts from nothing.
			document.remove(0, document.getLength());
	      } catch (BadLocationException ble) {
	         System.err.println("Couldn't remove text.");
	    }
		descriptionPane.setEditable(false);
		
		noteArea.setText(blankText);
		locationArea.setText(blankText);
		positionArea.setText(blankText);
		componentTypeArea.setText(blankText);
		
	}
		
}
