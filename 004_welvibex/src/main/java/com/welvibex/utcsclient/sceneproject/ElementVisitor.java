package com.welvibex.utcsclient.sceneproject;

import com.welvibex.common.utility.ChainedException;

import java.io.Serializable;

/**
* Visitor of {@link SceneElement scene element}s, as in the "Visitor-pattern".
*/

public interface ElementVisitor extends Serializable {

	/**
	 * The element may be any SceneElement subclass, so visitors test the type themselves; the
	 * visit may stop the walk by throwing ChainedException.
	 */
	public void visit(SceneElement element) throws ChainedException;


}
