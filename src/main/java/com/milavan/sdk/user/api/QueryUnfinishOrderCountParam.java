/*
 * Request that passes two integer flags through unchanged and expects a
 * QueryUnfinishOrderCountResponse holding a single count.
 */
package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.HttpParam;

public class QueryUnfinishOrderCountParam extends ApiBaseParam<QueryUnfinishOrderCountResponse> {
	@HttpParam("query_type")
	private int query_type;
	@HttpParam("is_current_day")
	private int is_current_day;

	public QueryUnfinishOrderCountParam(int query_type, int is_current_day){
		this.query_type = query_type;
		this.is_current_day = is_current_day;
	}

	@Override
	public String methodName() {
		return "milavan.guoguo.courier.queryunfinishordercount";
	}
}
