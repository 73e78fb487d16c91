package com.evbelia.mobiledroid.utils;

import java.lang.reflect.Array;
import java.util.Enumeration;

/**
 * A null argument throws NullPointerException from getClass. Primitive arrays work, with elements
 * boxed by Array.get. The size is fixed at creation, and reading past the end throws
 * ArrayIndexOutOfBoundsException.
 */
public final class ArrayEnumerationFactory {

  // returns an Enumeration
  public static Enumeration makeEnumeration(Object obj) {
    // Verify the obj parameter
    if (!obj.getClass().isArray()) {
      throw new IllegalArgumentException(obj.getClass().toString());
    }

    // return an Enumeration for a Java array
    return new Enumeration() {
      int cursor = 0;
      int size = Array.getLength(obj);

      public boolean hasMoreElements() {
        return (cursor < size);
      }

      public Object nextElement() {
        return Array.get(obj, cursor++);
      }
    }; // end of anonymous class
  }

}
