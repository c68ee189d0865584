/*
 * Shows the details of the tree node selected in the data-line view and lets the user edit its
 * value. Each visit method picks a ValuePanel editor for its node type, then takes one of three
 * show paths. showNode gives logged statistics and export with no editing, showNodeWithEditor
 * gives an editor with export only, and showInitialValueNode gives an editor plus an initial-value
 * label with initial/current radios. reload attaches the panel and editor to the selected resource
 * and toggle detaches them, while dataline callbacks refresh the editor through updateEditor.
 * createPanel reads the editor and radio visibility once, so a node should be visited before it
 * runs.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.IntegerValue;
import com.welvibex.time.values.Value;
import com.welvibex.utcs.webservice.WSLoggedData;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.events.dataline.DatalineAllListener;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.spinner.PhoneNumberPanel;
import com.welvibex.utcsclient.spinner.DateSpinnerPanel;
import com.welvibex.utcsclient.spinner.DayOfWeekEditor;
import com.welvibex.utcsclient.spinner.EmptyValuePanel;
import com.welvibex.utcsclient.spinner.IntSpinnerPanel;
import com.welvibex.utcsclient.spinner.NumericSpinner;
import com.welvibex.utcsclient.spinner.OnOffSelectorPanel;
import com.welvibex.utcsclient.spinner.PercentSliderPanel;
import com.welvibex.utcsclient.spinner.PlaceholderEditor;
import com.welvibex.utcsclient.spinner.SpinnerController;
import com.welvibex.utcsclient.spinner.StateSpinner;
import com.welvibex.utcsclient.spinner.SceneResourcePanel;
import com.welvibex.utcsclient.spinner.TablePanel;
import com.welvibex.utcsclient.spinner.TextValuePanel;
import com.welvibex.utcsclient.spinner.TimeSpinnerPanel;
import com.welvibex.utcsclient.spinner.ValuePanel;
import com.welvibex.utcsclient.treeview.nodes.BaseValueNode;
import com.welvibex.utcsclient.treeview.nodes.ContextMenuNode;
import com.welvibex.utcsclient.treeview.nodes.ExpandableNode;
import com.welvibex.utcsclient.treeview.nodes.FolderNode;
import com.welvibex.utcsclient.treeview.nodes.IntegerValueNode;
import com.welvibex.utcsclient.treeview.nodes.LabelNode;
import com.welvibex.utcsclient.treeview.nodes.LookupValueNode;
import com.welvibex.utcsclient.treeview.nodes.NodeVisitor;
import com.welvibex.utcsclient.treeview.nodes.NumericNode;
import com.welvibex.utcsclient.treeview.nodes.OptionalTextNode;
import com.welvibex.utcsclient.treeview.nodes.PercentNode;
import com.welvibex.utcsclient.treeview.nodes.PlainValueNode;
import com.welvibex.utcsclient.treeview.nodes.RangeNode;
import com.welvibex.utcsclient.treeview.nodes.ScaledNode;
import com.welvibex.utcsclient.treeview.nodes.SceneLinkNode;
import com.welvibex.utcsclient.treeview.nodes.TableValueNode;
import com.welvibex.utcsclient.treeview.nodes.TextFlagNode;
import com.welvibex.utcsclient.treeview.nodes.TextKeyNode;
import com.welvibex.utcsclient.treeview.nodes.TextStateNode;
import com.welvibex.utcsclient.treeview.nodes.TextValueNode;
import com.welvibex.utcsclient.treeview.nodes.TextValueNode2;
import com.welvibex.utcsclient.treeview.nodes.TranslatedInfoNode;
import com.welvibex.utcsclient.treeview.nodes.TranslatedNode;
import com.welvibex.utcsclient.treeview.nodes.TranslatedStatusNode;
import com.welvibex.utcsclient.treeview.nodes.TreeNodeBase;
import com.welvibex.utcsclient.treeview.nodes.ValueNode;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public final class NodeDetailPanel implements
		DatalineAllListener, NodeVisitor
{
	/**
	 * Root component returned by createPanel, which replaces the constructor's BoxLayout with a
	 * GridBagLayout. The save listeners also use it as the parent of their file dialogs.
	 */
	final JPanel container = new JPanel();

	/**
	 * The logger is keyed to DetailPanel, not NodeDetailPanel, so its output appears under that
	 * class.
	 */
	private static final Logger logger = new Logger(DetailPanel.class);

	/**
	 * Resource of the node last shown. It is set only by the three show methods and read by
	 * reload, toggle, the dataline callbacks and updateStats. It stays null until a value node has
	 * been shown.
	 */
	private SceneResource selectedItem = null;

	private final Insets padding = new Insets(5, 5, 5, 5);

	private final JLabel nameValue = ComponentFactory.createLabel();

	private final JButton exportButton = ComponentFactory.createButton("gtext.export");
	
	private final JLabel averageValue = ComponentFactory.createLabel();
	
	private final JLabel minValue = ComponentFactory.createLabel();
	
	private final JLabel maxValue = ComponentFactory.createLabel();
	
	private final JLabel averageLabel = ComponentFactory.createPlainLabel(ResourceManager.getInstance().getText("gtext.average"));
	
	private final JLabel maxLabel = ComponentFactory.createPlainLabel(ResourceManager.getInstance().getText("gtext.max"));
	
	private final JLabel minLabel = ComponentFactory.createPlainLabel(ResourceManager.getInstance().getText("gtext.min"));
	
	private final JLabel noteValue = ComponentFactory.createLabel();

	/**
	 * Holds the editor's value text in the initial-value row; updateEditor fills it and reload
	 * clears it.
	 */
	private final JLabel valueLabel = ComponentFactory.createLabel();
	
	private final String setValueText = ResourceManager.getInstance().getText(
			"gtext.set_value");

	private final String setInitialText = ResourceManager.getInstance().getText(
			"gtext.set_initial");

	private final String setCurrentText = ResourceManager.getInstance().getText(
			"gtext.set_current");

	// group the radio buttons.
	ButtonGroup radioGroup = new ButtonGroup();

	// create radio buttons
	final JRadioButton initialRadio = ComponentFactory.createRadioButton(
			setInitialText, radioGroup);

	/**
	 * Both radios share radioGroup, so selecting one deselects the other; ApplyActionListener
	 * passes both states to the editor's submit.
	 */
	final JRadioButton currentRadio = ComponentFactory.createRadioButton(
			setCurrentText, radioGroup);

	private final JButton setValueButton = ComponentFactory
			.createButton(setValueText);

	private JPanel formPanel;

	/**
	 * Raised border for styled buttons. BorderSwapListener swaps it with pressedBorder, which
	 * differs only in its lowered inner bevel.
	 */
	Border normalBorder = BorderFactory
			.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,
					Color.white, new Color(148, 145, 140)),
					new SoftBevelBorder(BevelBorder.RAISED));

	Border pressedBorder = BorderFactory
			.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,
					Color.white, new Color(148, 145, 140)),
					new SoftBevelBorder(BevelBorder.LOWERED));

	private boolean allowValueEdit;

	private boolean hasInitialValue;

	/**
	 * Editor for the node being shown. Each visit method replaces it, and configureNode sets it to
	 * null for highlighted resources, so readers outside the visit methods check for null first.
	 */
	ValuePanel editor = null;
	
	/**
	 * Node last shown; refreshValues re-reads its text and tooltip.
	 */
	TreeNodeBase currentNode = null;

	/**
	 * Builds the info block at construction so that visit methods can fill its labels before
	 * createPanel places it.
	 */
	public NodeDetailPanel()
	{
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.setBackground(AppTheme.PANEL_GREY);
		formPanel = createInfoPanel();
	}

	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * 
	 * @return The info block together with the button bar
	 * 
	 */
	public JPanel createPanel()
	{
		// Replaces the constructor's BoxLayout. The rows are the info block at top left, the
		// button bar below it, and a filler weighted 1 in both axes that takes all spare space,
		// keeping the first two rows pinned to the top.
		container.setLayout(new GridBagLayout());
		formPanel.setOpaque(false);
		JPanel filler = new JPanel();
		filler.setOpaque(false);
		container.add(formPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, padding, 0, 0));
		// The button bar is built now, so it holds whatever editor and visible radios exist at
		// this moment.
		container.add(createButtonPanel(), new GridBagConstraints(0, 1, 1, 1,
				0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
				padding, 0, 0));
		container.add(filler, new GridBagConstraints(0, 2, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, padding, 0, 0));
		return container;
	}

	public void reload()
	{
		// Does nothing until a node has been shown and has an editor; highlighted resources have a
		// null editor and so are not attached.
		if (selectedItem != null && editor != null)
		{
			// Scene resources get no listener. Other resources get a value listener when enabled
			// and a general listener otherwise.
			if (!selectedItem.isOfType("resource_scene") && !selectedItem.isOfType("scenes")){
				if (selectedItem.isEnabled()){
					selectedItem.addValueListener(this);					
				}else{
					selectedItem.addListener(this);
				}
			}
			editor.attach(selectedItem);
			// Drops the previous node's text before updateEditor writes the new one.
			valueLabel.setText("");
			updateEditor(selectedItem);
		}
	}
	
	
	/**
	 * Detaches from selected item
	 *
	 */
	public void toggle()
	{
		if (selectedItem != null)
		{
			// Uses the same isEnabled test as reload to pick which listener to remove, so the
			// resource's enabled state must not change between the two calls.
			if (selectedItem.isEnabled()){
				selectedItem.removeValueListener(this);	
			}else{
				selectedItem.removeListener(this);				
			}
			
			if (editor != null)
				editor.detach(selectedItem);
		}
	}


	/**
	 * Resets the radios so that current is selected, then shows both only when editing is allowed
	 * and an initial value exists. With editing allowed but no initial value, both are hidden and
	 * initial becomes selected, so a submit reports (true, false). The other cases hide both and
	 * keep current selected, giving (false, true). For example, showNodeWithEditor passes (false,
	 * true, editable): the radios are hidden and submit gets (false, true).
	 */
	private void updateRadioState(boolean allowValueEdit,
			boolean hasInitialValue, boolean allowSetButton)
	{
		this.allowValueEdit = allowValueEdit;
		this.hasInitialValue = hasInitialValue;
		currentRadio.setSelected(true);
		initialRadio.setSelected(false);
		
		setValueButton.setVisible(allowSetButton);

		if (allowValueEdit && hasInitialValue)
		{
			currentRadio.setVisible(true);
			initialRadio.setVisible(true);
		}
		else if (allowValueEdit && !hasInitialValue)
		{
			currentRadio.setVisible(false);
			initialRadio.setVisible(false);
			initialRadio.setSelected(true);
		}
		else if (!allowValueEdit && hasInitialValue)
		{
			currentRadio.setVisible(false);
			initialRadio.setVisible(false);
		}
		else
		{
			currentRadio.setVisible(false);
			initialRadio.setVisible(false);
		}

	}

	private void styleRadio(JRadioButton button)
	{
	}

	/**
	 * Pins the button to 131 by 31 pixels through its minimum, maximum and preferred sizes, so
	 * BoxLayout cannot stretch it. The mouse listener swaps borders on press and release.
	 */
	private void styleButton(JButton button)
	{
		button.setMinimumSize(new Dimension(131, 31));
		button.setMaximumSize(new Dimension(131, 31));
		button.setPreferredSize(new Dimension(131, 31));
		button.setBorder(normalBorder);
		
		button.addMouseListener(new BorderSwapListener(this,button));
	}

	/**
	 * Lays out one row: glue, a column of the visible radios, a 30-pixel gap, the editor plus
	 * another gap if there is one, the set button, then closing glue. The glue at both ends
	 * centres the row.
	 */
	private JPanel createButtonPanel()
	{
		JPanel buttonBar = new JPanel();
		buttonBar.setOpaque(false);
		buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.LINE_AXIS));
		styleRadio(initialRadio);
		styleRadio(currentRadio);
		styleButton(setValueButton);

		buttonBar.add(Box.createHorizontalGlue());

		JPanel radioPanel = new JPanel();
		radioPanel.setOpaque(false);
		radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.PAGE_AXIS));

		initialRadio.setOpaque(false);
		currentRadio.setOpaque(false);

		radioPanel.add(Box.createVerticalGlue());
		// Only radios visible at this moment are added; making one visible later does not put it
		// into this bar.
		if (currentRadio.isVisible())
		{
			radioPanel.add(currentRadio);
		}
		if (initialRadio.isVisible())
		{
			radioPanel.add(initialRadio);
		}

		radioPanel.add(Box.createVerticalGlue());
		buttonBar.add(radioPanel);
		int distBetween = 30;

		buttonBar.add(Box.createHorizontalStrut(distBetween));

		if (editor != null)
		{
			editor.setOpaque(false);
			buttonBar.add(editor);
			buttonBar.add(Box.createHorizontalStrut(distBetween));
		}

		buttonBar.add(setValueButton);

		buttonBar.add(Box.createHorizontalGlue());

		// The set button submits through the editor and then refreshes the name and note.
		setValueButton.addActionListener(new ApplyActionListener(this));

		return buttonBar;
	}

	/**
	 * Builds a two-column grid with labels in column 0 at weight 0 and values in column 1 at
	 * weight 1. Rows 0 to 4 hold name, note, average, max and min, and row 5 holds the export
	 * button. Statistics start hidden until showNode finds logged data.
	 */
	private JPanel createInfoPanel()
	{
		setStatsVisible(false);
		Insets insets = new Insets(0, 5, 5, 5);
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(nameValue, new GridBagConstraints(1, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
		panel.add(noteValue, new GridBagConstraints(1, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));

		panel.add(ComponentFactory.createPlainLabel(ResourceManager.getInstance()
				.getText("gtext.name")), new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));

		panel.add(ComponentFactory.createPlainLabel(ResourceManager.getInstance()
				.getText("gtext.note")), new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));
		
		panel.add(averageLabel, new GridBagConstraints(0, 2, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));
		
		panel.add(averageValue, new GridBagConstraints(1, 2, 1, 1, 1,
				1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));
		
		panel.add(maxLabel, new GridBagConstraints(0, 3, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));
		
		panel.add(maxValue, new GridBagConstraints(1, 3, 1, 1, 1,
				1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));
		
		panel.add(minLabel, new GridBagConstraints(0, 4, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));

		panel.add(minValue, new GridBagConstraints(1, 4, 1, 1, 1,
				1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));
		
		panel.add(exportButton, new GridBagConstraints(1, 5, 1, 1, 1,
				1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
				0));
		
		

		return panel;
	}
	
	/**
	 * Shows or hides the three statistic rows and the export button together.
	 */
	private void setStatsVisible(boolean visible){
		averageLabel.setVisible(visible);
		minLabel.setVisible(visible);
		maxLabel.setVisible(visible);
		averageValue.setVisible(visible);
		minValue.setVisible(visible);
		maxValue.setVisible(visible);
		exportButton.setVisible(visible);		
	}





	// other visit methods
	public void visit(OptionalTextNode node)
	{
		editor = new DateSpinnerPanel();
		configureNode(node, editor);
	}

	public void visit(TableValueNode node)
	{
		editor = new StateSpinner();
		configureNode(node, editor);
	}

	public void visit(TranslatedInfoNode node)
	{
		editor = new OnOffSelectorPanel();
		configureNode(node, editor);
	}

	public void visit(TextValueNode2 node)
	{
		editor = new OnOffSelectorPanel();
		configureNode(node, editor);
	}

	public void visit(IntegerValueNode node)
	{
		editor = new IntSpinnerPanel();
		configureNode(node, editor);
	}

	/**
	 * Goes straight to showNode, so unlike configureNode the placeholder editor stays set. The
	 * node always gets the statistics view with the set button hidden.
	 */
	public void visit(RangeNode node)
	{
		editor = new PlaceholderEditor();
		showNode(node);
	}

	public void visit(NumericNode node)
	{
		editor = new IntSpinnerPanel();
		configureNode(node, editor);
	}

	/**
	 * Enabled resources edit their initial value through an integer spinner, and the others get a
	 * percentage slider. Highlighting is not checked here, unlike in configureNode.
	 */
	public void visit(PercentNode node)
	{
		if (node.getResource().isEnabled()){
			editor = new IntSpinnerPanel();
			showInitialValueNode(node, editor);
		}else{
			editor = new PercentSliderPanel();
			showNodeWithEditor(node, editor);
		}
		
	}

	public void visit(ScaledNode node)
	{
		editor = new NumericSpinner(setValueButton, node.getController());
		configureNode(node, editor);
	}

	/**
	 * Only the name and note change. selectedItem, currentNode and editor keep the previous node's
	 * values, and the radios and set button are hidden.
	 */
	public void visit(ContextMenuNode node)
	{
		nameValue.setText(node.getLabel());
		noteValue.setText(node.getTooltip());
		updateRadioState(false, false, false);
	}

	public void visit(LookupValueNode node)
	{
		editor = new OnOffSelectorPanel();
		configureNode(node, editor);
	}

	/**
	 * Same as ContextMenuNode, except that the note comes from the node's hint.
	 */
	public void visit(FolderNode node)
	{
		nameValue.setText(node.getLabel());
		noteValue.setText(node.getHint());
		updateRadioState(false, false, false);

	}

	public void visit(TranslatedNode node)
	{
		editor = new OnOffSelectorPanel();
		configureNode(node, editor);
	}

	public void visit(PlainValueNode node)
	{
		editor = new TextValuePanel();
		configureNode(node, editor);
	}

	public void visit(ValueNode node)
	{
		editor = new PhoneNumberPanel();
		configureNode(node, editor);
	}

	public void visit(SceneLinkNode node)
	{
		editor = new SceneResourcePanel();
		configureNode(node, editor);
	}

	public void visit(TranslatedStatusNode node)
	{
		editor = new OnOffSelectorPanel();
		configureNode(node, editor);
	}

	// highlighted resources show their log statistics, enabled ones their initial value
	private void configureNode(BaseValueNode node, ValuePanel editor)
	{
		// Highlighting is tested before enabled, so a resource that is both gets the statistics
		// view. The field is cleared explicitly because the parameter shadows it, and the node
		// shown must end with no editor.
		if (node.getResource().isHighlighted())
		{
			this.editor = null;
			showNode(node);
		}
		else if (node.getResource().isEnabled())
		{
			// Enabled resources edit their initial value, with both radios offered.
			showInitialValueNode(node, editor);
		}
		else
		{
			showNodeWithEditor(node, editor);
		}
	}

	public void visit(TextValueNode node)
	{
		editor = new SpinnerController();
		configureNode(node, editor);
	}

	/**
	 * Always takes the initial-value path, skipping configureNode's highlighted and enabled
	 * checks.
	 */
	public void visit(TextStateNode node)
	{
		editor = new TimeSpinnerPanel();
		showInitialValueNode(node, editor);
	}

	public void visit(TextFlagNode node)
	{
		editor = new TimeSpinnerPanel();
		configureNode(node, editor);
	}

	public void visit(TextKeyNode node)
	{
		editor = new DayOfWeekEditor();
		configureNode(node, editor);
	}

	/**
	 * The table flag is true for "scenes" resources. The table's row actions go to
	 * SceneChangeListener, which passes them to the main frame's loadTree.
	 */
	public void visit(LabelNode node)
	{
		editor = new TablePanel(node.getResource().isOfType("scenes"));
		showNodeWithEditor(node, editor);
		((TablePanel) editor).addRowListener(new SceneChangeListener(this));
	}
	
	/**
	 * Attaches an empty editor to no resource and hides the radios and set button; name, note and
	 * selectedItem are left as they were.
	 */
	public void visit(ExpandableNode node)
	{
		editor = new EmptyValuePanel();
		editor.attach(null);
		updateRadioState(false, false, false);

	}



	void reset()
	{
	}

	/**
	 * Read-only view. It fetches the resource's log by id and shows statistics only when the array
	 * has a non-null first entry. The set button stays hidden because showButton is never true.
	 */
	void showNode(BaseValueNode node)
	{
		selectedItem = node.getResource();
		currentNode = node;
		nameValue.setText(node.getText());
		noteValue.setText(node.getTooltip());
		boolean showButton = false;
		
		WSLoggedData[] logData = ConnectionManager.getInstance()
		.getResourceInteractionService()
		.getLoggedData(selectedItem.getResourceId().value);
		if (logData != null && logData.length > 0 && logData[0] != null){
			setStatsVisible(true);
			// The resource's current input value decides whether the statistics are computed as
			// floats or as integers.
			updateStats(logData, selectedItem.getInputValue());
			// the export button writes the log to a file
			exportButton.addActionListener(new SaveLogListener(this, logData));
		}else{
			setStatsVisible(false);
		}

		updateRadioState(false, false, showButton);
	}

	/**
	 * Editable view without an initial value. When logged data exists, the statistic rows stay
	 * hidden but the export button is shown, using the localized overwrite prompt.
	 */
	void showNodeWithEditor(BaseValueNode node, ValuePanel editor)
	{
		selectedItem = node.getResource();
		currentNode = node;
		nameValue.setText(node.getText());
		noteValue.setText(node.getTooltip());
		
		WSLoggedData[] logData = ConnectionManager.getInstance()
		.getResourceInteractionService()
		.getLoggedData(selectedItem.getResourceId().value);
		if (logData != null && logData.length > 0 && logData[0] != null){
			setStatsVisible(false);
			// the export button writes the log to a file
			exportButton.addActionListener(new SaveLocalizedLogListener(this, logData));
			exportButton.setVisible(true);
		}

		// The radios are hidden and current is selected; the set button follows the editor's
		// isEditable.
		updateRadioState(false, true, editor.isEditable());
	}

	/**
	 * Adds the value label and an initial-value caption to row 2 of the info block, the row that
	 * createInfoPanel uses for the average, then offers both radios.
	 */
	void showInitialValueNode(BaseValueNode node, ValuePanel editor)
	{
		Insets insets = new Insets(0, 5, 0, 5);
		selectedItem = node.getResource();
		currentNode = node;
		nameValue.setText(node.getText());
		noteValue.setText(node.getTooltip());
		this.formPanel.add(valueLabel, new GridBagConstraints(1, 2, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		formPanel.add(ComponentFactory.createPlainLabel(ResourceManager.getInstance()
				.getText("gtext.initial_value")), new GridBagConstraints(0, 2,
				1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, insets, 0, 0));
		updateRadioState(true, true, editor.isEditable());
	}



	/**
	 * Ignores which resource and value arrived and re-reads the selected resource through the
	 * editor; activation changes take the same path.
	 */
	public void onDatalineValue(ResourceId rid, Value v)
	{

		updateEditor(selectedItem);
	}

	public void onDatalineActivation(ResourceId rid, Value v, boolean active)
	{
		updateEditor(selectedItem);
	}

	/**
	 * Rewrites name and note from the current node, and for a scene resource editor also refreshes
	 * its level and ramp fields. Nothing happens before a node has been shown.
	 */
	public void refreshValues()
	{
		if (null != currentNode)
		{
			nameValue.setText(currentNode.getText());
			noteValue.setText(currentNode.getTooltip());
			if(editor instanceof SceneResourcePanel){
				((SceneResourcePanel)editor).refreshLevelField();
				((SceneResourcePanel)editor).refreshRampField();
			}


		}

	}

	/**
	 * Pulls the latest value into the editor and copies its text into the value label, then
	 * refreshes name and note. With no editor, only the refresh of name and note happens.
	 */
	protected void updateEditor(SceneResource item)
	{
		if (editor != null)
		{
			editor.refresh(item);
			valueLabel.setText(editor.getValueText());
		}

		refreshValues();
	}

	/**
	 * Writes the logged entries to the file, one "id,date,value" line each
	 * 
	 * @param file
	 * @param logData
	 */
	void writeLogFile(File file, WSLoggedData[] logData)
	{
		Writer writer = null;
		try
		{

			// FileWriter truncates an existing file, which is why the save listeners ask before
			// overwriting.
			writer = new FileWriter(file);
			int len = logData.length;
			// A single calendar in the default time zone is reused for every entry.
			Calendar calendar = Calendar.getInstance();
			for (int i = 0; i < len; i++)
			{
				WSLoggedData loggedData = logData[i];
				long timestamp = loggedData.getTimestamp();
				calendar.setTimeInMillis(timestamp);
				// Fields are not zero-padded, and the month gets 1 added because Calendar months
				// count from 0. So day 5 of month index 2 at 9:04:03 prints as 5-3-YYYY 9:4:3.
				String strTime = calendar.get(Calendar.DAY_OF_MONTH) + "-"
						+ (calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.YEAR) + " "
						+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE) + ":"
						+ calendar.get(Calendar.SECOND);
				writer.write(loggedData.getId() + "," + strTime + ","
						+ loggedData.getValue() + "\n");
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			// Open and write errors are dropped above without any message; the writer is still
			// closed here if it was created.
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
				}
			}

		}
	}

	/**
	 * Computes the average, minimum and maximum of the logged value strings and writes them to the
	 * three statistic labels, formatted by the selected resource's value type. Callers pass at
	 * least one entry, so len is never zero. Parsing throws NumberFormatException for any string
	 * that is not a number of the chosen kind.
	 */
	private void updateStats(WSLoggedData[] logData, Value latestValue)
	{
		
		Value avgValue = null;
		Value minValue = null;
		Value maxValue = null;
		Value latest = latestValue;
		
		int len = logData.length;
		
		
		// The statistics type follows the latest (runtime) value, not the logged strings. If that
		// value is neither a float nor an integer, all three values stay null when they are
		// formatted.
		if (latest instanceof FloatValue){
		
			double total = 0;
			float currentValue = 0;


			// Min starts at the largest float and max at the most negative one, so the first entry
			// replaces both. For example, "2.0", "5.0", "3.5" give min 2.0, max 5.0 and average
			// 10.5 / 3 = 3.5.
			float minValueV = Float.MAX_VALUE;
			float maxValueV = -Float.MAX_VALUE;
			
			

			for (int i = 0; i < len; i++)
			{
				currentValue = Float.parseFloat(logData[i].getValue());
				if (currentValue < minValueV){
					minValueV = currentValue;
				}
				if (currentValue > maxValueV){
					maxValueV = currentValue;
				}
				total += currentValue;
				
			}
			
			avgValue = new FloatValue(total / (double) len);
			minValue = new FloatValue(minValueV);
			maxValue = new FloatValue(maxValueV);
			
		}else if (latest instanceof IntegerValue){
			int total = 0;
			int currentValue = 0;


			int minValueV = Integer.MAX_VALUE;
			int maxValueV = Integer.MIN_VALUE;
			
			
			for (int i = 0; i < len; i++)
			{
				currentValue = Integer.parseInt(logData[i].getValue());
				if (currentValue < minValueV){
					minValueV = currentValue;
				}
				if (currentValue > maxValueV){
					maxValueV = currentValue;
				}
				total += currentValue;
			}
			
			// The integer average truncates: "1", "2", "2" total 5, and 5 / 3 gives 1.
			avgValue = new IntegerValue(total / len);
			minValue = new IntegerValue(minValueV);
			maxValue = new IntegerValue(maxValueV);
		}
		
		averageValue.setText(selectedItem.getValueType().format(avgValue));
		this.minValue.setText(selectedItem.getValueType().format(minValue));
		this.maxValue.setText(selectedItem.getValueType().format(maxValue));
	}

}
