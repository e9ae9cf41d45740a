/*
 * Shows the values of a face-code-to-drawable map as a seven-column image grid, followed by one
 * delete key. A click on a face asks FaceStore for the spannable text at that position and passes
 * it to onSelect; a click on the last cell calls onDelete. No faces appear until setFaceStore is
 * called, and clicks are ignored while no listener is set.
 */
package mobi.brisatia.mobile.sdk.chat.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.sdk.chat.FaceStore;

/** The pane of faces under a chat input: a grid of the face store's faces and, last, a delete key. */
public class FacePaneView extends GridView {
    public interface OnFaceStoreListener {
        /** A face was picked; the text to insert. */
        void onSelect(SpannableString face);

        /** The delete key was pressed. */
        void onDelete();
    }

    /**
     * Drawable ids in the map's iteration order; cell positions index into this list, and the
     * position one past its end is the delete key.
     */
    private final List<Integer> faces = new ArrayList<>();
    private Map<String, Integer> faceStore;
    private OnFaceStoreListener listener;

    public FacePaneView(Context context) {
        this(context, null);
    }

    public FacePaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setAdapter(new FaceAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                // With 20 faces, position 20 is the delete key.
                if (position == faces.size()) {
                    listener.onDelete();
                } else {
                    listener.onSelect(FaceStore.getSpannableString(getContext(), faceStore, position));
                }
            }
        });
    }

    /** The faces to offer: face code to drawable, in display order. */
    public void setFaceStore(Map<String, Integer> faceStore) {
        this.faceStore = faceStore;
        faces.clear();
        // Replaces rather than appends, then notifies the adapter so the grid redraws with the new
        // faces.
        faces.addAll(faceStore.values());
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void setOnFaceStoreListener(OnFaceStoreListener listener) {
        this.listener = listener;
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the delete key, so an empty store still shows it.
            return faces.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < faces.size() ? faces.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled ImageView when the grid offers one.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            // Cells are 40 dp tall: at density 2.0 that is 80 pixels.
            int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(position < faces.size() ? faces.get(position) : android.R.drawable.ic_input_delete);
            return view;
        }
    }
}
