/*
 * Single-method callback that receives a BaseTreeNode to act on.
 */
package com.welvibex.utcsclient.treeview.tree;

public interface NodeCallback {

    void process(BaseTreeNode node);
}
