package com.fenvador.video;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pornogems.redtube";
  public static final String BUILD_TYPE = "releaseMainRedtube";
  public static final String FLAVOR = "minApi14MainRedtube";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from product flavor: minApi14
  public static final String FLAVOR_minApi = "minApi14";
  // Fields from product flavor: mainRedtube
  public static final String FLAVOR_setup = "mainRedtube";
}
