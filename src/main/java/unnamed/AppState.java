/*
 * Holds state shared by all screens. Most of it is in static fields that screens and adapters read
 * and write directly, and three lists live on a single lazily created instance. Nothing here is
 * saved on its own, so the values last only as long as the process.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;

import java.util.ArrayList;

/**
 * State shared by the screens: the card and font lists, and the style of the card's message.
 */
public class AppState {

    private static AppState instance;

    public static SharedPreferences preferences;
    public static int textColor;
    public static int outlineColor;
    public static float outlineWidth;
    /**
     * In pixels, set from the window height once it is laid out.
     */
    public static int textSize;
    public static int minTextSize;
    public static int maxTextSize;
    /**
     * The largest keyboardHeight seen so far; it only grows.
     */
    public static int maxKeyboardHeight;
    /**
     * "RRGGBB": loadPreferences parses the text colour as "#FF" + value and the outline colour
     * with Integer.parseInt(value, 16).
     */
    public static String defaultTextColor = "FFFFFF";
    public static String defaultOutlineColor = "000000";
    /**
     * "RRGGBB", parsed as "#" + value.
     */
    public static String selectedFontBackground = "C2185B";
    public static String fontTextColor = "FFFFFF";
    public static int selectedFontIndex;
    public static Typeface typeface;
    public static String fontName;
    /**
     * AlignAdapter compares this against its three gravities to choose the highlighted row.
     */
    public static int textGravity = Gravity.CENTER;
    public static int currentCard;
    /**
     * ShareActivity reads this both to show the card and to write the PNG it sends.
     */
    public static Bitmap capturedBitmap;

    public ArrayList<FontInfo> fonts = new ArrayList<FontInfo>();
    public ArrayList<String> imageNames = new ArrayList<String>();
    public ArrayList<Integer> imageIds = new ArrayList<Integer>();

    /**
     * Created on the first call and returned from then on, so every caller shares the same fonts,
     * imageNames and imageIds lists.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
