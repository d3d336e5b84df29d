/*
 * Binds a CompanyDO to a RecyclerView row: the logo is fetched from its URL through the shared
 * Volley image loader, the name is shown, and the name colour marks whether the company is
 * supported. The row view is exposed through getItemView.
 */
package com.milavan.cs.manual.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.manual.model.CompanyDO;
import com.milavan.sdk.common.base.ImageCacheManager;

public class CompanyViewHolder extends RecyclerView.ViewHolder {
    private final NetworkImageView network_iv;
    private final TextView name_tv;
    private final View itemView;

    public CompanyViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        network_iv = (NetworkImageView) itemView.findViewById(R.id.network_iv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
    }

    public void fillData(CompanyDO data, boolean isSupport) {
        network_iv.setImageUrl(data.cp_logo_url, ImageCacheManager.getInstance().getImageLoader());
        name_tv.setText(data.cp_name);
        // Supported companies get black_1 and others get button_white_text, both read from the
        // application's resources rather than the row's context.
        if (isSupport) {
            name_tv.setTextColor(CsApp.instance().getResources().getColor(R.color.black_1));
        } else {
            name_tv.setTextColor(CsApp.instance().getResources().getColor(R.color.button_white_text));
        }
    }

    public View getItemView() {
        return itemView;
    }

}
