/*
 * Exposes the login state held by CNLoginManager through the IUserService interface. getUser reads
 * the cached user info and builds a flat JSON object. It adds company fields from the entry whose
 * employee id matches the current one, verification and payment fields when those parts exist, and
 * extra parameters from the static adapter. getUserId, isLogin and getSession read the same
 * manager directly, so nothing is stored here. The adapter must be assigned before getUser is
 * called for its parameters to appear.
 */
package com.milavan.wireless.userservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnAccountEnterpriseInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountPaymentDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.wireless.hybridx.ecology.api.user.IUserService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserService implements IUserService {

    /**
     * Optional hook set by the host; when it is null or returns an empty map, no extParams key is
     * written.
     */
    public static IUserServiceAdapter iUserServiceAdapter;

    /**
     * Nothing to set up, because every query reads CNLoginManager on demand.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public JSONObject getUser() {
        CnUserInfo cnUserInfo = CNLoginManager.getCnUserInfo();
        // Stays empty when no user is cached, so a logged-out caller gets an empty object rather
        // than null.
        JSONObject jsonObject = new JSONObject();
        if (cnUserInfo != null) {
            jsonObject.put("userId", cnUserInfo.getCnAccountId());
            jsonObject.put("name", cnUserInfo.getName());
            jsonObject.put("phone", cnUserInfo.getMobile());
            // The session is read from the manager separately from the user info object.
            jsonObject.put("session", CNLoginManager.getCnSid());
            jsonObject.put("avatarUrl", cnUserInfo.getAvatarUrl());

            jsonObject.put("city", cnUserInfo.getCity());

            CnFullInfo cnFullInfo = CNLoginManager.getCnFullInfo();
            if (cnFullInfo != null) {
                // Company info of the currently selected employee, if any
                CnCompanyInfo cnCompanyInfo = getCurCompanyInfo(cnFullInfo);
                if (cnCompanyInfo != null) {
                    jsonObject.put("company", cnCompanyInfo.getEnterpriseName());
                    jsonObject.put("employeeNo", cnCompanyInfo.getEmployeeNo());
                    jsonObject.put("workStation", cnCompanyInfo.getDepartmentName());
                    jsonObject.put("eid", cnCompanyInfo.getEmployeeId());
                    CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO = cnCompanyInfo.getCnAccountEnterpriseInfoDTO();
                    if (cnAccountEnterpriseInfoDTO != null) {
                        jsonObject.put("cpCode", cnAccountEnterpriseInfoDTO.getCpCode());
                    }
                }
            }
            CnAccountVerifyDTO cnAccountVerifyDTO = cnUserInfo.getCnAccountVerifyDTO();
            if (cnAccountVerifyDTO != null) {
                jsonObject.put("identityCard", cnAccountVerifyDTO.getCertNo());
                // Turns the boolean into 1 or 0 so the JSON carries a numeric status.
                jsonObject.put("faceVerificationStatus",cnAccountVerifyDTO.isRPVerify()?1:0);
            }

            CnAccountPaymentDTO cnAccountPaymentDTO = cnUserInfo.getCnAccountPaymentDTO();
            if (cnAccountPaymentDTO != null) {
                jsonObject.put("alipayId", cnAccountPaymentDTO.getAlipayId());
                jsonObject.put("alipayAccount", cnAccountPaymentDTO.getAlipayAccount());
            }

            if(iUserServiceAdapter != null) {
                Map<String, Object> map = iUserServiceAdapter.getExtParams();
                // A null or empty map is skipped, so extParams appears only when there is at least
                // one entry.
                if(map != null && map.size() != 0) {
                    // Keeping the copy in a nested object means extra keys cannot overwrite the
                    // top-level user fields.
                    JSONObject extObject = new JSONObject();
                    for(String key : map.keySet())
                    {
                        extObject.put(key, map.get(key));
                    }
                    jsonObject.put("extParams", extObject);
                }
            }
        }
        return jsonObject;
    }

    @Override
    public String getUserId() {
        CnUserInfo cnUserInfo = CNLoginManager.getCnUserInfo();
        // Returns an empty string, not null, when no user is cached; otherwise returns the account
        // id as text.
        return cnUserInfo == null ? "" : String.valueOf(cnUserInfo.getCnAccountId());
    }

    @Override
    public boolean isLogin() {
        String cnSid = CNLoginManager.getCnSid();
        // Login is judged only by a non-empty session id; the user info is not checked.
        return TextUtils.isEmpty(cnSid) ? false : true;
    }

    @Override
    public String getSession() {
        return CNLoginManager.getCnSid();
    }

    /**
     * Returns the first company entry whose employee id equals the manager's current employee id.
     * It returns null when that id is null or 0, when the list is null or empty, or when nothing
     * matches.
     */
    private static CnCompanyInfo getCurCompanyInfo(CnFullInfo cnFullInfo) {
        if (cnFullInfo != null) {
            List<CnCompanyInfo> cnCompanyInfos = cnFullInfo.getCnCompanyInfos();
            Long employeeId = CNLoginManager.getCnEmployeeId();
            if (employeeId != null && employeeId != 0 && cnCompanyInfos != null && cnCompanyInfos.size() > 0) {
                Iterator<CnCompanyInfo> iterator = cnCompanyInfos.iterator();
                while (iterator.hasNext()) {
                    CnCompanyInfo cnCompanyInfo = iterator.next();
                    if (employeeId.equals(cnCompanyInfo.getEmployeeId())) {
                        return cnCompanyInfo;
                    }
                }
            }
        }
        return null;
    }
}
