/*
 * Base for the Robolectric tests. start runs MainActivity through create, start and resume and
 * then gives it window focus. waitFor runs the main looper until a condition holds, and
 * waitForCard compares one pixel of the shown page with the card resource. resetApp restores the
 * shared statics and shuts down the image loader after each test, so no test sees another's state.
 */
package best.free.apps.studio.Valentinesgreetingcard.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import best.free.apps.studio.Valentinesgreetingcard.R;
import unnamed.AppState;
import unnamed.TextEditor;

/**
 * Starts MainActivity as the system does, and puts back the app's statics, which outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityHarness {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Window focus comes as a separate step after resume, as on a device.
        controller.windowFocusChanged(true);
        activity = controller.get();
        return activity;
    }

    /**
     * Image loading and AsyncTask work run on other threads and post their results to the main
     * looper, which the tests drive.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Sets a ten-second deadline; fail throws an error, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task already posted to the main looper, so results posted from
            // other threads are delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The short sleep gives the other threads time to post their results.
            Thread.sleep(10);
        }
    }

    RecyclerViewPager pager() {
        return (RecyclerViewPager) activity.findViewById(R.id.list);
    }

    /**
     * Waits until the pager's current page shows card_p{number}, told apart by its colour.
     */
    void waitForCard(int number) throws Exception {
        Bitmap card = BitmapFactory.decodeResource(activity.getResources(), activity.getResources()
                .getIdentifier("card_p" + number, "drawable", activity.getPackageName()));
        // The centre pixel serves as the card's fingerprint, so cards must differ in colour at
        // that point.
        final int expected = card.getPixel(card.getWidth() / 2, card.getHeight() / 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The flipper wraps each page in a frame of its own.
                ViewGroup frame = (ViewGroup) pager().getCurrentView();
                Drawable drawable = ((ImageView) frame.getChildAt(0)).getDrawable();
                // Until the loader has delivered a bitmap, the check fails and waitFor tries
                // again.
                if (!(drawable instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
                // Five bits per channel drop the low three bits, so a value may be off by up to 7;
                // this is why the tolerance is below 8.
                int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
                // The loader decodes in RGB_565, which keeps 5 or 6 bits a channel.
                return Math.abs(Color.red(pixel) - Color.red(expected)) < 8
                        && Math.abs(Color.green(pixel) - Color.green(expected)) < 8
                        && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8;
            }
        });
    }

    @After
    public void resetApp() {
        // The loader is a process-wide singleton that MainActivity configures; destroying it lets
        // the next test's activity configure it again.
        ImageLoader.getInstance().destroy();
        AppState.currentCard = 0;
        AppState.maxKeyboardHeight = 0;
        AppState.selectedFontIndex = 0;
        AppState.typeface = null;
        AppState.textGravity = Gravity.CENTER;
        AppState.capturedBitmap = null;
        TextEditor.editRequested = false;
        // Clearing the listener drops the old activity's TextEditor, whose text box belongs to a
        // destroyed view.
        MainActivity.changeListener = null;
    }
}
