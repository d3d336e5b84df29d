package com.milavan.cs.manual.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.cs.manual.model.CompanyDO;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company list of manual verification: supported companies, a title, then unsupported ones. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAdapterTest {

    private static CompanyDO company(String name, String code) {
        CompanyDO company = new CompanyDO();
        company.cp_name = name;
        company.cp_code = code;
        company.partner_code = code + "-P";
        return company;
    }

    @Test
    public void onlyASupportedCompanyIsReturnedToTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CompanyDO> supported = new ArrayList<>();
        supported.add(company("圆通", "K_YTO"));
        ArrayList<CompanyDO> unsupported = new ArrayList<>();
        unsupported.add(company("小站", "Z_X"));
        CompanyAdapter adapter = new CompanyAdapter(activity, supported, unsupported);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(3, adapter.getItemCount());

        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(other, 2);
        assertEquals("小站", ((TextView) other.itemView.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.button_white_text), ((TextView) other.itemView.findViewById(R.id.name_tv)).getCurrentTextColor());
        other.itemView.performClick();
        assertEquals(false, activity.isFinishing());

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("K_YTO-P", shadowOf(activity).getResultIntent().getStringExtra("partner_code"));
    }
}
