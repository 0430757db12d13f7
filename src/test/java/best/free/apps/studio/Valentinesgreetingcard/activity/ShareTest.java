/*
 * Drives the share flow from end to end. The share button hides the share and image views and
 * shows progress; MainActivity then captures the root into AppState.capturedBitmap and starts
 * ShareActivity; ShareActivity's own button produces a chooser around a PNG send intent. The two
 * tests differ only in whether an interstitial is loaded when share is pressed.
 */
package best.free.apps.studio.Valentinesgreetingcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileInputStream;
import java.util.concurrent.Callable;

import best.free.apps.studio.Valentinesgreetingcard.R;
import unnamed.AppState;

/**
 * Share, with and without a loaded interstitial, through to the chooser that ShareActivity sends.
 */
public class ShareTest extends ActivityHarness {

    private void shareAndCheck() throws Exception {
        activity.findViewById(R.id.share).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, activity.progressIndicator.getVisibility());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppState.capturedBitmap != null;
            }
        });
        View root = activity.findViewById(R.id.root);
        Bitmap captured = AppState.capturedBitmap;
        // The capture covers the whole root view, so its size equals the root's.
        assertEquals(root.getWidth(), captured.getWidth());
        assertEquals(root.getHeight(), captured.getHeight());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());

        // ShareActivity is started here from the recorded intent, because Robolectric only records
        // started activities and does not launch them.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        share.findViewById(R.id.shareCard).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent;
        // The stream is a file URI, so its path opens directly; decoding it shows the file holds a
        // complete PNG of the captured size.
        try (FileInputStream in = new FileInputStream(stream.getPath())) {
            sent = BitmapFactory.decodeStream(in);
        }
        assertEquals(captured.getWidth(), sent.getWidth());
        assertEquals(captured.getHeight(), sent.getHeight());
    }

    @Test
    public void shareAfterTheInterstitialCloses() throws Exception {
        start();
        InterstitialAd shownAd = activity.interstitialAd;
        shareAndCheck();
        // Closing the ad loads the next one.
        assertNotSame(shownAd, activity.interstitialAd);
    }

    @Test
    public void shareAtOnceWithNoInterstitialLoaded() throws Exception {
        start();
        // A new ad that has never loaded, so the share goes ahead at once and the field keeps this
        // same object.
        InterstitialAd notLoaded = new InterstitialAd(activity);
        activity.interstitialAd = notLoaded;
        shareAndCheck();
        assertSame(notLoaded, activity.interstitialAd);
    }
}
