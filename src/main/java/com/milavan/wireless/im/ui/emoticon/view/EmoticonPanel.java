package com.milavan.wireless.im.ui.emoticon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.emoticon.Emoticon;
import com.milavan.wireless.im.ui.emoticon.EmoticonFactory;

import java.util.List;

/**
 * A page of base emoticons in a grid, ending with the delete key.
 */
public class EmoticonPanel extends GridView {

    private static final int COLUMNS = 7;

    private final int pageSize;
    private final List<Emoticon> emoticons;
    private int currentPage;
    private OnEmotionItemClickListener listener;

    /**
     * @param pageSize cells of one page, the delete key included.
     */
    public EmoticonPanel(Context context, int pageSize) {
        super(context);
        this.pageSize = Math.max(2, pageSize);
        this.emoticons = EmoticonFactory.getInstance().getBaseEmoticons();
        setNumColumns(COLUMNS);
        setGravity(Gravity.CENTER);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                Emoticon emoticon = (Emoticon) parent.getAdapter().getItem(position);
                listener.onItemClick(emoticon, emoticon == null);
            }
        });
    }

    public void setOnEmotionItemClickListener(OnEmotionItemClickListener listener) {
        this.listener = listener;
    }

    public void showCurrentPage() {
        final int perPage = pageSize - 1;
        final int from = currentPage * perPage;
        final int count = Math.max(0, Math.min(perPage, emoticons.size() - from));
        final int size = EmoticonUtils.dp2px(getContext(), 36);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count + 1;
            }

            @Override
            public Emoticon getItem(int position) {
                return position < count ? emoticons.get(from + position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                Emoticon emoticon = getItem(position);
                imageView.setImageResource(emoticon != null ? emoticon.getResId() : R.drawable.im_emoticon_delete);
                return imageView;
            }
        });
    }

    public interface OnEmotionItemClickListener {

        /**
         * The tapped emoticon, or null with deleteClick set for the delete key.
         */
        void onItemClick(Emoticon emoticon, boolean deleteClick);
    }
}
