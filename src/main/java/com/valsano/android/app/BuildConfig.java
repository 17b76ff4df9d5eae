package com.valsano.android.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.dm.einklickbuch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dm";
  public static final int VERSION_CODE = 1250;
  public static final String VERSION_NAME = "2.0.17";
}
