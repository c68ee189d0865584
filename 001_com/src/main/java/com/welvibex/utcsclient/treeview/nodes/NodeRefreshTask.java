/*
 * Runnable that tells sourceNode's tree model that node changed, so the tree redraws it;
 * BaseValueNode passes itself as both.
 */
package com.welvibex.utcsclient.treeview.nodes;

class NodeRefreshTask implements Runnable
{
    final BaseValueNode node;
    final BaseValueNode sourceNode;

    NodeRefreshTask(BaseValueNode sourceNode, BaseValueNode node)
    {
        this.sourceNode = sourceNode;
        this.node = node;
    }

    public void run()
    {
        sourceNode.treeModel.nodeChanged(node);
    }
}
