/*
 * One visit overload per node class. Each node's accept calls visitor.visit(this), and Java picks
 * the overload from the static type of this, so a subclass that does not override accept reaches
 * its ancestor's overload instead of its own.
 */
package com.welvibex.utcsclient.treeview.nodes;

public interface NodeVisitor {

    void visit(LabelNode n);
    void visit(PlainValueNode n);
    void visit(TableValueNode n);
    void visit(TranslatedInfoNode n);
    void visit(TextValueNode2 n);
    void visit(RangeNode n);
    void visit(IntegerValueNode n);
    void visit(PercentNode n);
    void visit(ContextMenuNode n);
    void visit(SceneLinkNode n);
    void visit(TextKeyNode n);
    void visit(ExpandableNode n);
    void visit(FolderNode n);
    void visit(TranslatedNode n);
    void visit(TranslatedStatusNode n);
    void visit(TextValueNode n);
    void visit(LookupValueNode n);
    void visit(TextStateNode n);
    void visit(TextFlagNode n);
    void visit(OptionalTextNode n);
    void visit(ValueNode n);
    void visit(ScaledNode n);
    void visit(NumericNode n);
}
