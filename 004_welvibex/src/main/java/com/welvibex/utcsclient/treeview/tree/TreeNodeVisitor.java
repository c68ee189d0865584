/*
 * Lists one visit overload per node class; each node's accept calls visitor.visit(this), so Java
 * picks the overload matching that node's own class at compile time, giving double dispatch
 * without instanceof checks.
 */
package com.welvibex.utcsclient.treeview.tree;

/**
 * Interface for tree walker visitors, with one visit method per
 * tree node type.
 */
public interface TreeNodeVisitor
{
	void visit(ControllerNode node);
    void visit(FolderNode node);
	void visit(GroupNode node);
	void visit(ProgramNode node);
    void visit(ProductNode node);
    void visit(LinkNode node);
    void visit(ModuleNode node);
	void visit(ContextNode node);

    void visit(PackageNode node);
    void visit(PackageGroupNode node);
    void visit(PackageItemNode node);

	/**
	 * A new node class needs its own overload here, and every class implementing this interface
	 * must then implement it too.
	 */
	void visit(ValueNode node);
	void visit(NumericValueNode node);
	void visit(ConvertedValueNode node);
	void visit(NullableValueNode node);
	void visit(StringValueNode node);

	void visit(ActionNode node);

    void visit(InputNode node);
    void visit(OutputNode node);
    void visit(IoModuleNode node);
    void visit(IoChannelNode node);
}
