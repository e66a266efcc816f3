package com.appspot.swisscodemonkeys.gallery.model;

import com.google.a.l;

// Switch lookup table over the constants of l.i.
final class ItemTypeMap {
  /**
   * One slot per constant, indexed by the constant minus one. Each slot holds a case number from 1
   * to 8, or 0 if it is unmapped.
   */
  static final int[] ordinalMap = new int[l.i.a().length];
  static {
    // Each entry has its own try, so a constant missing at run time leaves only its own slot at
    // zero.
    try {
      ordinalMap[l.i.e - 1] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[l.i.a - 1] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[l.i.d - 1] = 3;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[l.i.f - 1] = 4;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[l.i.b - 1] = 5;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[l.i.c - 1] = 6;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[l.i.g - 1] = 7;
    } catch (NoSuchFieldError ex) {
    }
    try {
      ordinalMap[l.i.h - 1] = 8;
    } catch (NoSuchFieldError ex) {
    }
  }
}
