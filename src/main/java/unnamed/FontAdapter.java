package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import best.free.apps.studio.Valentinesgreetingcard.R;

/**
 * Rows of the font list, each name shown in its own typeface. The row's tag is the file name
 * that MainActivity loads (or normal, bold, italic); the selected row is highlighted.
 */
public class FontAdapter extends ArrayAdapter<FontItem> {

    private final int layout;

    public FontAdapter(Context context, int layout, FontItem[] items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        FontItem item = getItem(position);
        TextView fontTextView = (TextView) row.findViewById(R.id.fontTextView);
        fontTextView.setText(item.getName());
        fontTextView.setTypeface(item.getTypeface());
        fontTextView.setTag(item.getFileName());
        fontTextView.setTextColor(Color.parseColor("#" + AppState.fontTextColor));
        row.setBackgroundColor(position == AppState.selectedFontIndex
                ? Color.parseColor("#" + AppState.selectedFontBackground) : 0);
        return row;
    }
}
