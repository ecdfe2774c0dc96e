package smy.pck.master;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "smy.scary.sounds";
  public static final String FLAVOR = "squ_9";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "2.0";
  // Field from build type: release
  public static final String BUILD_TYPE = "release";
}
