/*
 * Company entry with code, logo URL and name. CompanyAdapter returns its cp_code, cp_name and
 * partner_code to the caller.
 */
package com.milavan.cs.manual.model;

import com.milavan.sdk.top.model.ApiModel;

/**
 * 物流公司：物流公司列表中对应的物流公司字段 CompanyDO
 */
public class CompanyDO implements ApiModel {

    private static final long serialVersionUID = -1778769454364499250L;

    //快递公司cp_code
    public String cp_code;

    //快递公司Logo
    public String cp_logo_url;

    //快递公司名称
    public String cp_name;

    /**
     * Passed back under the partner_code extra when this company is picked.
     */
    public String partner_code;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes; null prints as null.
        return "CompanyDO{"
                + "cp_code='"
                +cp_code
                + '\''
                + ", cp_logo_url='"
                + cp_logo_url
                + '\''
                + ", cp_name='"
                + cp_name
                + '\''+", partner_code='"
                + partner_code
                + '\''+'}';
    }
}
