/*
 * App-wide constants: package names of outside apps, remote image and API addresses, media type
 * keys and category labels with numeric ids. Two stateless helpers convert dp to pixels and format
 * guide times. Nothing here holds state.
 */
package com.norlabex.cat.dog.player.apps;

import android.content.Context;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

    public static final String SETTING_APK_URL = "https://panel.example/app/addons/settings.apk";
    public static final String SETTING_PACKAGE = "com.sett.fos.settings";

    //video player types
    public static final String MX_PLAYER_PACKAGE = "com.mxtech.videoplayer.ad";
    public static final String VLC_PACKAGE = "org.videolan.vlc";
    public static final String VIDEO_TYPE = "video/*";
    public static final String VIDEO_TITLE = "Complete action using";

    //store package
    public static final String STORE_PACKAGE = "com.aurora.store";

    //store urls
    public static final String GOOGLE_STORE_URL = "https://play.google.com/store/apps";
    public static final String STORE_URL = "https://panel.example/app/addons/aurora.apk";
    /**
     * Ends with the query key, so a package name is appended directly, e.g. this prefix plus
     * VLC_PACKAGE.
     */
    public static final String MX_STORE = "market://details?id=";

    //media types
    public static final String MEDIA_DATA = "server";
    public static final String MEDIA_TYPE_SERIES = "series";
    public static final String MEDIA_TYPE_LIVE = "live";
    public static final String MEDIA_TYPE_MOVIE = "movie";
    public static final String MEDIA_TYPE_EPG = "epg";

    public static final String RECENTLY_VIEWED = "Recently Viewed";
    public static final String RECENTLY_ADDED = "Recently Added";
    public static final String RECENTLY_MOVIES = "Recently Added Movies";
    public static final String RECENTLY_SERIES = "Recently Added Series";

    public static final int POST = 1111;
    public static final int RECENTLY_ID = 1000;
    public static final int ALL_ID = 2000;
    public static final int FAVORITES_ID = 3000;
    public static final String FAVORITES = "Favorites";
    public static final String ALL = "All";

    public static final String GOOGLE_URL = "https://www.google.com";

    public static final String UNLIMITED = "Unlimited";
    public static final String ADULT = "adult";
    public static final String XXX = "xxx";
    public static final String PORN = "porn";

    public static final String BANNER_URL = "https://panel.example/app/images/banner.png";
    public static final String FIRST_AD = "https://panel.example/app/images/ad1.png";
    public static final String SECOND_AD = "https://panel.example/app/images/ad2.png";
    public static final String OFFLINE_URL = "https://panel.example/app/images/offline.png";

    public static final String RSS_URL = "https://panel.example/app/api/rss.php";
    /**
     * Ends with the zip query key and WEATHER_KEY begins with an ampersand, so WEATHER_API + zip +
     * WEATHER_KEY forms one query string.
     */
    public static final String WEATHER_API = "https://api.openweathermap.org/data/2.5/weather?zip=";
    public static final String WEATHER_KEY = "&appid=YOUR_OPENWEATHERMAP_APP_ID";

    /**
     * Starts with a slash and ends with a question mark, so it sits between a server base address
     * and its query parameters.
     */
    public static final String XSTREAM_EPG_CONST_PART = "/xmltv.php?";
    public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    public static final String YOUTUBE_LUNCH_ACTIVITY = "com.google.android.youtube.PlayerActivity";

    public static final String YOUTUBE_COM = "https://www.youtube.com/";
    /**
     * A video id is appended straight after the v= key; YOUTUBE_VND is the app-scheme prefix
     * taking the same id.
     */
    public static final String YOUTUBE_URL = "http://www.youtube.com/watch?v=";

    public static final String YOUTUBE_VND = "vnd.youtube:";

    /**
     * applyDimension scales by display density and returns a float that the cast truncates: 10 dp
     * at density 1.5 gives 15, while 3 dp at 1.5 gives 4.5, which becomes 4.
     */
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A fresh formatter on each call because SimpleDateFormat keeps mutable state; Locale.US keeps
     * digits ASCII, so 2:05 pm formats as 14:05.
     */
    public static SimpleDateFormat getEPGTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.US);
    }
}
