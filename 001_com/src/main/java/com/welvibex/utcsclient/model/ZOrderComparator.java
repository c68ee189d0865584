package com.welvibex.utcsclient.model;

import java.util.Comparator;

final class ZOrderComparator implements Comparator {

  /**
   * Compares two items by the y coordinate of their position.
   */
  public int compare(final Object o1, final Object o2){
    final Item component1 = (Item) o1;
    final Item component2 = (Item) o2;
    // Sorts by ascending y. Items with the same y compare equal, so their order is left to the
    // sort.
    return component1.getPosition().y - component2.getPosition().y;
  }
}
