/*
 * Checks MainActivity's first layout, its arrow navigation and the round trip of the text style
 * through SharedPreferences, using the harness to start the activity and wait for card images.
 */
package best.free.apps.studio.Valentinesgreetingcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;

import best.free.apps.studio.Valentinesgreetingcard.R;
import unnamed.AppState;

public class MainActivityTest extends ActivityHarness {

    @Test
    public void startShowsTheFirstCardAndSeedsThePreferences() throws Exception {
        start();
        waitForCard(1);
        for (int id : new int[]{R.id.adView, R.id.left, R.id.right, R.id.share, R.id.image}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        View root = activity.findViewById(R.id.root);
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
        // The content area keeps a 300 by 400 shape scaled to fit the root. For example, a 480 by
        // 800 root gives min(1.6, 2.0) = 1.6, so the content is 480 by 640.
        double fitScale = Math.min(root.getWidth() / 300f, root.getHeight() / 400f);
        assertEquals(fitScale, MainActivity.fitScale, 1e-6);
        View content = activity.findViewById(R.id.content);
        assertEquals((int) (300 * fitScale), content.getWidth());
        assertEquals((int) (400 * fitScale), content.getHeight());

        SharedPreferences preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals(0xFFFFFFFF, preferences.getInt("ColorKey", 0));
        assertEquals(255, preferences.getInt("OpacityKey", 0));
        // The default of 1 differs from the expected 0, so a missing key fails the test instead of
        // passing by chance.
        assertEquals(0x000000, preferences.getInt("OutlineColorKey", 1));
        assertEquals(255, preferences.getInt("OutlineOpacityKey", 0));
        assertEquals(1.0f, preferences.getFloat("OutlineWidthKey", 0), 0);
    }

    @Test
    public void arrowsStepThroughTheCardsUnlessTheToolbarShows() throws Exception {
        start();
        activity.findViewById(R.id.right).performClick();
        // currentCard is a zero-based index while card resources are numbered from 1, so index 1
        // shows card_p2.
        assertEquals(1, AppState.currentCard);
        waitForCard(2);
        activity.findViewById(R.id.right).performClick();
        waitForCard(3);
        activity.findViewById(R.id.left).performClick();
        assertEquals(1, AppState.currentCard);
        waitForCard(2);

        // With the toolbar visible the arrows are ignored, so both clicks leave the index and the
        // displayed page at 1.
        activity.manipulateLayout.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.right).performClick();
        activity.findViewById(R.id.left).performClick();
        assertEquals(1, AppState.currentCard);
        assertEquals(1, pager().getDisplayedChild());
    }

    @Test
    public void styleIsSavedOnPauseAndReadOnCreate() {
        start();
        AppState.textColor = 0x802196F3;
        MainActivity.textOpacity = 128;
        AppState.outlineColor = 0x40FF0000;
        MainActivity.outlineOpacity = 64;
        AppState.outlineWidth = 2.5f;
        // Going down through pause is what writes the style; destroying the activity also lets
        // start build a new one that reads the style back.
        controller.pause().stop().destroy();

        // Zeroed so that the assertions below can only pass if the values are read back from the
        // preferences.
        AppState.textColor = 0;
        MainActivity.textOpacity = 0;
        AppState.outlineColor = 0;
        MainActivity.outlineOpacity = 0;
        AppState.outlineWidth = 0;
        start();
        assertEquals(0x802196F3, AppState.textColor);
        assertEquals(128, MainActivity.textOpacity);
        assertEquals(0x40FF0000, AppState.outlineColor);
        assertEquals(64, MainActivity.outlineOpacity);
        assertEquals(2.5f, AppState.outlineWidth, 0);
        // A second activity lists the fonts and cards once, not twice.
        assertEquals(3, AppState.getInstance().fonts.size());
        assertEquals(3, AppState.getInstance().imageIds.size());
    }
}
