/*
 * A drag-and-drop payload that carries a resource id together with a label, a type code, a text
 * and a removable flag. getTransferData hands back the transferable object itself, so a drop
 * target casts it and reads the fields through the getters.
 */
package com.welvibex.utcsclient.scenedesign.transferable;

import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ResourceTransferable implements Transferable {

    /**
     * Values meant for the type field; the constructor stores whatever int it is given without
     * checking it against them.
     */
    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;
    public final static int TYPE_3 = 3;
    public final static int TYPE_4 = 4;
    public final static int TYPE_5 = 5;
    public final static int TYPE_6 = 6;
    public final static int TYPE_7 = 7;
    public final static int TYPE_8 = 8;
    public final static int TYPE_9 = 9;

    private String text;
    private ResourceId resource;
    private String label;
    private int type;
    private boolean removable;

    public ResourceTransferable(String label, int type, ResourceId resource, String text, boolean removable) {
        this.label = label;
        this.type = type;
        this.resource = resource;
        this.text = text;
        this.removable = removable;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{new DataFlavor(ResourceTransferable.class, "Resource")};
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      return this;
    }

    /**
     * Matches on the presentable name alone, so any flavor named Resource is accepted. That
     * includes the one from getTransferDataFlavors, which is created fresh on each call.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.getHumanPresentableName().equals("Resource");
    }

    public ResourceId getResource() {
      return resource;
    }

    public String getLabel() {
      return label;
    }

    public int getType() {
      return type;
    }

    public String getText() {
      return text;
    }

    public boolean isRemovable() {
        return removable;
    }

}
