package com.welvibex.utcsclient.scenedesign.transfer;

import com.welvibex.format.ResourceId;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Drag payload for a resource of the IHC project tree, carrying its name, drag type code,
 * identifier, type name and hover flag.
 */
public class ResourceTransferData implements Transferable {

    private final String name;
    private final int typeCode;
    private final ResourceId resourceId;
    private final String typeName;
    private final boolean hover;

    public ResourceTransferData(String name, int typeCode, ResourceId resourceId, String typeName, boolean hover) {
        this.name = name;
        this.typeCode = typeCode;
        this.resourceId = resourceId;
        this.typeName = typeName;
        this.hover = hover;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { new DataFlavor(ResourceTransferData.class, "Resource") };
    }

    public Object getTransferData(DataFlavor flavor) {
        return this;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Flavors are matched on the presentable name only.
        return flavor.getHumanPresentableName().equals("Resource");
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isHover() {
        return hover;
    }
}
