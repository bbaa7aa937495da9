package com.minevel.vastplayer;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public final static String APPLICATION_ID = "com.minevel.vastplayer";
    public final static String BUILD_TYPE = "debug";
    public final static String FLAVOR = "general";
    public final static int VERSION_CODE = 2130;
    public final static String VERSION_NAME = "2.1.30";
}
