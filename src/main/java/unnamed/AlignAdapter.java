/*
 * Builds the rows of the text-alignment list. A row's label and gravity come from two parallel
 * arrays indexed by position, and the row whose gravity matches AppState.textGravity is painted in
 * AppState.selectedFontBackground.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The three alignment rows in the order MainActivity maps them: right, centre, left. The row of
 * the current AppState.textGravity is highlighted.
 */
public class AlignAdapter extends ArrayAdapter<FontItem> {

    /**
     * Parallel to GRAVITIES. The items passed to the constructor only set the row count, so there
     * must be no more than three of them.
     */
    private static final String[] WORDS = {"Right", "Centre", "Left"};
    private static final int[] GRAVITIES = {Gravity.END, Gravity.CENTER, Gravity.START};

    public AlignAdapter(Context context, int layout, FontItem[] items) {
        super(context, layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row, a TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(WORDS[position]);
        row.setGravity(GRAVITIES[position] | Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(GRAVITIES[position] == AppState.textGravity
                ? Color.parseColor("#" + AppState.selectedFontBackground) : Color.TRANSPARENT);
        return row;
    }
}
