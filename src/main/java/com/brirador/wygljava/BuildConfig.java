package com.brirador.wygljava;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirador.wygl.hd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wyglHD";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "3.3.20250812";
}
