package com.welvibex.utcsclient.treeview.tree;

/**
 * Interface for tree walker visitors that work on the BaseTreeNode level
 */
public interface BaseNodeVisitor
{
    /**
     * Lets a walker treat every node type alike instead of dispatching per subclass.
     */
    void visitNode(BaseTreeNode node);
}
