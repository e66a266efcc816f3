package com.zalnonex.apps;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/**
 * Maps the library's method codes to the case numbers used by the messages' dynamic methods.
 */
final class AppsProtoSwitchMap {
  /**
   * Sized by the length of the array MethodToInvoke.values() returns, so every ordinal has a
   * slot.
   */
  static final int[] METHOD_CASES = new int[MethodToInvoke.values().length];

  static {
    // If the running library lacks this constant, NoSuchFieldError is caught so class loading
    // still succeeds. The slot then stays 0, and dispatch for that code throws
    // UnsupportedOperationException.
    try {
      METHOD_CASES[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[MethodToInvoke.VISIT.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      METHOD_CASES[MethodToInvoke.GET_PARSER.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
  }
}
