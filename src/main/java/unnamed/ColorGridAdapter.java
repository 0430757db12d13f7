/*
 * Adapts an int array of colours to a grid of swatches. Each swatch is a plain View filled with
 * its colour, and a tap passes that colour to the listener given at construction. The adapter
 * keeps the array it is handed, so changes to that array show on the next bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * One swatch a colour; a tap hands that colour to the listener.
 */
public class ColorGridAdapter extends BaseAdapter {

    public interface OnColorSelectedListener {
        boolean onColorSelected(int color);
    }

    private final Context context;
    private final int[] colors;
    private final OnColorSelectedListener listener;

    public ColorGridAdapter(Context context, int[] colors, OnColorSelectedListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View swatch = convertView != null ? convertView : new View(context);
        // Converts 40dp to pixels; at density 2.0 a swatch is 80 pixels tall and as wide as its
        // cell.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        swatch.setBackgroundColor(colors[position]);
        // A new listener is set on every bind, so a recycled swatch reports the colour of its
        // current position rather than its old one.
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(colors[position]);
            }
        });
        return swatch;
    }
}
