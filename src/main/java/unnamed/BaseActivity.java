/*
 * Gives subclasses the platform FragmentManager, not the support-library one, through a short
 * accessor.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends Activity {

    public FragmentManager fragmentManager() {
        return getFragmentManager();
    }
}
