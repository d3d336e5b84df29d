package com.milavan.cs.manual.model;

/**
 * Fields are named in snake_case to match the server's field names.
 */
public class SubmitInfoDO {

    //快递系统账号ID
    public long account_id;

    //发货地址库
    public String address_id;

    //联系人所在快递公司编码
    public String cp_code;

    //联系人所在快递公司名称
    public String cp_name;

    //快递公司图片url
    public String cp_system_pic_url;

    //网点code
    public String facility_code;

    //网点名称
    public String facility_name;

    //联系人
    public String name;

}
