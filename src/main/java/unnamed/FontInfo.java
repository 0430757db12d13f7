/*
 * Immutable pair of a display name and a file name, built by FontManager and kept in AppState's
 * fonts list.
 */
package unnamed;

/**
 * A font file in assets/fonts/ and the name it is listed under.
 */
public class FontInfo {

    private final String name;
    private final String fileName;

    public FontInfo(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
