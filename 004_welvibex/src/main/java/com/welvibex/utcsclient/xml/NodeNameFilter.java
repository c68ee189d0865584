/*
 * Lets a DOM traversal keep only element nodes whose names were registered with addName; all other
 * nodes are rejected.
 */
package com.welvibex.utcsclient.xml;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

public final class NodeNameFilter implements NodeFilter
{
	private final Set names = new HashSet(10);
	
	public NodeNameFilter()
	{
	}
	
	public void addName(String name)
	{
		names.add(name);
	}
	
	public short acceptNode(Node n)
	{
		// Names must match exactly and are case-sensitive; with no names added, every node is
		// rejected.
		if (n.getNodeType() == Node.ELEMENT_NODE && names.contains(n.getNodeName()))
			return NodeFilter.FILTER_ACCEPT;
		
		return NodeFilter.FILTER_REJECT;
	}
}
