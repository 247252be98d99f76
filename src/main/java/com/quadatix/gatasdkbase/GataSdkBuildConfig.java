/*
 * Holds fixed build constants for this module: release build type, base flavor, debug turned off,
 * and its version name and code.
 */
package com.quadatix.gatasdkbase;

/**
 * Build configuration values of this module.
 */
public final class GataSdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadatix.gatasdkbase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "base";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.9.11";
}
