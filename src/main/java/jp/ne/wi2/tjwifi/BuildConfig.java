package jp.ne.wi2.tjwifi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.ne.wi2.tjwifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tjwProduct";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "3.9.2";
  public static final String FLAVOR_sourceSet = "tjw";
  public static final String FLAVOR_usage = "product";
}
