/*
 * Visitor over the concrete tree node types, with one visit overload per type. Each node's accept
 * calls visit(this). Because the overload is chosen at compile time from the static type of this,
 * every node class needs its own accept method and a matching overload here.
 */
package com.welvibex.utcsclient.treeview.tree;

public interface TreeNodeVisitor {

    void visit(LabelNode n);
    void visit(PlainValueNode n);
    void visit(EnumValueNode n);
    void visit(LocalizedValueNode n);
    void visit(TextKeyTreeNode n);
    void visit(IntegerIntervalNode n);
    void visit(IntegerValueNode n);
    void visit(PercentageValueNode n);
    void visit(ResourceTreeNode n);
    void visit(SceneLinkNode n);
    void visit(TextKeyNode n);
    void visit(ExpandableNode n);
    void visit(TextKeyValueNode n);
    void visit(TextKeyLabelNode n);
    void visit(OptionalStringNode n);
    void visit(StringValueNode2 n);
    void visit(TextValueNode2 n);
    void visit(TextValueNode n);
    void visit(RawValueNode n);
    void visit(DoubleValueNode n);
    void visit(IntegerRangeNode n);
    void visit(StringValueNode n);
}
