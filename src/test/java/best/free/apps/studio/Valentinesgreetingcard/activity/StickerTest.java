/*
 * Robolectric tests that open the text dialog by clicking R.id.image, type into edtText and pick a
 * cell of its font grid, then inspect the TextStickerView children of activity.rootLayout and the
 * bitmap held in TextStickerView.stickerImage. The helpers follow that flow: openTextDialog must
 * run after start(), and pickFont takes the dialog it returns. stickerBitmap reads a static field,
 * so it shows only the latest sticker built. Colours are checked by exact pixel match, and touches
 * are single-pointer MotionEvents sent straight to one view.
 */
package best.free.apps.studio.Valentinesgreetingcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import best.free.apps.studio.Valentinesgreetingcard.R;
import unnamed.TextStickerView;

/**
 * The add-text dialog, its colour picker and the stickers it adds to root.
 */
public class StickerTest extends ActivityHarness {

    private Dialog openTextDialog(String text) {
        activity.findViewById(R.id.image).performClick();
        // The click must show the dialog synchronously, or this returns an older dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        return dialog;
    }

    private static void pickFont(Dialog dialog, int position) {
        GridView grid = (GridView) dialog.findViewById(R.id.list);
        // getView with a null convertView builds a fresh cell for the click; the position doubles
        // as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private int stickerCount() {
        int count = 0;
        for (int i = 0; i < activity.rootLayout.getChildCount(); i++) {
            // Only stickers count, so other children of rootLayout are ignored.
            if (activity.rootLayout.getChildAt(i) instanceof TextStickerView) {
                count++;
            }
        }
        return count;
    }

    private static Bitmap stickerBitmap() {
        // Throws ClassCastException if the sticker image is not a BitmapDrawable.
        return ((BitmapDrawable) TextStickerView.stickerImage.getDrawable()).getBitmap();
    }

    private static boolean drawnIn(Bitmap bitmap, int color) {
        // Row-major copy with a stride of the width: a 10 by 4 bitmap fills 40 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            // Needs an exact ARGB match, so blended edge pixels never count, but one fully
            // coloured pixel is enough.
            if (pixel == color) {
                return true;
            }
        }
        return false;
    }

    private static void touch(View view, int action, float x, float y) {
        // Each call stamps its own time as both down and event time, so the events of one gesture
        // do not share a downTime.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void fontCellAddsTheTextAsAStickerAndEmptyTextAddsNone() {
        start();
        Dialog dialog = openTextDialog("Love you");
        pickFont(dialog, 2);
        assertFalse(dialog.isShowing());
        assertEquals(1, stickerCount());
        Paint paint = new Paint();
        paint.setTextSize(100);
        paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.fontFileNames[2]));
        // The expected width is the text measured at size 100 in font 2's file, rounded half up:
        // 412.3 gives 412 and 412.6 gives 413.
        assertEquals((int) (paint.measureText("Love you") + 0.5f), stickerBitmap().getWidth());
        // White is the colour when none has been picked.
        assertTrue(drawnIn(stickerBitmap(), Color.WHITE));

        // Empty text must add nothing, so the count stays at 1 and a toast asks for text.
        pickFont(openTextDialog(""), 0);
        assertEquals(1, stickerCount());
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedColourRecoloursTheTextAndTheNextStickerUnlessCancelled() {
        start();
        Dialog dialog = openTextDialog("Hi");
        EditText textInput = (EditText) dialog.findViewById(R.id.edtText);
        int[] colours = new int[2];
        // Cancel runs first, so colours[0] shows that cancelling keeps white; OK then stores the
        // picked red in colours[1].
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            dialog.findViewById(R.id.bcolor).performClick();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            // Lets the picker lay out, so the square has a real width before it is touched.
            shadowOf(Looper.getMainLooper()).idle();
            // The saturation and value square: its top right corner is the brightest, fullest red.
            View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
            touch(square, MotionEvent.ACTION_DOWN, square.getWidth() - 1, 0);
            touch(square, MotionEvent.ACTION_UP, square.getWidth() - 1, 0);
            picker.getButton(button).performClick();
            // Runs what the button click posted before textColor is read.
            shadowOf(Looper.getMainLooper()).idle();
            colours[button == AlertDialog.BUTTON_POSITIVE ? 1 : 0] = activity.textColor;
        }
        assertEquals(Color.WHITE, colours[0]);
        assertNotEquals(Color.WHITE, colours[1]);
        // Allows for rounding in the picker, so near-full red with almost no green passes.
        assertTrue(Color.red(colours[1]) > 250 && Color.green(colours[1]) < 10);
        assertEquals(colours[1], textInput.getCurrentTextColor());
        pickFont(dialog, 0);
        assertTrue(drawnIn(stickerBitmap(), colours[1]));
        // No white pixel means the whole text took the picked colour.
        assertFalse(drawnIn(stickerBitmap(), Color.WHITE));
    }

    @Test
    public void stickerDragsShowsItsControlsAndIsDeleted() {
        start();
        pickFont(openTextDialog("A"), 0);
        pickFont(openTextDialog("B"), 0);
        // The child before the last, which is sticker "A" if each new sticker is appended.
        TextStickerView sticker = (TextStickerView) activity.rootLayout.getChildAt(activity.rootLayout.getChildCount() - 2);
        View deleteButton = sticker.getChildAt(1);
        float x = sticker.getX();
        float y = sticker.getY();
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 50);
        assertEquals(View.VISIBLE, deleteButton.getVisibility());
        touch(sticker, MotionEvent.ACTION_MOVE, 60, 120);
        touch(sticker, MotionEvent.ACTION_UP, 60, 120);
        // DOWN at (10, 50) then MOVE to (60, 120) must shift the sticker by (50, 70).
        assertEquals(x + 50, sticker.getX(), 0);
        assertEquals(y + 70, sticker.getY(), 0);
        assertEquals(View.VISIBLE, deleteButton.getVisibility());

        // A click on root hides the controls.
        activity.rootLayout.performClick();
        assertEquals(View.GONE, deleteButton.getVisibility());

        // A fresh DOWN shows the delete button again before it is clicked.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 50);
        deleteButton.performClick();
        assertEquals(1, stickerCount());
        // Index -1 shows "A" was removed, and the count of 1 shows "B" stays.
        assertEquals(-1, activity.rootLayout.indexOfChild(sticker));
    }
}
