/*
 * Plain holder of a name, a path and a Value, with no behavior of its own.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import com.welvibex.time.values.Value;

class NodeData {
	String name;
	String path;
	Value data;
}
