/*
 * Displays a list of companies, then lets the user pick one and hands the choice back to the
 * activity that opened this screen. Rows come in one index layout shared by getItemCount,
 * getItemViewType and getItem: supported entries at 0..n-1, one title row at n, then unsupported
 * entries from n+1, where n is supportList.size(). The title row and the unsupported entries
 * appear only when unSupportList is non-empty. Tapping a supported row sets RESULT_OK with that
 * company's cp_code, cp_name and partner_code, then finishes the activity; taps on unsupported
 * rows do nothing.
 */
package com.milavan.cs.manual.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.cs.R;
import com.milavan.cs.manual.model.CompanyDO;
import com.milavan.cs.manual.viewHolder.CompanyCategoryViewHolder;
import com.milavan.cs.manual.viewHolder.CompanyViewHolder;

import java.util.ArrayList;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TITLE_TYPE = 0;
    private static final int ITEM_TYPE = 1;

    private Activity mContext;

    private LayoutInflater inflater;

    private ArrayList<CompanyDO> supportList;
    private ArrayList<CompanyDO> unSupportList;

    public CompanyAdapter(Activity context, ArrayList<CompanyDO> supportList, ArrayList<CompanyDO>
            unSupportList) {
        this.mContext = context;
        this.supportList = supportList;
        this.unSupportList = unSupportList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TITLE_TYPE) {
            holder = new CompanyCategoryViewHolder(inflater.inflate(R.layout.title_choose_company,
                    viewGroup, false));
        } else {
            holder = new CompanyViewHolder(inflater.inflate(R.layout.item_company,
                    viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CompanyCategoryViewHolder) {
            ((CompanyCategoryViewHolder) viewHolder).setName(R.string.un_support_tip);
        } else if (viewHolder instanceof CompanyViewHolder) {
            final CompanyDO item = getItem(position);
            ((CompanyViewHolder) viewHolder).fillData(item, position < supportList.size());
            ((CompanyViewHolder) viewHolder).getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, so any index at or past
                    // supportList.size() returns without setting a result.
                    if (position < 0 || position >= supportList.size()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("cp_code", item.cp_code);
                    intent.putExtra("cp_name", item.cp_name);
                    intent.putExtra("partner_code", item.partner_code);
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int size = supportList.size();
        if (unSupportList.size() > 0) {
            // One extra slot holds the title row. For example, 3 supported and 2 unsupported
            // entries give 3 + 2 + 1 = 6 rows; with no unsupported entries the count is just 3.
            size += unSupportList.size() + 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The title sits exactly at index supportList.size(), and only when unsupported entries
        // exist; with none, that index is past the end.
        return position == supportList.size() && unSupportList.size() > 0 ?
                TITLE_TYPE : ITEM_TYPE;
    }

    /***
     * 根据位置获取数据
     *
     * @param position position
     * @return item
     */
    private CompanyDO getItem(int position) {
        // Stays null for the title position (position == supportList.size()), which
        // onBindViewHolder never passes here.
        CompanyDO item = null;
        if (position < supportList.size()) {// 支持面单
            item = supportList.get(position);
        } else if (position > supportList.size()) { // 非支持电子面单的快递,包括快递公司
            // Subtract one for the title row. With 3 supported entries, position 5 maps to
            // unSupportList.get(5 - 3 - 1) = get(1).
            item = unSupportList.get(position - supportList.size() - 1);
        }
        return item;
    }

}
