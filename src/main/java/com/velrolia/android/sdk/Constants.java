package com.velrolia.android.sdk;

/**
 * Constants for the SDK.
 * 
 */
public class Constants
{
    public static final String LOG_TAG = "AdSDK";

    public static final String LOG_TAG_CONSOLE = "AdSDKConsoleLog";

    /**
     * Compile-time constants like this are copied into calling code, so changing the value needs a
     * rebuild of that code.
     */
    public static final int VERSION_NUMBER = 21;

    public static final int ADSDK_API = 6;

    public static final String PREFS = "adition.sdk.prefs";

    public static final String PREF_HTTPD_PORT = "ADSDK_PORT";

    public static final String PREF_ERROR_REPORT_LEVEL = "ADSDK_REPORT_LEVEL";

    static final String ERROR_REPORTING_URL = "https://diag.sdk-vendor.example";

    /**
     * This is one shared monitor for the whole class loader, so every block synchronizing on it
     * runs one at a time.
     */
    static final Object HTTP_LOCK = new Object();

    public static final String ADSERVER_HOSTNAME = "adsdk.sdk-vendor.example";

    public static final String ADSERVER_SCHEME = "https";

    /**
     * Unlike the other flags this one is mutable, so any caller can change it for the whole
     * process. It is not volatile, so a write on one thread may not be seen at once by another.
     */
    public static boolean USE_RESOURCE_ASSETS = false;

    public static final int LOCAL_SERVER_PORT = 54321;

    /**
     * Event after expansion of AdView
     */
    public static final String EVENT_AD_EXPAND = "ad_expand";

    /**
     * Event after shrinking of the AdView
     */
    public static final String EVENT_AD_CLOSE = "ad_close";

    /**
     * Event after request returned without error
     */
    public static final String EVENT_BANNER_RECEIVED = "banner_received";

    /**
     * Event when no ad was returned
     */
    public static final String EVENT_NO_BANNER = "no_banner";

    /**
     * Event when request ended with error
     */
    public static final String EVENT_REQUEST_ERROR = "request_error";

    /**
     * Event when webview dom has loaded
     */
    public static final String EVENT_DOM_LOADED = "dom_loaded";

    /**
     * Event when AdView is expanded/resized
     */
    public static final String EVENT_AD_RESIZE = "ad_resize";

    /**
     * Event after an Ad has shown
     */
    public static final String EVENT_AD_SHOW = "ad_show";

    static final boolean SHOW_OFFLINE_ADS = false;

    /**
     * The final modifier fixes only the reference. Entries can still be replaced from within the
     * package.
     */
    static final String[] POSSIBLE_PERMISSIONS = { "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CALL_PHONE",
            "android.permission.CAMERA",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.SEND_SMS",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    static final int LOC_INTERVAL = 1000;
}
