/*
 * Lazily created single holder for a context and a SharedPreferences handle. Its fields stay null
 * until init is called, and a later call to init replaces both.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's preferences ("MyPrefs") and its context once MainActivity has opened them.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private Context context;
    private SharedPreferences preferences;

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public void init(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
