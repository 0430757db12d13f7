/*
 * Inflates the card pager and binds an adapter that reads AppState's image ids on every call. It
 * then jumps to AppState.currentCard and wraps the layout's text box in a TextEditor, which
 * registers itself with MainActivity. The adapter keeps no copy of the list, so the page count
 * always follows the shared list.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import best.free.apps.studio.Valentinesgreetingcard.R;

/**
 * The card pager, a page per AppState image id, with the card's text box over it.
 */
public class CardPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_pager, container, false);
        RecyclerViewPager list = (RecyclerViewPager) view.findViewById(R.id.list);
        list.setAdapter(new CardAdapter());
        // Goes back to the card last shown. currentCard indexes imageIds, so it must be below that
        // list's size.
        list.scrollToPosition(AppState.currentCard);
        new TextEditor((EditText) view.findViewById(R.id.editText));
        return view;
    }

    /**
     * Pages are filled through the image loader that MainActivity configures.
     */
    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AppState.getInstance().imageIds.size();
        }

        @Override
        public Object getItem(int position) {
            return AppState.getInstance().imageIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView page = convertView != null ? (ImageView) convertView : new ImageView(getActivity());
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage("drawable://" + getItem(position), page);
            return page;
        }
    }
}
