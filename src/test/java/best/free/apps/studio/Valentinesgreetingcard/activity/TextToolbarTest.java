/*
 * Robolectric tests that press MainActivity's textOption1 to textOption6 buttons and work its
 * lists, colour grid and seek bars, then read results from the static TextEditor.editText,
 * AppState fields and MainActivity statics. Because these are statics, a test sets what it needs,
 * such as textOpacity, after start() and reads them afterwards. opacitySeekBar is shared: in the
 * font panel it sets text size up to AppState.maxTextSize, in the outline panel it sets opacity up
 * to 255, so the order of panel clicks matters.
 */
package best.free.apps.studio.Valentinesgreetingcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import best.free.apps.studio.Valentinesgreetingcard.R;
import unnamed.AppState;
import unnamed.TextEditor;

/**
 * The card's message and the toolbar that styles it, driven through MainActivity's buttons.
 */
public class TextToolbarTest extends ActivityHarness {

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void pickColor(int position, AdapterView<?> grid) {
        // Clicks a fresh cell view instead of calling performItemClick, so it reaches a listener
        // on the cell itself.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void editButtonFocusesTheMessageAndAsksForTheKeyboard() {
        start();
        click(R.id.textOption1);
        assertTrue(TextEditor.editText.hasFocus());
        assertTrue(TextEditor.editRequested);
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shadow records whether the soft keyboard was shown.
        assertTrue(shadowOf(inputManager).isSoftInputVisible());
    }

    // A tall screen, so the text size is above the bar's first max of 255.
    @Config(qualifiers = "h900dp-xxhdpi")
    @Test
    public void fontRowSetsTheTypefaceAndTheBarTheSize() {
        start();
        EditText editText = TextEditor.editText;
        int textSize = AppState.textSize;
        assertTrue(textSize > 255);
        // The text size is stored in pixels, the unit getTextSize returns.
        assertEquals(textSize, editText.getTextSize(), 0);
        click(R.id.textOption2);
        // Row 3 is the first font of assets/fonts/.
        clickRow(activity.fontListView, 3);
        assertNotNull(AppState.typeface);
        assertSame(AppState.typeface, editText.getTypeface());
        assertEquals(AppState.getInstance().fonts.get(0).getFileName(), AppState.fontName);

        assertEquals(AppState.maxTextSize, activity.opacitySeekBar.getMax());
        // Progress can equal textSize only if the max was raised before the progress was set;
        // otherwise it would be clamped.
        assertEquals(textSize, activity.opacitySeekBar.getProgress());
        activity.opacitySeekBar.setProgress(30);
        // The size bar maps one to one: progress 30 gives 30 px.
        assertEquals(30, editText.getTextSize(), 0);
    }

    @Test
    public void colourTakesTheCurrentOpacity() {
        start();
        MainActivity.textOpacity = 128;
        click(R.id.textOption3);
        pickColor(3, activity.colorGrid);
        // Alpha 0x80 comes from opacity 128, and F44336 from colour cell 3.
        assertEquals(0x80F44336, TextEditor.editText.getCurrentTextColor());
    }

    @Test
    public void outlineColourWidthAndOpacityReachTheShadow() {
        start();
        EditText editText = TextEditor.editText;
        // The font panel first: its size range must not clip the outline opacity.
        click(R.id.textOption2);
        click(R.id.textOption4);
        // The outline panel must reset the max from the font panel's size range back to 255.
        assertEquals(255, activity.opacitySeekBar.getMax());
        assertEquals(255, MainActivity.outlineOpacity);
        assertEquals(255, activity.opacitySeekBar.getProgress());

        pickColor(3, activity.colorGrid);
        assertEquals(0xFFF44336, editText.getShadowColor());
        activity.outlineSeekBar.setProgress(250);
        // Width progress is divided by 100: 250 gives a radius of 2.5.
        assertEquals(2.5f, editText.getShadowRadius(), 0);
        activity.opacitySeekBar.setProgress(100);
        // Opacity changes only the alpha and keeps the outline's RGB.
        assertEquals(Color.argb(100, 0xF4, 0x43, 0x36), editText.getShadowColor());
    }

    @Test
    public void alignRowsSetRightCentreAndLeft() {
        start();
        click(R.id.textOption5);
        int[] gravities = {Gravity.END, Gravity.CENTER_HORIZONTAL, Gravity.START};
        for (int row = 0; row < 3; row++) {
            clickRow(activity.alignListView, row);
            // The mask keeps only the horizontal bits and the relative flag, so START and END
            // compare directly and vertical bits are ignored.
            assertEquals(gravities[row],
                    TextEditor.editText.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        }
    }

    @Test
    public void closeAndBackHideThePanelAndToolbar() {
        start();
        click(R.id.textOption2);
        // Forced visible so the test can check that closing hides it too.
        activity.manipulateLayout.setVisibility(View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.left).getVisibility());
        // The keyboard was already hidden by the font panel.
        click(R.id.textOption6);
        assertEquals(View.INVISIBLE, activity.textLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.manipulateLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share).getVisibility());

        click(R.id.textOption5);
        activity.manipulateLayout.setVisibility(View.VISIBLE);
        // With a panel open, back closes the panel and toolbar rather than the activity.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.textLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.manipulateLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back, with nothing open, finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
