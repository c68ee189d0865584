/*
 * Export action for the log data captured at construction. It opens a save dialog over the owner's
 * container and, on approval, writes through the owner's writeLogFile. If the file already exists,
 * it first asks a localized yes/no/cancel question and writes only on Yes.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcs.webservice.WSLoggedData;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class SaveLocalizedLogListener implements ActionListener
{
	final WSLoggedData[] datas;
	final NodeDetailPanel owner;
	
	SaveLocalizedLogListener(NodeDetailPanel owner, WSLoggedData[] datas)
	{
		this.owner = owner;
		this.datas = datas;
	}

	public void actionPerformed(ActionEvent e)
	{
		JFileChooser fc = new JFileChooser();
		int returnVal = fc.showSaveDialog(owner.container);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{

			// The path joins the chooser's current directory and the chosen file name with a
			// forward slash.
			File file = new File(
				fc.getCurrentDirectory().toString()
					+ "/"
					+ fc.getSelectedFile().getName());
			if (file.exists()){
				int optResult = JOptionPane.showConfirmDialog(null, 
						ResourceManager.getInstance().getText("gtext.log.existingFileText"), 
						ResourceManager.getInstance().getText("gtext.log.existingFileTitle"), 
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (optResult == JOptionPane.YES_OPTION)
				{
					owner.writeLogFile(file, datas);
				}
			}else{
				owner.writeLogFile(file, datas);
			}
		}
	}
}
