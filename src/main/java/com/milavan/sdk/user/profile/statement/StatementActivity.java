/*
 * Shows the wallet statement page: a pull-to-refresh list whose first row is the account header,
 * with rows supplied by StatementAdapter. The activity hands the adapter itself and the refresh
 * layout, then asks it to reset on a pull or on a received mail and leaves loading to the adapter.
 * It is registered with the Mailbox only between onResume and onPause, so mails sent while the
 * page is paused do not reach onRefreshBalance. The menu opens a rules web page or the
 * personal_info route.
 */
package com.milavan.sdk.user.profile.statement;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.common.base.TipToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.widget.DividerItemDecoration;
import com.milavan.sdk.user.R;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;

@Deprecated
public class StatementActivity extends TipToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private StatementAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, R.drawable.cn_divider);
        dividerItemDecoration.setOffset(1);
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new StatementAdapter();

        adapter.setActivity(this);
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_statement_layout;
    }

    @Override
    public void onRefresh() {
        // Restarts paging from the first page; StatementAdapter.reset zeroes both start ids before
        // the base reset runs.
        adapter.reset(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Mailbox.getInstance().atHome(this);
    }

    @OnMailReceived
    public void onRefreshBalance(Mail mail) {
        adapter.reset(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Mailbox.getInstance().leave(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cn_menu_statement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_rule_guide) {
            // Records the help tap under the same page name that getPageName returns.
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "help");
            WVNavhelper.gotoWVWebView(this, "http://h5.m.taobao.com/guoguoact/courier-rule-01.html", "补贴相关规则");

            return true;
        }

        if (id == R.id.action_person_info) {
            CommonRouter.getInstance().launch("personal_info");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_Wallet";
    }

    @Override
    protected boolean hasCustomNavigationIcon() {
        return true;
    }
}
