package com.zalnonex.apps;

import com.google.a.l;

/**
 * Maps the library's method codes to the case numbers used by the messages' dynamic methods.
 */
final class AppsProtoSwitchMap {
  /**
   * Sized by the length of the array l.i.a() returns, so every code from 1 up to that length has a
   * slot.
   */
  static final int[] METHOD_CASES = new int[l.i.a().length];

  static {
    // If the running library lacks this constant, NoSuchFieldError is caught so class loading
    // still succeeds. The slot then stays 0, and dispatch for that code throws
    // UnsupportedOperationException.
    try {
      METHOD_CASES[l.i.e - 1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[l.i.a - 1] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[l.i.d - 1] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[l.i.f - 1] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[l.i.b - 1] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[l.i.c - 1] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[l.i.g - 1] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[l.i.h - 1] = 8;
    } catch (NoSuchFieldError e) {
    }
  }
}
