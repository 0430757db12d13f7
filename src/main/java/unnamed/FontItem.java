/*
 * Resolves a row's typeface once, in the constructor, and afterwards only hands out the three
 * stored values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A row of the font list with its typeface: "normal", "bold" and "italic" are styles of the
 * default family, any other file name is read from assets/fonts/. The id is not kept: nothing
 * reads it.
 */
public class FontItem {

    private final String name;
    private final String fileName;
    private final Typeface typeface;

    public FontItem(int id, String name, String fileName, Context context) {
        this.name = name;
        this.fileName = fileName;
        // The three style keywords are checked before any asset lookup, so a file in assets/fonts/
        // named exactly normal, bold or italic is never loaded.
        if (fileName.equals("normal")) {
            typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
        } else if (fileName.equals("bold")) {
            typeface = Typeface.create((Typeface) null, Typeface.BOLD);
        } else if (fileName.equals("italic")) {
            typeface = Typeface.create((Typeface) null, Typeface.ITALIC);
        } else {
            // Throws if fonts/ has no such file, so a bad name fails at construction and no item
            // is built.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
        }
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
