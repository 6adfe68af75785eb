/*
 * Checked exception carrying a numeric code, message and cause; getCode delegates unchanged.
 */
package com.quateren.aid.lib;

import unnamed.CodedException;

public class AIDException extends CodedException {
  public AIDException(int i, String message, Throwable t) {
    super(i, message, t);
  }

  @Override public int getCode() {
    return super.getCode();
  }

}
