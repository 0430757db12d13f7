/*
 * Binds each FontItem to a reused or inflated TextView. The text, typeface and tag come from the
 * item, the text colour comes from AppState.fontTextColor, and the background depends on whether
 * the row's position equals AppState.selectedFontIndex.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the font list, each name shown in its own typeface. The row's tag is the file name
 * that MainActivity loads (or normal, bold, italic); the selected row is highlighted.
 */
public class FontAdapter extends ArrayAdapter<FontItem> {

    public FontAdapter(Context context, int layout, FontItem[] items) {
        super(context, layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row; its root is fontTextView.
        TextView fontTextView = (TextView) super.getView(position, convertView, parent);
        FontItem item = getItem(position);
        fontTextView.setText(item.getName());
        fontTextView.setTypeface(item.getTypeface());
        fontTextView.setTag(item.getFileName());
        fontTextView.setTextColor(Color.parseColor("#" + AppState.fontTextColor));
        // The match is by position, so selectedFontIndex must follow the order of the items array;
        // if the array is reordered, a different row lights up.
        fontTextView.setBackgroundColor(position == AppState.selectedFontIndex
                ? Color.parseColor("#" + AppState.selectedFontBackground) : Color.TRANSPARENT);
        return fontTextView;
    }
}
