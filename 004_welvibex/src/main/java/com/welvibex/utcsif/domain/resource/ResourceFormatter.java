package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 *
 * ResourceFormatter turns a ResourceValue into display text, or null if it cannot format it.
 *
 */
public interface ResourceFormatter {

  /**
   * Implementations return null for value types they do not handle rather than throwing.
   */
  String format(ResourceValue resourceValue);
}
