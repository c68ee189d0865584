/*
 * Detail pane for the node selected in the resource tree. As a TreeNodeVisitor, each show method
 * picks a ResourceControl for its node type and usually passes it to applyNode. applyNode chooses
 * one of three layouts: highlighted resources are read-only with no control, enabled resources
 * offer initial and current values plus an initial-value row, and all others offer only the
 * current value. buildPanel lays out the pane from the radio visibility and control set by that
 * show call, so a show method has to run first. loadResource then subscribes to the resource and
 * fills the value, and unbindResource undoes it. Value-change callbacks re-read the stored
 * resource and refresh the labels.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.controls.ButtonControl;
import com.welvibex.utcsclient.controls.DateSpinner;
import com.welvibex.utcsclient.controls.DaySpinner;
import com.welvibex.utcsclient.controls.IntegerSpinner;
import com.welvibex.utcsclient.controls.NumericSpinner;
import com.welvibex.utcsclient.controls.OnOffResourceControl;
import com.welvibex.utcsclient.controls.PhoneNumberField;
import com.welvibex.utcsclient.controls.ResourceCallback;
import com.welvibex.utcsclient.controls.ResourceControl;
import com.welvibex.utcsclient.controls.SceneResourceControl;
import com.welvibex.utcsclient.controls.SceneSelectorControl;
import com.welvibex.utcsclient.controls.SliderControl;
import com.welvibex.utcsclient.controls.SpinnerControl;
import com.welvibex.utcsclient.controls.TextControl;
import com.welvibex.utcsclient.controls.TextSpinner;
import com.welvibex.utcsclient.controls.TimeSpinner;
import com.welvibex.utcsclient.domain.listener.ResourceListener;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.treeview.tree.BaseTreeNode;
import com.welvibex.utcsclient.treeview.tree.DoubleValueNode;
import com.welvibex.utcsclient.treeview.tree.EnumValueNode;
import com.welvibex.utcsclient.treeview.tree.ExpandableNode;
import com.welvibex.utcsclient.treeview.tree.IntegerIntervalNode;
import com.welvibex.utcsclient.treeview.tree.IntegerRangeNode;
import com.welvibex.utcsclient.treeview.tree.IntegerValueNode;
import com.welvibex.utcsclient.treeview.tree.LabelNode;
import com.welvibex.utcsclient.treeview.tree.LocalizedValueNode;
import com.welvibex.utcsclient.treeview.tree.OptionalStringNode;
import com.welvibex.utcsclient.treeview.tree.PercentageValueNode;
import com.welvibex.utcsclient.treeview.tree.PlainValueNode;
import com.welvibex.utcsclient.treeview.tree.RawValueNode;
import com.welvibex.utcsclient.treeview.tree.ResourceTreeNode;
import com.welvibex.utcsclient.treeview.tree.ResourceValueNode;
import com.welvibex.utcsclient.treeview.tree.SceneLinkNode;
import com.welvibex.utcsclient.treeview.tree.StringValueNode;
import com.welvibex.utcsclient.treeview.tree.StringValueNode2;
import com.welvibex.utcsclient.treeview.tree.TextKeyLabelNode;
import com.welvibex.utcsclient.treeview.tree.TextKeyNode;
import com.welvibex.utcsclient.treeview.tree.TextKeyTreeNode;
import com.welvibex.utcsclient.treeview.tree.TextKeyValueNode;
import com.welvibex.utcsclient.treeview.tree.TextValueNode;
import com.welvibex.utcsclient.treeview.tree.TextValueNode2;
import com.welvibex.utcsclient.treeview.tree.TreeNodeVisitor;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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

public final class NodeDetailPanel implements TreeNodeVisitor,
        ResourceListener {
    /**
     * Root component returned by buildPanel; its layout is replaced there by a GridBagLayout.
     */
    final JPanel content = new JPanel();
    private static final Logger logger = new Logger(TreeViewForm.class);
    /**
     * Set by the show methods; loadResource and unbindResource subscribe and unsubscribe through
     * it.
     */
    private ResourceElement resource = null;
    private final Insets insets = new Insets(5, 5, 5, 5);
    private final JLabel nameLabel = ComponentFactory.createLabel();
    private final JLabel noteLabel = ComponentFactory.createLabel();
    private final JLabel valueLabel = ComponentFactory.createLabel();
    private final String setValueText = Messages.getInstance().getString(
            "gtext.set_value"); //$NON-NLS-1$
    private final String setInitialText = Messages.getInstance().getString(
            "gtext.set_initial"); //$NON-NLS-1$
    private final String setCurrentText = Messages.getInstance().getString(
            "gtext.set_current"); //$NON-NLS-1$
    /**
     * Keeps the initial and current radios mutually exclusive.
     */
    ButtonGroup buttonGroup = new ButtonGroup();
    private final JRadioButton initialRadio = ComponentFactory.createRadioButton(setInitialText, buttonGroup );
    private final JRadioButton currentRadio = ComponentFactory.createRadioButton(setCurrentText, buttonGroup);
    private final JButton setValueButton = ComponentFactory.createButton(setValueText);
    private JPanel detailsPanel;
    /**
     * Swapped with pressedBorder by styleButton's mouse listener to draw a pressed look.
     */
    private Border normalBorder = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
            new SoftBevelBorder(BevelBorder.RAISED ) );
        private Border pressedBorder = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
    new SoftBevelBorder(BevelBorder.LOWERED));
    private boolean initialAllowed;
    private boolean currentAllowed;
    /**
     * Null for read-only nodes; applyNode clears it when the resource is highlighted.
     */
    private ResourceControl valueControl = null;
    /**
     * Kept so that refreshLabels can re-read the node's text after a value is applied or changed.
     */
    private BaseTreeNode node = null;

    public NodeDetailPanel() {
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBackground(Theme.BACKGROUND);
        detailsPanel = createInfoPanel();
    }

    public void handleKey(KeyEvent event) {
    }

    /**
     * Three rows in one column: details, button bar, then a glue panel with weight 1.0 that takes
     * all spare space and keeps the first two rows at the top.
     */
    public JPanel buildPanel() {
        content.setLayout(new GridBagLayout());
        detailsPanel.setOpaque(false);
        JPanel glue1 = new JPanel();
        glue1.setOpaque(false);
        content.add(detailsPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                insets, 0, 0));
        content.add(createButtonBar(), new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, insets, 0,
                0));
        content.add(glue1, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0,
                0));
        return content;
    }

    /**
     * Scene resources are bound to the control without a listener. Others subscribe to all changes
     * when enabled and only to current-value changes otherwise. The value label is cleared before
     * setResource fills it from the control.
     */
    public void loadResource() {
        if (resource != null && valueControl != null) {
            if (!resource.isType("resource_scene") && !resource.isType("scenes")) {
                if (resource.isEnabled()) {
                    resource.addListener(this);
                } else {
                    resource.addCurrentListener(this);
                }
            }
            valueControl.setResource( resource);
            valueLabel.setText(""); //$NON-NLS-1$
            setResource(resource);
        }
    }

    /**
     * Chooses which listener to remove from the same isEnabled flag that loadResource used, so the
     * flag has to be unchanged between bind and unbind for the removal to match.
     */
    public void unbindResource() {
        if (resource != null) {
            if ( resource.isEnabled() ) {
                resource.removeListener( this);
            } else {
                resource.removeCurrentListener(this);
            }
            if (valueControl != null) {
                valueControl.clearResource(resource);
            }
        }
    }

    /**
     * The current radio is selected by default. Both radios are visible only when initial and
     * current are both allowed. With only initial allowed, the radios are hidden but initial is
     * selected, so Set Value writes the initial value. Every other combination hides the radios
     * and leaves current selected. editable alone decides whether the Set Value button shows.
     */
    private void setOptions(boolean initial, boolean current,
            boolean editable) {
        initialAllowed = initial;
        currentAllowed = current;
        currentRadio.setSelected(true);
        initialRadio.setSelected(false);
        setValueButton.setVisible(editable);

        if (initial && current) {
            currentRadio.setVisible(true);
            initialRadio.setVisible( true);
        } else {
            if (initial && !current) {
                currentRadio.setVisible(false);
                initialRadio.setVisible(false);
                initialRadio.setSelected(true);
            } else {
                if (!initial && current) {
                    currentRadio.setVisible(false);
                    initialRadio.setVisible( false);
                } else {
                    currentRadio.setVisible(false);
                    initialRadio.setVisible( false);
                }
            }
        }
    }

    private void styleRadio(JRadioButton radio) {
    }

    /**
     * Fixes the button at 131x31 by setting the same minimum, maximum and preferred size, so the
     * box layout cannot stretch it.
     */
    private void styleButton(final JButton button) {
        button.setMinimumSize(new Dimension(131, 31));
        button.setMaximumSize(new Dimension(131, 31));
        button.setPreferredSize(new Dimension(131, 31));
        button.setBorder(normalBorder );
        button.addMouseListener( new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                button.setBorder(pressedBorder);
                super.mousePressed(e);
            }

            public void mouseReleased( MouseEvent e) {
                button.setBorder(normalBorder );
                super.mouseReleased(e);
            }
            
        });
    }

    private JPanel createButtonBar() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        styleRadio(initialRadio);
        styleRadio(currentRadio);
        styleButton(setValueButton);
        buttonPanel.add(Box.createHorizontalGlue());
        JPanel radioPanel = new JPanel();
        radioPanel.setOpaque(false);
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.PAGE_AXIS));
        initialRadio.setOpaque(false);
        currentRadio.setOpaque(false);
        radioPanel.add(Box.createVerticalGlue());

        // Radio visibility is checked here, at build time, so setOptions has to run before
        // buildPanel for the radios to be added.
        if (currentRadio.isVisible()) {
            radioPanel.add(currentRadio);
        }

        if (initialRadio.isVisible()) {
            radioPanel.add(initialRadio);
        }
        radioPanel.add(Box.createVerticalGlue());
        buttonPanel.add(radioPanel);
        int spring = 30;
        buttonPanel.add(Box.createHorizontalStrut(spring));
       
        // The control sits between the radios and the button, with 30-pixel struts on each side;
        // read-only nodes leave only the button.
        if ( valueControl != null ) {
            valueControl.setOpaque(false);
            buttonPanel.add(valueControl);
            buttonPanel.add(Box.createHorizontalStrut(spring));
        }
        buttonPanel.add(setValueButton);
        buttonPanel.add(Box.createHorizontalGlue());

        // Passes both radio states to the control, then refreshes the labels, since applying can
        // change the node's text or a scene control's fields.
        setValueButton.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                if (valueControl != null ) {
                    valueControl.applyValue(initialRadio.isSelected(), currentRadio.isSelected());
                }
                refreshLabels();
            }
        });

        return buttonPanel;
    }

    /**
     * Two-column grid: captions in column 0 and values in column 1. Row 0 holds the name and row 1
     * the note; showInitialValueNode adds row 2.
     */
    private JPanel createInfoPanel() {
        Insets labelInsets = new Insets(0, 5, 5, 5);
        JPanel infoPanel = new JPanel(new GridBagLayout());
        infoPanel.add(nameLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                labelInsets, 0, 0));
        infoPanel.add(noteLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                labelInsets, 0, 0));
        infoPanel.add(ComponentFactory.createLabel(Messages.getInstance().getString(
                "gtext.name")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, //$NON-NLS-1$
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                labelInsets, 0, 0));
        infoPanel.add(ComponentFactory.createLabel(Messages.getInstance().getString(
                "gtext.note")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, //$NON-NLS-1$
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                labelInsets, 0, 0));
        return infoPanel;
    }

    public void showListNode( PlainValueNode node) {
        valueControl = new DateSpinner();
        applyNode( node, valueControl);
    }

    public void showRecordNode( EnumValueNode node) {
        valueControl = new NumericSpinner();
        applyNode( node, valueControl);
    }

    public void showUnitNode( LocalizedValueNode node) {
        valueControl = new OnOffResourceControl();
        applyNode( node, valueControl);
    }

    public void showGroupNode(TextKeyTreeNode node ) {
        valueControl = new OnOffResourceControl();
        applyNode( node, valueControl );
    }
    
    public void showButtonNode(IntegerIntervalNode n) {
        valueControl = new IntegerSpinner();
        ((IntegerSpinner ) valueControl).setDefaultButton(setValueButton);
        applyNode( n, valueControl);
    }    
    
    /**
     * Bypasses applyNode: the node is shown read-only with the button hidden, but the
     * ButtonControl is kept, so the button bar still contains it.
     */
    public void showEmptyNode(IntegerRangeNode n) {
        valueControl = new ButtonControl();
        showResourceNode(n );
    }
    
    public void showActionNode(IntegerValueNode n) {
        valueControl = new IntegerSpinner();
        applyNode( n, valueControl );
    }
    
    /**
     * Bypasses applyNode, so the highlighted check is skipped. Enabled resources get an integer
     * spinner with the initial-value row, and others get a slider limited to current values.
     */
    public void showConditionalNode(PercentageValueNode n) {
        if ( n.getResource2().isEnabled() ) {
            valueControl = new IntegerSpinner();
            showInitialValueNode(n, valueControl);
        } else {
            valueControl = new SliderControl();
            showEditableNode(n, valueControl);
        }
    }
    
    public void showFormulaNode(SceneLinkNode node) {
        valueControl = new SceneResourceControl();
        applyNode( node, valueControl);
    }
    
    public void showSwitchNode(TextValueNode n) {
        valueControl = new DaySpinner();
        applyNode( n, valueControl );
    }

    public void showSelectNode(DoubleValueNode n) {
        valueControl = new SpinnerControl(this.setValueButton, n.getValue() );
        applyNode( n, valueControl );
    }
    
    /**
     * Folder nodes carry no resource, so only the labels are set and every option is hidden.
     */
    public void showFolderNode(ResourceTreeNode node) {
        nameLabel.setText(node.getLabel());
        noteLabel.setText(node.getName());
        setOptions(false, false, false);
    }

    public void showTimerNode(TextKeyNode node) {
        valueControl = new OnOffResourceControl();
        applyNode( node, valueControl );
    }

    public void showItemNode( ExpandableNode node) {
        nameLabel.setText(node.getLabel());
        noteLabel.setText(node.getDescription());
        setOptions(false, false, false);
    }

    public void showSetNode(TextKeyValueNode n) {
        valueControl = new OnOffResourceControl();
        applyNode( n, valueControl);
    }
    
    public void showDateNode(TextValueNode2 n) {
         valueControl = new TextSpinner();
        applyNode( n, valueControl);
    }    
    
    public void showNumberNode(StringValueNode n) {
       valueControl = new PhoneNumberField();
       applyNode( n, valueControl );
    }
    
    public void showTextNode(TextKeyLabelNode n) {
        valueControl = new OnOffResourceControl();
        applyNode( n, valueControl );
    }    
    
    /**
     * The highlighted check comes first, so a highlighted resource is shown read-only even when it
     * is also enabled.
     */
    private void applyNode(ResourceValueNode node, ResourceControl control) {
        if ( node.getResource2().isHighlighted() ) {
            valueControl = null;
            showResourceNode(node);
        } else if ( node.getResource2().isEnabled() ) {
            showInitialValueNode(node, control);
        } else {
            showEditableNode(node, control);
        }        
    }
    public void showBoolNode(OptionalStringNode node) {
        valueControl = new TimeSpinner();
        applyNode( node, valueControl );
    }
    
    /**
     * Always uses the initial-and-current layout, whatever the resource's flags.
     */
    public void showChoiceNode(StringValueNode2 node) {
        valueControl = new TextControl();
        showInitialValueNode(node, valueControl);
    }
    
    public void showTextInputNode(RawValueNode node) {
      valueControl = new TextControl();
        applyNode( node, valueControl );
    }
    
    public void showLabelNode( LabelNode node) {
        // The control is told whether the resource is of the scenes type.
        valueControl = new SceneSelectorControl(node.getResource2().isType("scenes") );
        showEditableNode( node, valueControl );
        ((SceneSelectorControl ) valueControl).setCallback( new ResourceCallback() {
           // Results are forwarded to MainFrame, which passes them to the project browser's
           // resource selection.
           public void onResult( boolean initial, ResourceId resource, String newValue) {
               MainFrame.getInstance().checkAccess( initial, resource );
           }
        });
    }    

    /**
     * Read-only layout: no radios, and the Set Value button is hidden.
     */
    void showResourceNode(ResourceValueNode n) {
        resource = n.getResource2();
        this.node = n;
        nameLabel.setText(n.getBaseText());
        noteLabel.setText(n.getDescription());
        setOptions( false, false, false);
    }

    void showEditableNode( ResourceValueNode n, ResourceControl rc ) {
        resource = n.getResource2();
        this.node = n;
        nameLabel.setText(n.getBaseText());
        noteLabel.setText(n.getDescription());
        // Current value only; the Set Value button shows only when the control reports it is
        // editable.
        setOptions(false, true, rc.isEditable() );
    }

    void showInitialValueNode(ResourceValueNode n, ResourceControl rc) {
        Insets labelInsets = new Insets(0, 5, 0, 5);
        resource = n.getResource2();
        this.node = n;
        nameLabel.setText(n.getBaseText());
        noteLabel.setText(n.getDescription());
        // Adds the current-value label and its caption as row 2 of the details grid, under the
        // name and note rows.
        detailsPanel.add(valueLabel, new GridBagConstraints(1, 2, 1, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                labelInsets, 0, 0));
                detailsPanel.add(ComponentFactory.createLabel(Messages.getInstance().getString(
                "gtext.initial_value")), new GridBagConstraints(0, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, labelInsets, 0, 0));
        setOptions(true, true, rc.isEditable() );
    }

    /**
     * Both change callbacks ignore the reported id and value and re-read the stored resource
     * through setResource.
     */
    public void onValueChanged( ResourceId id, ResourceValue newValue ) {
        setResource(resource);
    }

    public void onValueChangedFlagged( ResourceId id, ResourceValue newValue, boolean initialValue) {
        setResource(resource);
    }
   
    public void refreshLabels() {
        if (node != null) {
            nameLabel.setText( node.getBaseText());
            noteLabel.setText(node.getDescription());
            // Scene controls also re-read their value and ramp fields, since the node labels alone
            // would not show a change in them.
            if (valueControl instanceof SceneResourceControl ) {
                ((SceneResourceControl ) valueControl).refreshValueField();
                ((SceneResourceControl ) valueControl).refreshRampField();
            }
        }
    }

    /**
     * The control pulls the new value from the resource and the value label shows its display
     * text; with no control only the name and note are refreshed.
     */
    protected void setResource(ResourceElement re) {
        if (valueControl != null) {
            valueControl.updateFromResource(re);
            valueLabel.setText(valueControl.getDisplayValue() );
        }
        refreshLabels();
    }
    
}
