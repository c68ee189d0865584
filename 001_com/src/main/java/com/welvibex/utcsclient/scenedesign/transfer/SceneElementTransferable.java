/*
 * Carries a palette element and its name through drag and drop. It offers one flavor named
 * SceneElement and accepts any flavor with that presentable name. It returns itself as the data,
 * whatever flavor is asked for.
 */
package com.welvibex.utcsclient.scenedesign.transfer;

import com.welvibex.utcsclient.scenedesign.palette.SceneObjectType;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class SceneElementTransferable implements Transferable {

    public String name;
    public SceneObjectType element;

    public SceneElementTransferable(String name, SceneObjectType element) {
        this.name = name;
        this.element = element;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{
            new DataFlavor(SceneElementTransferable.class, "SceneElement")
        };
    }

    public Object getTransferData(DataFlavor flavor) {
        return this;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.getHumanPresentableName().equals("SceneElement");
    }
    
}
