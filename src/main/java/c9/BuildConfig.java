package c9;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvoro.miaocard.ble";
  public static final String BUILD_TYPE = "release";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String API_BASE_URL = "https://api.example";
  public static final String SERVER_URL = "https://api.example";
}
