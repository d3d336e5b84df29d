/*
 * Shows the paged list of red packets the user has received. The hosting context supplies the data
 * through OnDataInteractListener. The fragment asks for the first page once its activity is
 * created, and for the next page when the list is scrolled to its last row. The host answers with
 * bindDataSource for a fresh record or updateDataSource to append one. Positions passed to the
 * listener are adapter counts, which include the header row.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.im.ui.R;

public class PickupRedPacketRecordFragment extends Fragment {

    private RecyclerView recyclerView;

    private RedPacketPickupRecordAdapter adapter;

    /**
     * Implemented by the hosting context; onAttach picks it up only when the context implements
     * it.
     */
    public interface OnDataInteractListener {
        /**
         * position is 0 for the first request and the current adapter item count, header included,
         * for later pages; pageSize is the number of rows asked for.
         */
        void onPageRequest(int position, int pageSize);
    }

    private OnDataInteractListener listener;

    private static final int PAGE_SIZE = 20;

    /**
     * Item count at which the last scroll request was made; starting at -1 lets the first scroll
     * to the end make a request even when only the header is counted.
     */
    private int requestedItemCount = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_red_packet_pickup_records, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.red_packet_pickup_list);
        adapter = new RedPacketPickupRecordAdapter();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(contentView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with a header and 20 rows the count is 21, so seeing position 20
                // requests a page at 21, and the next request waits until appended rows change the
                // count.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                // Fires on every scroll event while the last row is visible. A page is requested
                // only once per row count, so no further request is made until new rows arrive.
                // listener is null once the fragment detaches.
                if ((lastVisibleItemPosition + 1 == adapter.getItemCount()) && listener != null && adapter != null
                        && adapter.getItemCount() != requestedItemCount) {
                    requestedItemCount = adapter.getItemCount();
                    listener.onPageRequest(adapter.getItemCount(), PAGE_SIZE);
                }
            }
        });
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First page request from position 0; later pages come from the scroll listener.
        listener.onPageRequest(0, PAGE_SIZE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDataInteractListener) {
            listener = (OnDataInteractListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void bindDataSource(RedPacketPickupRecord record) {
        // A null record or one with no records leaves the list as it is.
        if (record == null || record.records.size() <= 0) {
            return;
        } else {
            adapter.bindDataSource(record);
        }
    }

    public void updateDataSource(RedPacketPickupRecord record) {
        if (record == null || record.records.size() <= 0) {
            return;
        } else {
            // The count before appending, header included, equals the adapter position of the
            // first new row: with a header and 20 rows it is 21.
            int previousItemCount = adapter.getItemCount();
            adapter.updateDataSource(record);
            // Brings the first row of the new page into view after appending it.
            recyclerView.scrollToPosition(previousItemCount);
        }
    }

    /**
     * Draws a divider under each visible child and reserves its height below every row except
     * position 0.
     */
    private class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        Rect mPadding = new Rect();

        public DividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.im_left_divider);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            final int dividerLeft = parent.getPaddingLeft();
            final int dividerRight = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                Object tag = child.getTag();
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just below the child's bottom margin, in the space that
                // getItemOffsets reserves.
                final int dividerTop = child.getBottom() + params.bottomMargin;
                final int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                // The drawable's own padding insets the divider on each side; rows tagged head by
                // the adapter lose the left inset, so their divider starts at the list's left
                // padding.
                mDivider.getPadding(mPadding);

                if ("head".equals(tag)) {
                    mPadding.left = 0;
                }

                mDivider.setBounds(mPadding.left + dividerLeft, dividerTop, dividerRight - mPadding.right, dividerBottom);
                mDivider.draw(canvas);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only rows after position 0 reserve space for the divider.
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }
        }
    }

}
