/*
 * Holds the config flags that OkHttpHandlerNew sets as shared static state, and reads and writes
 * strings in the default shared preferences; getPrefs gives null for a key never set.
 */
package garnevan.musicplayerforyoutube;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {
    public static boolean toShowAds, isUpdateavailable, forceupdate;

    public static String getPrefs(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setPrefs(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
