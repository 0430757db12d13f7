/*
 * Keeps one fixed table of colours and hands out a copy of it. A caller that edits its array
 * therefore cannot change what later callers receive.
 */
package unnamed;

/**
 * The opaque colours offered for the message and its outline.
 */
public class ColorPalette {

    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B,
            0xFFFF9800, 0xFF795548, 0xFFFFC0CB, 0xFFB71C1C, 0xFF880E4F, 0xFFFFD700};

    public int[] getColors() {
        return COLORS.clone();
    }
}
