/*
 * Exposes this package's C2D_MESSAGE permission name as a string constant.
 */
package com.cyvolor.independanceday.photo.frames;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.cyvolor.independanceday.photo.frames.permission.C2D_MESSAGE";
  }
}
