package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.spinner.ValuePanel;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Shows the resource settings for modifying the specified resource value
 */
public final class ResourceSettingsDialog extends BaseDialog
{	
	/**
	 * Shows the value panel with a label above; the set value button appears only for editable
	 * values.
	 */
	final ValuePanel resource;
		
	final JButton setValueButton = ComponentFactory.createButton("gtext.set_value");

	private String labelText;
	
	/**
	 * Default constructor
	 * 
	 * @param parent
	 *            The parent frame
	 * @param resource
	 *            The panel editing the resource value
	 * @param title
	 *            The text of the label shown above the value
	 */
	public ResourceSettingsDialog( Frame parent, ValuePanel resource, String title )
	{
		super(parent);
		this.resource = resource;
		this.labelText = title;
		// A null title becomes an empty label text.
		if (this.labelText == null) {
			this.labelText = "";
		}
		// Build the dialog layout
		try {
			buildLayout();
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JDialog#show()
	 */
	@Override
	public void show()
	{
		super.show();
	}
	
	/**
	 * Builds the layout of the resource settings dialog
	 */
	private void buildLayout()
	{
		// Build the dialog layout next
		setTitle( "text.resource_settings_dialog.title" );
		setHeader( "text.resource_settings_dialog.header_info", "icon_settings.gif" );
		setModal( true );
		
		// The preferred size is taken before the borders change and set again afterwards, so the
		// compound borders do not change the button size.
		Dimension dim = setValueButton.getPreferredSize();
		CompoundBorder primary = BorderFactory.createCompoundBorder(new EtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
				new SoftBevelBorder(BevelBorder.RAISED));
		CompoundBorder secondary = BorderFactory
				.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,
						Color.white, new Color(148, 145, 140)),
						new SoftBevelBorder(BevelBorder.LOWERED));
		setValueButton.setBorder(primary);
		setValueButton.addMouseListener(new ButtonBorderListener(this, secondary, primary));
		setValueButton.setPreferredSize(dim);
		JComponent panel = new JPanel();
		panel.setLayout( new GridBagLayout() );
		Insets cinsets = new Insets( 5, 5, 5, 5 );
		GridBagConstraints gc = new GridBagConstraints();
		
		// Add the label to the top
		JLabel label = ComponentFactory.createPlainLabel( labelText );
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = cinsets;
		gc.ipadx = 0;
		gc.ipady = 0;
		panel.add( label, gc );
		
		// Add the value spinner now
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.EAST;
		panel.add( resource, gc );
		// Read only values get no button; editable ones put the button in the next column with
		// weight 1.
		if ( resource.isEditable() ) {
			gc.weightx = 1;
			gc.gridx++;
			gc.anchor = GridBagConstraints.WEST;
			panel.add( setValueButton, gc );
		}

		addContent( panel );
		// Added last, after the layout exists, so the button applies and closes the dialog.
		setValueButton.addActionListener(new ApplyCloseListener(this));
	}
}
