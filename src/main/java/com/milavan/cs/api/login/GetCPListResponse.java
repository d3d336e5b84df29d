/*
 * Reply shape for the courier company list: the CompanyDO list sits two levels deep in the JSON,
 * under cp_list and then courier_cp_dto.
 */
package com.milavan.cs.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.cs.manual.model.CompanyDO;
import com.milavan.sdk.top.model.ApiModel;

import java.util.List;

public class GetCPListResponse implements ApiModel {
    @JSONField(name = "cp_list")
    public CpListBean cpList;
    
    public static class CpListBean {
        @JSONField(name = "courier_cp_dto")
        public List<CompanyDO> courierCpDto;
    }
}
