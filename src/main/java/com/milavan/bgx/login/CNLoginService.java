/*
 * Maps the login SDK's account state onto the app's IAccountService session and user model.
 * Session, login state and user lookups read the SDK's static state on each call, so none of that
 * SDK data is cached here; the only state kept is the last user given to saveUserInfo.
 * userInfo(type) picks the personal profile, a company entry matched by the current employee id,
 * or a company entry matched by cpCode, and the two translateUserModel overloads turn these into
 * User objects. Login, logout and refresh forward to the SDK and pass the results to an Action
 * callback.
 */
package com.milavan.bgx.login;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnAccountEnterpriseInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountPaymentDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;

import java.util.ArrayList;
import java.util.List;

public class CNLoginService implements IAccountService {

    public static final String TYPE_SESSION_PERSON = "type_session_person";
    public static final String TYPE_SESSION_GROUP = "type_session_group";
    public static final String TYPE_SESSION_DEFAULT = "type_session_default";

    @Override
    public Session session() {
        // Built from the SDK's sid; the result is null when there is no sid, so callers must
        // null-check it before use.
        return sid2Session(CNLoginManager.getCnSid());
    }

    @Override
    public Session session(String type) {
        // The type argument is ignored, so every type yields the same sid-based session.
        return session();
    }

    /** The last user handed to saveUserInfo; its face-verification state is laid over the SDK's record. */
    private static com.milavan.sdk.user.entity.User savedUser;

    @Override
    public void saveUserInfo(com.milavan.sdk.user.entity.User user) {
        // Only a reference is kept, and the field is static, so the value is shared by all
        // instances of this service and replaced by each call.
        savedUser = user;
    }

    @Override
    public User userInfo() {
        // Lookup order is the enterprise account matching the current employee id, then the
        // personal profile, then an empty User, so this method never returns null.
        User user = userInfo(TYPE_SESSION_DEFAULT);
        if(user == null){
            user = userInfo(TYPE_SESSION_PERSON);
        }
        if(user == null){
            user = new User();
        }
        com.milavan.sdk.user.entity.User saved = savedUser;
        // The saved face-verification fields are copied only when the user ids match. For example,
        // an enterprise user with employee id 42 has userId "42", so a saved user with userId "42"
        // overrides the status, but one saved under the personal account's id does not. An empty
        // User has a null id and never matches.
        if (saved != null && saved.getUserId() != null && saved.getUserId().equals(user.getUserId())) {
            user.setFaceVerificationEnabled(saved.isFaceVerificationEnabled());
            user.setFaceVerificationForced(saved.isFaceVerificationForced());
            user.setFaceVerificationStatus(saved.getFaceVerificationStatus());
        }
        return user;
    }

    @Override
    public User userInfo(String type) {
        // Each call reads the SDK's full info again; when it is null, every type returns null.
        CnFullInfo info = CNLoginManager.getCnFullInfo();
        if(info == null){
            return null;
        }
        if(TYPE_SESSION_PERSON.equals(type)){
            return translateUserModel(info.getCnUserInfo());
        }else if(TYPE_SESSION_GROUP.equals(type)){
            return translateUserModel(getFWDAccount(info),info.getCnUserInfo());
        }else if(TYPE_SESSION_DEFAULT.equals(type)){
            return translateUserModel(getEAccount(info),info.getCnUserInfo());
        }
        // Unknown type strings, including null, return null.
        return null;
    }

    @Override
    public boolean isHasEnterpriseUser() {
        // True only when the current employee id matches a company entry and the personal profile
        // exists, because translateUserModel needs both.
        return userInfo(TYPE_SESSION_DEFAULT) != null;
    }

    @Override
    public List<User> getAllUserInfos() {
        // Entries are added in the order personal, default, group. Null entries are skipped, so
        // the list may be empty, and each lookup re-reads the SDK.
        List<User> users = new ArrayList<>();
        User user = userInfo(TYPE_SESSION_PERSON);
        if(user != null) {
            users.add(user);
        }
        user = userInfo(TYPE_SESSION_DEFAULT);
        if(user != null) {
            users.add(user);
        }
        user = userInfo(TYPE_SESSION_GROUP);
        if(user != null){
            users.add(user);
        }
        return users;
    }

    private CnCompanyInfo getEAccount(CnFullInfo cnFullInfo) {
        if (cnFullInfo == null) {
            return null;
        }
        List<CnCompanyInfo> companyInfos = cnFullInfo.getCnCompanyInfos();
        if (companyInfos != null && companyInfos.size() > 0) {
            // A null or 0 employee id means no entry can match, so null is returned.
            Long employeeId = CNLoginManager.getCnEmployeeId();
            if (employeeId != null && employeeId != 0) {
                for (CnCompanyInfo companyInfo : companyInfos) {
                    // The first company whose employee id equals the SDK's current one is
                    // returned; any later duplicates are ignored.
                    if (employeeId.equals(companyInfo.getEmployeeId())) {
                        return companyInfo;
                    }
                }
            }
        }
        return null;
    }

