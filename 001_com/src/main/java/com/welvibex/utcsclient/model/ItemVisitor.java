package com.welvibex.utcsclient.model;

import java.io.Serializable;

/**
 * Interface to be used with the visitor design pattern.
 */
public interface ItemVisitor extends Serializable {

  /**
   * Called with each item that is visited.
   */
  public void visit(Item item);
}
