package com.torvatia.dressup.fashion.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvatia.dressup.fashion.game";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 35004;
  public static final String VERSION_NAME = "3.5.4";
}
