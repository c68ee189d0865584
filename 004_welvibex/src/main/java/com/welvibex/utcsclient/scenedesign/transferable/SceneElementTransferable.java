/*
 * Carries a dragged scene element's name and info from the palette to a drop target, handing
 * itself over as the transfer data.
 */
package com.welvibex.utcsclient.scenedesign.transferable;

import com.welvibex.utcsclient.scenedesign.form.SceneElementInfo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SceneElementTransferable implements Transferable
{
	public String name;
	public SceneElementInfo element;
	
    public SceneElementTransferable(String name, SceneElementInfo sceneElement)
    {
		this.name = name;
		this.element = sceneElement;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		// A new flavor is made on each call; isDataFlavorSupported compares only its presentable
		// name.
		return new DataFlavor[]{ new DataFlavor(SceneElementTransferable.class, "SceneElement") };
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
	    // The requested flavor isn't checked, so any caller gets this object.
	    return this;
	}

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
    	// Any flavor named SceneElement matches, whatever its representation class.
    	return flavor.getHumanPresentableName().equals("SceneElement");
	}
}
