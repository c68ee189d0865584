/*
 * Export action for the log data captured at construction. It opens a save dialog over the owner's
 * container and writes through writeLogFile, with fixed English texts in the overwrite question.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcs.webservice.WSLoggedData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class SaveLogListener implements ActionListener
{
	final WSLoggedData[] datas;
	final NodeDetailPanel owner;
	
	SaveLogListener(NodeDetailPanel owner, WSLoggedData[] datas)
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

			File file = new File(
				fc.getCurrentDirectory().toString()
					+ "/"
					+ fc.getSelectedFile().getName());
			if (file.exists()){
				int optResult = JOptionPane.showConfirmDialog(null, 
						  "The file exists, overwrite?", 
						  "Existing file", 
						  JOptionPane.YES_NO_CANCEL_OPTION);
				// No and Cancel both leave the existing file untouched.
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
