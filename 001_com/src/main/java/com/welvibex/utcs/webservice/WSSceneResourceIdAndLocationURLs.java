/*
 * Pairs a scene resource id with two text positions of that scene, one as seen from the product
 * and one as seen from the function block, set by the three-argument constructor or setters.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * A scene resource id with its position, seen from the product and from the function block.
 */
public class WSSceneResourceIdAndLocationURLs implements Serializable {
    private int m_sceneResourceId;
    /**
     * Both positions are plain strings; nothing here checks that they are URLs or that they agree
     * with each other or with the id.
     */
    private String m_scenePositionSeenFromProduct;
    private String m_scenePositionSeenFromFunctionBlock;

    /**
     * Leaves the id zero and both positions null.
     */
    public WSSceneResourceIdAndLocationURLs() {
    }

    public WSSceneResourceIdAndLocationURLs(int sceneResourceId, String scenePositionSeenFromProduct, String scenePositionSeenFromFunctionBlock) {
        m_sceneResourceId = sceneResourceId;
        m_scenePositionSeenFromProduct = scenePositionSeenFromProduct;
        m_scenePositionSeenFromFunctionBlock = scenePositionSeenFromFunctionBlock;
    }

    public int getSceneResourceId() {
        return m_sceneResourceId;
    }

    public void setSceneResourceId(int value) {
        m_sceneResourceId = value;
    }

    public String getScenePositionSeenFromProduct() {
        return m_scenePositionSeenFromProduct;
    }

    public void setScenePositionSeenFromProduct(String value) {
        m_scenePositionSeenFromProduct = value;
    }

    public String getScenePositionSeenFromFunctionBlock() {
        return m_scenePositionSeenFromFunctionBlock;
    }

    public void setScenePositionSeenFromFunctionBlock(String value) {
        m_scenePositionSeenFromFunctionBlock = value;
    }
}
