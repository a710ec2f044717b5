/*
 * Keeps one instance, created when the nested Holder class initialises.
 */
package com.mivorio.dev623844.app676173;

public final class Singleton {

  static final class Holder {
    public static final Singleton INSTANCE = new Singleton();
  }

  private Singleton() {}

}
