package com.appspot.swisscodemonkeys.gallery.model;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

// Switch lookup table over the constants of MethodToInvoke.
final class GalleryProtoSwitchMap {
  /**
   * One slot per constant, indexed by the constant's ordinal(). Each slot holds a case number from
   * 1 to 8, or 0 if it is unmapped.
   */
  static final int[] ordinalMap = new int[MethodToInvoke.values().length];
  static {
    // Each entry has its own try, so a constant missing at run time leaves only its own slot at
    // zero.
    try {
      ordinalMap[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[MethodToInvoke.VISIT.ordinal()] = 5;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[MethodToInvoke.GET_PARSER.ordinal()] = 8;
    } catch (NoSuchFieldError ex) {
    }
  }
}
