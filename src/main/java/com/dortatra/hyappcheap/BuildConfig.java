package com.dortatra.hyappcheap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dortatra.hyappcheap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "homycloud";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.0.4";
  public static final boolean NEED_REGIST = true;
}
