package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * Base of the resource values exchanged with the controller; a visitor dispatches on the concrete
 * type.
 */
public abstract class WSResourceValue implements Serializable {
  /**
   * Each subclass calls the visited overload for its own concrete type.
   */
  public abstract void visit(WSResourceValueVisitor visitor);
}
