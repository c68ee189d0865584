/*
 * Callback that receives a root TreeNodeBase to process.
 */
package com.welvibex.utcsclient.treeview.nodes;

public interface NodeHandler
{
    void	handle(TreeNodeBase root);
}
