/*
 * Renders a group header row with a title, an optional description, a progress bar, a sort tag, an
 * expand arrow and an optional map navigation icon. cacheView styles the title and tag once and
 * decides from Switcher flags whether the map icon is shown. bindToData fills everything from an
 * IGroup and attaches map navigation only for TakingHeader data. Subclasses can reach the views
 * through the protected fields and showTimeOutDesc.
 */
package com.milavan.component.itemview.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.constants.SortType;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.ui.CNProgressView;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;

public class HeaderVHolder implements IViewHolder<IGroup> {

    protected TextView title = null;
    protected TextView desc = null;
    protected ImageView arrow = null;
    protected CNProgressView progress = null;
    protected View tagContainer = null;
    protected TagView tag = null;
    protected View mapNavi;

    @Override
    public int getLayoutId() {
        return R.layout.group_header;
    }

    @Override
    public void cacheView(BaseRecyclerAdapter adapter, SmartViewHolder holder) {
        progress = (CNProgressView) holder.findViewById(R.id.progress);
        title = holder.textView(R.id.title);
        // The bold style is applied once when views are cached, not on each bind.
        DisplayUtil.setBoldStyle(title, 0.7f);

        desc = holder.textView(R.id.desc);
        arrow = holder.image(R.id.arrow);
        tagContainer = holder.findViewById(R.id.tagContainer);
        tag = (TagView) holder.findViewById(R.id.tag);
        // The tag is styled only if the layout contains it. It is made non-clickable so taps go to
        // tagContainer, which has the holder as listener.
        if (tag != null) {
            tag.setImage(DisplayUtil.getBitmap(R.drawable.sort_toogle, true));
            tag.setTagStyle(TagStyleFactory.btn(true));
            tag.setFilterImg(false);
            tag.setClickable(false);
        }
        tagContainer.setOnClickListener(holder);

        mapNavi = holder.findViewById(R.id.image_map_navi_container);
        // The Switcher flags are read only at cache time, so later changes to them do not affect
        // rows that are already cached.
        mapNavi.setVisibility(Switcher.supportMap && !Switcher.mapViewClose ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, IGroup data, int position) {
        title.setText(data.groupName());
        // The size is recomputed on every bind from candidates of 14, 15 and 16 sp, so a recycled
        // row picks up the current choice.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderUtil.getFontSp(14, 15, 16));
        // This local shadows the desc field; the field is reached as this.desc further down.
        String desc = data.getDesc();
        int p = data.getProcess();
        progress.setProgress(p);
        // Progress is shown only for values 0 to 99; for example, 100 or -1 hides it. While
        // progress shows, the arrow below is dimmed to alpha 0.5.
        boolean showP = p < 100 && p >= 0;
        progress.setVisibility(showP ? View.VISIBLE : View.GONE);
        String sortType = data.getSortType();
        if (TextUtils.isEmpty(sortType)) {
            tagContainer.setVisibility(View.GONE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
            tag.setText(SortType.getSortShortDesc(sortType));
        }

        arrow.setAlpha(showP ? 0.5f : 1f);
        // An expanded group turns the arrow 90 degrees; a collapsed one resets it to 0.
        arrow.setRotation(data.isExpend() ? 90 : 0);
        if (mapNavi != null) {
            if (data instanceof TakingHeader) {
                // The listener is replaced on every bind and cleared for other group types, so a
                // recycled row never navigates with a previous row's header data.
                mapNavi.setOnClickListener(view -> OrderUtil.orderToMapNavi(view.getContext(), ((TakingHeader) data).headerInfo()));
            } else {
                mapNavi.setOnClickListener(null);
            }
        }
        if (TextUtils.isEmpty(desc)) {
            this.desc.setVisibility(View.GONE);
        } else {
            this.desc.setText(desc);
            this.desc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, IGroup data, int position) {
        try {
            // The map listener is attached at bind time and refreshed here for the clicked header,
            // so a tap on the map icon opens navigation for this row's data.
            if (mapNavi != null && data instanceof TakingHeader) {
                mapNavi.setOnClickListener(view -> {
                    OrderUtil.orderToMapNavi(v.getContext(), ((TakingHeader)data).headerInfo());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showTimeOutDesc(boolean showTimeOutDesc) {
        // Only toggles visibility and sets no text. The null check covers calls made before
        // cacheView.
        if (desc != null) desc.setVisibility(showTimeOutDesc ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View v, IGroup data, int position) {
    }
}
