/*
 * Keeps the card's EditText in static state and reacts to MainActivity's change callbacks. A style
 * change copies AppState's colour, typeface, size, gravity and outline onto the box; a screen-size
 * change caps its width and then restyles it; a keyboard change moves its bottom margin. Each
 * construction replaces the previous text box and listener, so the most recently built fragment
 * view is the one that gets the callbacks.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import best.free.apps.studio.Valentinesgreetingcard.activity.MainActivity;

/**
 * Keeps the card's text box and applies AppState's style to it. It registers itself as
 * MainActivity's change listener when CardPagerFragment hands it the text box.
 */
public class TextEditor implements MainActivity.ChangeListener {

    public static EditText editText;
    /**
     * Set by the edit button; the keyboard listener acts on it once and clears it.
     */
    public static boolean editRequested;

    public TextEditor(EditText textBox) {
        editText = textBox;
        MainActivity.setChangeListener(this);
    }

    /**
     * The outline is a shadow layer of radius outlineWidth in outlineColor.
     */
    @Override
    public void onTextStyleChanged() {
        editText.setTextColor(AppState.textColor);
        editText.setTypeface(AppState.typeface);
        // AppState.textSize is already in pixels, so the unit is given explicitly; the default
        // unit would scale it again as sp.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.textSize);
        editText.setGravity(AppState.textGravity);
        // A radius of 0 removes the shadow layer, so an outline width of 0 shows no outline.
        editText.setShadowLayer(AppState.outlineWidth, 0, 0, AppState.outlineColor);
    }

    @Override
    public void onScreenSizeChanged(int screenWidth, int screenHeight) {
        editText.setMaxWidth(screenWidth);
        onTextStyleChanged();
    }

    @Override
    public void onContextReady(Context context) {
        // Share hides the cursor for the capture; editing brings it back.
        editText.setCursorVisible(true);
        // The box is focused first, because the input method is shown for the view that has focus.
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Lifts the text box by the keyboard's own height, so it stays above the keyboard.
     */
    @Override
    public void onKeyboardHeightChanged() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editText.getLayoutParams();
        // For example, with maxKeyboardHeight 900 and savedKeyboardHeight 300, the box sits 600
        // pixels above the bottom.
        params.bottomMargin = AppState.maxKeyboardHeight - MainActivity.savedKeyboardHeight;
        editText.setLayoutParams(params);
    }
}
