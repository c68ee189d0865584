package com.welvibex.utcsclient.scenedesign.transfer;

import com.welvibex.format.ResourceId;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Drag payload for a resource, carrying its name, type code, identifier, type name and whether it applies as a hover action.
 */
public class ResourceTransferData implements Transferable
{
	// type
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;


	// Nom de la ressource
	private String 		name;
	// Type de la ressource
	private int 		type;
	// Identifiant de la ressource
	private ResourceId 	resource;
	// Type XML de la ressource
	private String 		typeName;
	private boolean 	hover;			
	
	
    /**
     * No argument is checked; each one is stored and returned as given, nulls included.
     */
    public ResourceTransferData(String name, int type, ResourceId resource,
        String typeName, boolean hover)
    {
	    this.name = name;
	    this.type = type;
	    this.resource = resource;
	    this.typeName = typeName;
	    this.hover = hover;
	}

    public DataFlavor[] getTransferDataFlavors()
    {
		// A fresh flavor is made on each call; matching goes only by the presentable name
		// "Resource".
		return new DataFlavor[]{ new DataFlavor(ResourceTransferData.class, "Resource") };
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
	    // The transferable itself is returned regardless of the requested flavor.
	    return this;
	}

    /**
     * flavor must not be null.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
    	// Compares only the presentable name, so any flavor named "Resource" is accepted whatever
    	// its class.
    	return flavor.getHumanPresentableName().equals("Resource");
	}

    public ResourceId getResourceId()
    {
    	// Returns the same identifier instance that was passed to the constructor.
    	return resource;
	}

    public String getName()
    {
    	return name;
	}

    /**
     * Returns the code as passed in; it is not checked against the TYPE_ constants.
     */
    public int getTypeCode()
    {
    	return type;
	}

    public String getTypeName()
    {
    	return typeName;
	}

    public boolean isHover()
    {
    	return hover;
    }
}
