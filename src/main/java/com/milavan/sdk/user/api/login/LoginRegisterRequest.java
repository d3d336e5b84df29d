/*
 * Builds a POST request to a register-and-login API method, carrying a `user_info` block and a
 * `target_account_id`, with `PersonalLoginResponse` as the response type. The URL template is
 * filled from `apiUrl`. UserInfoParam gathers the account fields from a UserInfo and adds the
 * device's user agent and device id from the application context.
 */
package com.milavan.sdk.user.api.login;

import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * "{url}" is replaced with `apiUrl`, which the HttpReplace field supplies.
 */
@HttpUri("{url}")
@HttpMethod(HttpMethods.Post)
public class LoginRegisterRequest extends ApiBaseParam<PersonalLoginResponse> {

    @HttpParam("user_info")
    UserInfoParam user_info;
    @HttpParam("target_account_id")
    public String target_account_id;

    @NonHttpParam
    @HttpReplace("url")
    String apiUrl = CNApis.getHttpsUrl();

    @Override
    public String methodName() {
        // API method name that identifies which remote operation the base param calls.
        return "milavan.member.wireless.courier.cpregisterlogin";
    }

    /**
     * `userParam` is stored as given; if it was built from a null user, every field in it is null.
     */
    public LoginRegisterRequest(UserInfoParam userParam, String target_account_id) {
        this.user_info = userParam;
        this.target_account_id = target_account_id;
    }

    @Override
    public String toString() {
        return "LoginRegisterRequest{" +
                "apiUrl='" + apiUrl + '\'' +
                ", user_info=" + user_info +
                ", target_account_id='" + target_account_id + '\'' +
                "} " + super.toString();
    }

    public static class UserInfoParam implements ApiModel {

        private static final long serialVersionUID = -210921429982007695L;
        @HttpParam("user_agent")
        public String user_agent;
        @HttpParam("device_id")
        public String device_id;
        @HttpParam("company")
        public String company;
        @HttpParam("cp_code")
        public String cp_code;
        @HttpParam("name")
        public String name;
        @HttpParam("login_id")
        public String login_id;

        public UserInfoParam(UserInfo user) {
            // A null user leaves every field null, including the device fields, because they are
            // only set inside this branch.
            if (null != user) {
                // The user agent and device id describe the current device, not the account.
                this.user_agent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
                this.device_id = Environment.deviceID(CourierSDK.instance().getApplicationContext());
                this.company = user.getCompany();
                this.cp_code = user.getCpCode();
                this.name = user.getName();
                this.login_id = user.getLoginId();
            }
        }

        @Override
        public String toString() {
            return "UserInfoParam{" +
                    "user_agent='" + user_agent + '\'' +
                    ", login_id='" + login_id + '\'' +
                    ", company='" + company + '\'' +
                    ", cp_code='" + cp_code + '\'' +
                    ", name='" + name + '\'' +
                    ", device_id='" + device_id + '\'' +
                    '}';
        }
    }

}
