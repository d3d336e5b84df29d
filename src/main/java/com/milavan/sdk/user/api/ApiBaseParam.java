/*
 * Base for the SDK's form-posted requests. Before sending, buildParams fills the request's fields
 * with account data, builds the parameter map through the base class, and stores that map for
 * createHttpBody. The account service supplies a personal session, up to three user ids, and a
 * session chosen by the optional bizSessionType extra. Each instance also registers a listener
 * that times the request and reports the cost to one monitor, shared by all requests through a
 * static field. buildParams must run before createHttpBody, which wraps the map stored by the last
 * build.
 */
package com.milavan.sdk.user.api;

import android.text.TextUtils;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.ITopSign;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;
import com.litesuits.http.response.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class ApiBaseParam<T> extends ApiAction<T> {
    /**
     * 参数添加到url里面
     */
    @Override
    public boolean isFieldsAttachToUrl() {
        // Returning false keeps the fields out of the URL. They travel in the form body built from
        // allParamMap instead.
        return false;
    }

    public static final String TYPE_SESSION_PERSON = "type_session_person";
    public static final String TYPE_SESSION_GROUP = "type_session_group";
    public static final String TYPE_SESSION_DEFAULT = "type_session_default";

    /**
     * Static, so one monitor set through setTopMonitor receives reports for every request. Null
     * means nothing is reported.
     */
    @NonHttpParam
    protected static ICNTopRequestMonitor sTopRequestMonitor;

    public static void setTopMonitor(ICNTopRequestMonitor topMonitor) {
        sTopRequestMonitor = topMonitor;
    }


    /**
     * Measures wall time in milliseconds from onStart to the success or failure callback, and
     * forwards it to the shared monitor along with the request it was made for.
     */
    static class CNCHttpListener extends HttpListener {
        ApiBaseParam rawRequest = null;
        /**
         * Both times start at creation, so if onStart never fires, the cost counts from when the
         * listener was built.
         */
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();

        CNCHttpListener(ApiBaseParam param) {
            rawRequest = param;
        }

        @Override
        public void onStart(AbstractRequest request) {
            super.onStart(request);
            start = System.currentTimeMillis();
        }

        @Override
        public void onSuccess(Object data, Response res) {
            super.onSuccess(data, res);
            end = System.currentTimeMillis();

            if (sTopRequestMonitor != null) {
                sTopRequestMonitor.onSuccess(rawRequest, res, end - start);
            }

        }

        @Override
        public void onFailure(HttpException e, Response res) {
            super.onFailure(e, res);
            end = System.currentTimeMillis();
            if (sTopRequestMonitor != null) {
                sTopRequestMonitor.onFail(rawRequest, res, end - start);
            }

        }
    }

    /**
     * Rebuilt on every buildParams call by assignSessionAndUid. It holds one entry per account
     * type that has a non-empty user id.
     */
    @HttpParam("execute_user_list")
    public List<UIDDto> execute_user_list;

    /**
     * One entry of execute_user_list, pairing an account type label with a user id.
     */
    public static class UIDDto implements Serializable {

        public UIDDto(String type, String uid) {
            execute_user_type = type;
            execute_user_id = uid;
        }

        @HttpParam("execute_user_type")
        public String execute_user_type;

        @HttpParam("execute_user_id")
        public String execute_user_id;
    }

    @HttpParam("open_id")
    public String open_id;

    @HttpParam("session_code")
    public String session_code;

    @HttpParam("user_id")
    public String user_id;

    /**
     * Defaults used only when no ConfigService is registered. Otherwise buildParams overwrites
     * both with the configured app version.
     */
    @HttpParam("sdk_version")
    public String sdk_version = "1.0.0";

    @HttpParam("app_version")
    public String app_version = "1.0.0";

    // 个人账号关联信息
    @HttpParam("personal_session")
    public String personal_session;
    @HttpParam("personal_user_id")
    public String personal_user_id;

    /**
     * Set by buildParams and read by createHttpBody and getParams. It is null until the first
     * build that reaches the assignment.
     */
    @NonHttpParam
    private TreeMap<String, String> allParamMap;

    @NonHttpParam
    private IAccountService accountService = ServiceContainer.getInstance().getService(IAccountService.class);

    public ApiBaseParam() {
        super();
        // Field initializers run after super() and before the rest of this constructor, so
        // httpListener is already built here even though it is declared below.
        setHttpListener(httpListener);
    }

    private HttpListener httpListener = new CNCHttpListener(this);

    @Override
    protected HttpBody createHttpBody() {
        // Wraps the map stored by the last buildParams call, so that call must come first.
        return new UrlEncodedFormBody(allParamMap);
    }

    @Override
    public TreeMap<String, String> buildParams(String uri, ITopSign signFactory) {
        try {
            // Runs first so that execute_user_list and the personal fields are current before the
            // map is built at the end.
            assignSessionAndUid();
            Map<String, String> userInfoTypeMap = this.getExtraMap();

            Session session;
            User user;

            // A missing extra map or an empty bizSessionType falls back to the default session and
            // user. For example, an extra map without that key gives null, which TextUtils.isEmpty
            // treats as empty.
            String userInfoType = userInfoTypeMap == null ? "" : userInfoTypeMap.get("bizSessionType");
            if (TextUtils.isEmpty(userInfoType)) {
                session = accountService.session();
                user = accountService.userInfo();
            } else {
                session = accountService.session(userInfoType);
                user = accountService.userInfo(userInfoType);
            }

            // open_id and session_code change only when both objects exist and the session reports
            // OK. Otherwise they keep their earlier values.
            if (user != null && session != null && session.isOK()) {
                open_id = user.getUserId();
                session_code = session.getSession();
                // A user_id set by the caller is kept. The account's id only fills it when it is
                // empty.
                if (TextUtils.isEmpty(user_id)) {
                    user_id = user.getUserId();
                }

            }

            AbsConfig absConfig = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
            if (absConfig != null) {
                // One chained assignment sets both fields to the same configured version.
                sdk_version = app_version = absConfig.appVersion;
            }

            // Called only after every field above is filled. The map it returns is stored for
            // createHttpBody and getParams.
            allParamMap = super.buildParams(uri, signFactory);
            return allParamMap;
        } catch (Exception e) {
            // Any exception is printed and the method returns null. If the failure comes before
            // the assignment, allParamMap keeps its previous value.
            e.printStackTrace();
        }
        return null;
    }

    public TreeMap<String, String> getParams(){
        return allParamMap;
    }

    private void assignSessionAndUid() {
        // 重置一下session信息
        Session session = accountService.session(TYPE_SESSION_PERSON);
        // personal_session is cleared when no personal session exists, so a value from an earlier
        // build cannot carry over.
        if (session != null) {
            personal_session = session.getSession();
        } else {
            personal_session = null;
        }
        // Entries are added in a fixed order: PERSON, then CP, then FWD, each only when that
        // account's user id is non-empty. For example, a personal id and a group id with no
        // default id give two entries, PERSON and FWD.
        List<UIDDto> uidList = new ArrayList<>();
        // 个人账号
        User u = accountService.userInfo(TYPE_SESSION_PERSON);
        if (u != null) {
            // personal_user_id takes the personal id even when it is empty, though only a
            // non-empty id joins the list.
            personal_user_id = u.getUserId();
            if (!TextUtils.isEmpty(personal_user_id)) {
                uidList.add(new UIDDto("PERSON", personal_user_id));
            }
        } else {
            personal_user_id = null;
        }
        // Cp账号
        u = accountService.userInfo(TYPE_SESSION_DEFAULT);
        if (u != null) {
            String uid = u.getUserId();
            if (!TextUtils.isEmpty(uid)) {
                uidList.add(new UIDDto("CP", uid));
            }
        }
        // 集团账号
        u = accountService.userInfo(TYPE_SESSION_GROUP);
        if (u != null) {
            String uid = u.getUserId();
            if (!TextUtils.isEmpty(uid)) {
                uidList.add(new UIDDto("FWD", uid));
            }
        }
        // A new list replaces the old one each time, so ids from an earlier build are dropped.
        this.execute_user_list = uidList;
    }

    @Override
    protected ModelQueryBuilder createQueryBuilder() {
        // Supplies a JSON query builder in place of the base class's builder.
        return new JsonQueryBuilder();
    }


    @Override
    public String toString() {
        return "ApiBaseParam{" +
                "open_id='" + open_id + '\'' +
                ", session_code='" + session_code + '\'' +
                ", user_id='" + user_id + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", app_version='" + app_version + '\'' +
                ", allParamMap=" + allParamMap +
                "} " + super.toString();
    }
}
