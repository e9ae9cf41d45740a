package mobi.brisatia.mobile.sdk.push;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  @Deprecated
  public static final String APPLICATION_ID = "mobi.brisatia.mobile.sdk.push";
  public static final String LIBRARY_PACKAGE_NAME = "mobi.brisatia.mobile.sdk.push";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String ALI_QUICK_AUTH_KEY = "YOUR_ALI_QUICK_AUTH_KEY";
  public static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";
  public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
  public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
}
