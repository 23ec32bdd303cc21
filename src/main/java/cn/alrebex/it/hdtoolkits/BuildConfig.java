package cn.alrebex.it.hdtoolkits;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.alrebex.it.hdtoolkits";
  public static final String BUILD_TYPE = "debugTest";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1070000;
  public static final String VERSION_NAME = "1.7.0.2c08150e";
}
