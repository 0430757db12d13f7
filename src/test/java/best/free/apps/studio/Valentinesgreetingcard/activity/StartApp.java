/*
 * Renders the decor view, which includes everything the window draws, into an ARGB_8888 bitmap
 * once the first card has loaded, so the picture shows the finished start screen.
 */
package best.free.apps.studio.Valentinesgreetingcard.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs MainActivity under Robolectric as the host would (create to resume, then
 * window focus), lets it lay out and load the first card, and writes the screen to
 * target/screen.png. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends ActivityHarness {

    @Test
    public void showMainScreen() throws Exception {
        start();
        waitForCard(1);
        View screen = activity.getWindow().getDecorView();
        // The decor view already has its size from layout; a width or height of 0 here would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory the test runs in.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + file.getAbsolutePath());
    }
}
