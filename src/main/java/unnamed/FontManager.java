/*
 * Rebuilds AppState's fonts list from the listing of the asset folder, with one FontInfo per file.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Lists the fonts in assets/fonts/. Each is named after its file, less the extension.
 */
public class FontManager {

    private final Context context;

    public FontManager(Context context) {
        this.context = context;
    }

    /**
     * Cleared first, so a second activity does not list the fonts twice.
     */
    public void loadFonts() throws IOException {
        AppState.getInstance().fonts.clear();
        for (String fileName : context.getAssets().list("fonts")) {
            int dot = fileName.lastIndexOf('.');
            // Cuts at the last dot: heart.ttf gives heart, a.b.ttf gives a.b, and a name whose
            // only dot is its first character, such as .ttf, is kept whole.
            String name = dot > 0 ? fileName.substring(0, dot) : fileName;
            AppState.getInstance().fonts.add(new FontInfo(name, fileName));
        }
    }
}
