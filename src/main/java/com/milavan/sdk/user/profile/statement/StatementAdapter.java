/*
 * Feeds the statement list with one header row for the account and one item row per statement,
 * loading pages through the base adapter's network loader. Each response is parsed into an
 * Account, which the header binds to. The account's statement list supplies two next-start ids
 * that are kept in fields. The next request sends those ids as start_index_settlement and
 * start_index_withdraw, so settlement and withdraw records page independently, and reset sets both
 * to zero to begin again.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Account;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.TreeMap;

import org.json.JSONObject;

public class StatementAdapter extends ListRecyclerViewAdapter<AccountStatement> {

	private Activity mActivity;
	private Account account;

	/**
	 * Cursor for the next settlement page, taken from the last response; zero means starting from
	 * the beginning.
	 */
	private long nextStartIdOfSettlement;
	private long nextStartIdOfWithdraw;

	@Override
	protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
		return new StatementViewHolder(context, parent, R.layout.cn_statement_item);
	}

	@Override
	protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
		AccountStatement statement = getList().get(position);

		if (holder instanceof StatementViewHolder) {
			StatementViewHolder viewHolder = (StatementViewHolder) holder;
			viewHolder.setStatement(statement);
		}
	}

	@Override
	protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof StatementHeaderViewHolder) {
			StatementHeaderViewHolder headerViewHolder = (StatementHeaderViewHolder) holder;
			headerViewHolder.setAccount(account);
		}
	}

	@Override
	protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		// Each header gets its own BindAlipayPresenter with the header as its view, so the Alipay
		// binding controls live in the list header.
		StatementHeaderViewHolder headerViewHolder = new StatementHeaderViewHolder(parent.getContext(), parent,
			R.layout.cn_statement_header_item);
		headerViewHolder.setPresenter(new BindAlipayPresenter(headerViewHolder));
		headerViewHolder.setActivity(mActivity);
		return headerViewHolder;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void reset(boolean retainData) {
		nextStartIdOfSettlement = 0;
		nextStartIdOfWithdraw = 0;
		super.reset(retainData);
	}

	@Override
	public boolean loadNext() {
		return super.loadNext();
	}

	@Override
	public VolleyLoader getNetworkLoader() {
		return new VolleyLoader() {
			@SuppressWarnings("unchecked, ReturnType")
			@Override
			public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
				// The whole response is mapped onto Account; the header reads this object when it
				// is bound.
				account = JSON.parseObject(jsonObject.toString(), Account.class);

				StatementResultList resultList = account.getStatementList();

				// Saving the cursors here lets the next getRequestParams continue where this page
				// ended.
				nextStartIdOfSettlement = resultList.nextStartIdOfSettlement;
				nextStartIdOfWithdraw = resultList.nextStartIdOfWithdraw;

				return resultList;
			}

			@Override
			public TreeMap<String, String> getRequestParams(long pageIndex) {
				TreeMap<String, String> params = new TreeMap<String, String>();
				// Page size is fixed at 10, and pageIndex is not used, because paging relies on
				// the stored start ids.
				params.put("limit", String.valueOf(10));

				String nextStartIdOfSettlementString;
				String nextStartIdOfWithdrawString;

				// Any cursor at or below zero is sent as "0"; for example, a value of -5 is sent
				// as "0".
				if (nextStartIdOfSettlement > 0) {
					nextStartIdOfSettlementString = String.valueOf(nextStartIdOfSettlement);
				} else {
					nextStartIdOfSettlementString = "0";
				}

				if (nextStartIdOfWithdraw > 0) {
					nextStartIdOfWithdrawString = String.valueOf(nextStartIdOfWithdraw);
				} else {
					nextStartIdOfWithdrawString = "0";
				}

				params.put("start_index_settlement", nextStartIdOfSettlementString);
				params.put("start_index_withdraw", nextStartIdOfWithdrawString);

				return params;
			}

			@Override
			public String getRequestMethod() {
				return "milavan.nbbalance.top.mywallet";
			}
		};
	}

	@Override
	protected int getHeaderViewCount() {
		// One header row, which onCreateHeaderViewHolder fills with the account header.
		return 1;
	}
}
