package com.beldalix.test;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tsxk.test";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "400011";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0.1";
  public static final String[] PERMISSION_ARRAY = new String[] {};
}
