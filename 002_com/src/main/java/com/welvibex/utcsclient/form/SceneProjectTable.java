package com.welvibex.utcsclient.form;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.table.TableScrollPane;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Single-selection table of scene projects; mouse, selection and key events go to listeners built
 * with this panel.
 */
final class SceneProjectTable extends JPanel
{

private ProjectChooserListener controller;
private ProjectTableModel model;
private Component owner;
private JTable table;

public SceneProjectTable(final Component owner, final ProjectChooserListener controller)
{
	// A failure while building the UI is printed and swallowed, leaving model null;
	// setProjectInfos would then throw.
	try
	{
		this.owner = owner;
		this.controller = controller;
		initUi();
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
}

/**
 * Passes the project infos to the table model
 */
public void setProjectInfos(final WSSceneProjectInfo projects[])
{
	model.setProjects(projects);
}

/**
 * Builds the table and its listeners
 */
private void initUi()
	throws Exception
{
	this.setLayout(new BorderLayout());

	// the table scrolls in the center
	model = new ProjectTableModel();
	table = ComponentFactory.createTable(model);
	table.setDragEnabled(false);
	table.setShowGrid(false); // suppress grid completely
	table.setShowHorizontalLines(false);
	table.setShowVerticalLines(false);
	table.setCellSelectionEnabled(false);
	table.setRowSelectionAllowed(true);
	table.setColumnSelectionAllowed(false);
	// set the component that should do the rendering in this scenario
	table.setDefaultRenderer(Object.class, new ProjectCellRenderer(model));
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// The viewport is sized from the table's preferred size at this point, while the model is
	// still empty.
	table.setPreferredScrollableViewportSize(table.getPreferredSize());

	table.addMouseListener(new SceneProjectMouseListener(this));
	table.getSelectionModel().addListSelectionListener(new SceneProjectSelectionListener(this));
	table.addKeyListener(new SceneProjectKeyListener(this));
	this.add(new TableScrollPane(table), BorderLayout.CENTER);
} // End of initUi()
}
