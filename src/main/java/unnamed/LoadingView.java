/*
 * Keeps references to a container layout and its progress bar, both passed in by the caller, and
 * has no methods of its own.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The loading overlay: a container, hidden in the layout, with its progress bar.
 */
public class LoadingView {

    private final RelativeLayout container;
    private final ProgressBar progressBar;

    public LoadingView(RelativeLayout container, ProgressBar progressBar) {
        this.container = container;
        this.progressBar = progressBar;
    }
}