    private CnCompanyInfo getFWDAccount(CnFullInfo cnFullInfo) {
        if (cnFullInfo == null) {
            return null;
        }
        List<CnCompanyInfo> companyInfos = cnFullInfo.getCnCompanyInfos();
        if (companyInfos != null && companyInfos.size() > 0) {
            for (CnCompanyInfo companyInfo : companyInfos) {
                // Entries without an enterprise DTO are skipped; the first entry whose cpCode
                // equals the literal below is returned.
                CnAccountEnterpriseInfoDTO dto = companyInfo.getCnAccountEnterpriseInfoDTO();
                if (dto != null) {
                    if ("CN_FW"
                            .equals(dto.getCpCode())) {
                        return companyInfo;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        // The user counts as logged in exactly when the SDK holds a non-empty sid.
        return !TextUtils.isEmpty(CNLoginManager.getCnSid());
    }

    @Override
    public void doLogin(Context context, final Action<String> callback) {
        // On success the SDK's access string goes to onAction; on failure the numeric code is
        // turned into a string for onFail.
        CNLoginManager.login(context, new CnLoginCallback<String>(){
            @Override
            public void onSuccess(String loginAccess) {
                if(callback != null){
                    callback.onAction(loginAccess);
                }
            }
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if(callback != null){
                    callback.onFail("" + errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void doLogout(final Action<Boolean> callback) {
        CNLoginManager.logout(new CnLogoutCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if(callback != null){
                    callback.onAction(true);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if(callback != null){
                    // Failure is reported through onAction(false) rather than onFail, so the
                    // caller gets a Boolean either way; the SDK's code and message are dropped.
                    callback.onAction(false);
                }
            }
        });
    }

    @Override
    public void refreshUserInfo(Context context, final Action<Boolean> callback) {
        // The fetched info is not used here and success only reports true; later reads go through
        // userInfo, which queries the SDK again.
        CNLoginManager.asynCnFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo info) {
                if(callback != null){
                    callback.onAction(true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if(callback != null){
                    callback.onFail("" + errorCode,errorMessage);
                }
            }
        });
    }

    @Override
    public void navByScene(Context contet, String s) {
        CNLoginManager.navByScene(contet,s);
    }

    private Session sid2Session(String sid){
        // A null or empty sid gives null rather than a Session with no value.
        if(TextUtils.isEmpty(sid)){
            return null;
        }
        Session session = new Session();
        session.setSession(sid);
        return session;
    }

    private static User translateUserModel(CnCompanyInfo companyInfo,CnUserInfo userInfo) {
        // Both inputs are required, because company fields come from the company entry and
        // personal fields come from the profile.
        if (companyInfo == null || userInfo == null) {
            return null;
        }
        User user = new User();
        user.setCity(userInfo.getCity());
        user.setCompany(companyInfo.getEnterpriseName());
        CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO = companyInfo
                .getCnAccountEnterpriseInfoDTO();
        if (cnAccountEnterpriseInfoDTO != null) {
            user.setCpCode(cnAccountEnterpriseInfoDTO.getCpCode());
        }

        user.setEmployeeNo(companyInfo.getEmployeeNo());
        // The enterprise name is used for both the company and the work station.
        user.setWorkStation(companyInfo.getEnterpriseName());

        // A null employee id counts as 0, and any id ≤ 0 leaves openID and userId null. For
        // example, employee id 1234 gives "1234" for both fields, while 0 gives null.
        long openId = companyInfo.getEmployeeId()==null?0:companyInfo.getEmployeeId();

        user.setOpenID(openId <= 0 ? null:"" + openId);
        user.setUserId(openId <= 0 ? null:"" + openId);
        user.setName(userInfo.getName());

        user.setPhone(userInfo.getMobile());
        CnAccountVerifyDTO cnAccountVerifyDTO = userInfo.getCnAccountVerifyDTO();
        if(cnAccountVerifyDTO != null){
            user.setIdentityCard(cnAccountVerifyDTO.getCertNo());
            // The status is 1 when isRPVerify is true and -1 otherwise; with no verify DTO it
            // keeps whatever User starts with.
            user.setFaceVerificationStatus(cnAccountVerifyDTO.isRPVerify() ? 1 : -1);
        }
        CnAccountPaymentDTO cnAccountPaymentDTO = userInfo.getCnAccountPaymentDTO();
        if(cnAccountPaymentDTO != null){
            user.setAlipayId(cnAccountPaymentDTO.getAlipayId());
            user.setAlipayAccount(cnAccountPaymentDTO.getAlipayAccount());
        }
        return user;
    }

    private static User translateUserModel(CnUserInfo shUserInfo) {
        if (shUserInfo == null) {
            return null;
        }
        User user = new User();
        user.setAvatarUrl(shUserInfo.getAvatarUrl());
        user.setCity(shUserInfo.getCity());
        user.setCompany(shUserInfo.getCompanyName());
        // Personal users get this fixed cpCode instead of one taken from an enterprise DTO.
        user.setCpCode("PERSONAL_CP_MOBILE");
        // The status starts at -1, so a profile with no verify DTO still reads as -1, unlike in
        // the company variant.
        user.setFaceVerificationStatus(-1);
        CnAccountVerifyDTO cnAccountVerifyDTO = shUserInfo.getCnAccountVerifyDTO();
        if(cnAccountVerifyDTO != null){
            user.setIdentityCard(cnAccountVerifyDTO.getCertNo());
            user.setFaceVerificationStatus(cnAccountVerifyDTO.isRPVerify() ? 1 : -1);
        }
        CnAccountPaymentDTO cnAccountPaymentDTO = shUserInfo.getCnAccountPaymentDTO();
        if(cnAccountPaymentDTO != null){
            user.setAlipayId(cnAccountPaymentDTO.getAlipayId());
            user.setAlipayAccount(cnAccountPaymentDTO.getAlipayAccount());
        }
        user.setName(shUserInfo.getName());
        // Both ids come from the account id rather than an employee id; a value ≤ 0 leaves openID
        // and userId null.
        user.setOpenID(shUserInfo.getCnAccountId() <= 0 ? null:"" + shUserInfo.getCnAccountId());
        user.setPhone(shUserInfo.getMobile());
        user.setUserId(shUserInfo.getCnAccountId() <= 0 ? null:"" + shUserInfo.getCnAccountId());
        return user;
    }

}
