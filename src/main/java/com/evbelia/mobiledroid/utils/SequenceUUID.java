/*
 * Hands out process-wide increasing ints starting at 0, distinct across threads until the counter
 * overflows.
 */
package com.evbelia.mobiledroid.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceUUID {
  private static final AtomicInteger counter = new AtomicInteger();

  public static int nextValue() {
    return counter.getAndIncrement();
  }
}
