/*
 * Supplies one centred sample word per font file name, drawn in a typeface built from that asset
 * on every bind. getItem returns the file name itself, so a tapped position leads straight to its
 * font file.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The add-text dialog's fonts, a sample cell each, in the order of the given file names (read
 * from the assets root), so that a grid position indexes that array.
 */
public class FontGridAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fontFileNames;

    public FontGridAdapter(Context context, String[] fontFileNames) {
        this.context = context;
        this.fontFileNames = fontFileNames;
    }

    @Override
    public int getCount() {
        return fontFileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
        cell.setText("Love");
        // This size is in scaled pixels, the unit setTextSize assumes, while the padding below is
        // in raw pixels.
        cell.setTextSize(22);
        cell.setTextColor(Color.WHITE);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        // Names are taken as paths under the assets root, unlike FontItem, which adds fonts/ in
        // front. createFromAsset throws if the file is not there.
        cell.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFileNames[position]));
        return cell;
    }
}
