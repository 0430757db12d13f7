/*
 * Displays AppState.capturedBitmap on this screen and, when the share button is tapped, writes
 * that same bitmap to card.png and offers it through the system chooser as a send intent. The
 * bitmap must be set before this screen starts, because it is read when the view is built and
 * again on every share.
 */
package best.free.apps.studio.Valentinesgreetingcard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import best.free.apps.studio.Valentinesgreetingcard.R;
import unnamed.AppState;
import unnamed.BaseActivity;

/**
 * Shows the card that MainActivity captured and shares it as a PNG.
 */
public class ShareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.sharedCard)).setImageBitmap(AppState.capturedBitmap);
        findViewById(R.id.shareCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCard();
            }
        });
    }

    /**
     * Written to the app's external files folder, where the app that receives it can read it.
     */
    private void shareCard() {
        File file = new File(getExternalFilesDir(null), "card.png");
        // Try-with-resources closes the stream before the intent is built, so the receiving app
        // sees the whole file. Each share overwrites the previous card.png.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            AppState.capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure the method returns early and no intent is sent.
            e.printStackTrace();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(send, "Share card"));
    }
}
