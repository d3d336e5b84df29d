/*
 * Runs a three-step login and stores the resulting tokens. First, an Mtop request fetches an auth
 * URL. Next, the inside service turns that URL into an auth code on a single background thread.
 * Finally, a second Mtop request exchanges the code for tokens. The caller's OnLoginCallback is
 * passed along each step, and whichever step stops the chain reports through onFail. Tokens are
 * serialized to JSON in a private SharedPreferences file and read back by getToken().
 * refreshToken() trades a stored refresh token for a new set through the same save path. The
 * lazily opened preferences handle and the one-thread executor are shared by all calls.
 */
package com.milavan.minisdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.inside.api.model.accountopenauth.AOAuthModel;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.milavan.minisdk.MiniConfig;
import com.milavan.mtop.MNMtopRequest;
import com.milavan.mtop.MtopListener;
import com.milavan.mtop.MtopParams;
import com.milavan.mtop.MtopResponse;
import com.milavan.minisdk.motp.response.AuthUrlResponse;
import com.milavan.minisdk.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class AccountManager {

    /**
     * Typed response for both the getToken and refreshtoken APIs; its data payload is the
     * TokenModel that saveToken persists.
     */
    public static class TokenResponse extends MtopResponse<TokenResponse.TokenModel> {

        /**
         * Plain public fields so fastjson can write and read the model as JSON; cnUid is
         * overwritten locally with MiniConfig's user id after every token response.
         */
        public static class TokenModel implements Serializable {

            public String accessToken;
            public String refreshToken;
            public String cnUid;
            public String alipayUid;
        }
    }

    /**
     * Opened lazily from MiniConfig's application by whichever of saveToken or getToken runs
     * first; both open the same preferences file.
     */
    private SharedPreferences storage;

    private static AccountManager instance;

    private AccountManager() {
    }

    /**
     * Creates the instance on the first call; every caller then shares its storage handle and
     * executor.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 执行登录流程，第一步，获取登录url
     */
    public void doLogin(OnLoginCallback callback) {
        // Only starts the chain; the outcome arrives later through callback, never as a return
        // value.
        getAuthUrl(callback);
    }

    /**
     * Requests an auth URL for the configured app id; on success the URL goes straight to
     * getAuthCode, so the callback is called here only when the request fails or returns no body.
     */
    private void getAuthUrl(OnLoginCallback onLoginCallback) {
        MtopParams mtopParams = new MtopParams();
        mtopParams.api = "mtop.milavan.tokenproxy.token.authurl.v2";
        mtopParams.addData("appId", MiniConfig.getInstance().getAlipayZhtAppId());
        new MNMtopRequest().send(mtopParams, AuthUrlResponse.class, new MtopListener<AuthUrlResponse>() {
            @Override
            public void onSuccess(AuthUrlResponse data, Map<String, List<String>> headers) {
                if (data != null) {
                    String authURL = data.data.authUrl;
                    getAuthCode(MiniConfig.getInstance().getApplication(), authURL, onLoginCallback);
                } else {
                    onLoginCallback.onFail();
                }
            }

            @Override
            public void onFail(String code, String msg, Map<String, List<String>> headers) {
                ToastUtils.showToast("获取authUrl失败");
                onLoginCallback.onFail();
            }
        });
    }

    /**
     * Exchanges the auth code for tokens, sending the configured user id and app id with it; the
     * model is stamped with the local user id and saved before onSuccess runs.
     */
    private void getToken(String authCode, OnLoginCallback onLoginCallback) {
        MtopParams mtopParams = new MtopParams();
        mtopParams.api = "mtop.milavan.tokenproxy.token.getToken.v2";
        mtopParams.addData("uid", MiniConfig.getInstance().getCnUserId());
        mtopParams.addData("code", authCode);
        mtopParams.addData("appId", MiniConfig.getInstance().getAlipayZhtAppId());
        new MNMtopRequest().send(mtopParams, TokenResponse.class, new MtopListener<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse data, Map<String, List<String>> headers) {
                TokenResponse.TokenModel tokenModel = data.data;
                tokenModel.cnUid = MiniConfig.getInstance().getCnUserId();
                saveToken(tokenModel);
                onLoginCallback.onSuccess(data.data);
            }

            @Override
            public void onFail(String code, String msg, Map<String, List<String>> headers) {
                onLoginCallback.onFail();
            }
        });
    }

    /**
     * Renews tokens without the URL and auth-code steps; success goes through the same
     * stamp-and-save path, so the stored JSON is replaced by the new model.
     */
    public void refreshToken(String refreshToken, OnLoginCallback onLoginCallback) {

        MtopParams mtopParams = new MtopParams();
        mtopParams.api = "mtop.milavan.tokenproxy.token.refreshtoken.v2";
        mtopParams.addData("refreshToken", refreshToken);
        mtopParams.addData("appId", MiniConfig.getInstance().getAlipayZhtAppId());
        new MNMtopRequest().send(mtopParams, TokenResponse.class, new MtopListener<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse data, Map<String, List<String>> headers) {
                TokenResponse.TokenModel tokenModel = data.data;
                tokenModel.cnUid = MiniConfig.getInstance().getCnUserId();
                saveToken(tokenModel);
                saveToken(data.data);
                onLoginCallback.onSuccess(data.data);
            }

            @Override
            public void onFail(String code, String msg, Map<String, List<String>> headers) {
                onLoginCallback.onFail();
            }
        });
    }

    /**
     * A single worker thread, so auth-code steps from overlapping logins run one after another
     * instead of on the caller's thread.
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    private void getAuthCode(final Context context, final String authURL, final OnLoginCallback onLoginCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AOAuthModel model = new AOAuthModel();
                model.setAuthUrl(authURL);
                try {
                    // Blocks the worker until the inside service returns its result string, which
                    // is read as JSON below.
                    String resultStr = InsideOperationService.getInstance().startAction(context, model).getResult();
                    // An empty result, malformed JSON, JSON without auth_code, or a
                    // RunInMainThreadException each end the chain with onFail; only a present
                    // auth_code continues to getToken.
                    if (!TextUtils.isEmpty(resultStr)) {
                        try {
                            JSONObject resultJson = new JSONObject(resultStr);
                            if (resultJson.has("auth_code")) {
                                String authCode = resultJson.getString("auth_code");
                                getToken(authCode, onLoginCallback);
                            } else {
                                onLoginCallback.onFail();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            onLoginCallback.onFail();
                        }
                    } else {
                        onLoginCallback.onFail();
                    }
                } catch (InsideOperationService.RunInMainThreadException ex) {
                    ex.printStackTrace();
                    onLoginCallback.onFail();
                }
            }
        });
    }

    /**
     * Overwrites the single "token" entry with the model's JSON; apply() writes to disk
     * asynchronously, so this returns before the file is updated.
     */
    private void saveToken(TokenResponse.TokenModel tokenModel) {
        if (storage == null) {
            storage = MiniConfig.getInstance().getApplication().getSharedPreferences("milavan_mini", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = storage.edit();
        editor.putString("token", JSON.toJSONString(tokenModel));
        editor.apply();
    }

    /**
     * Returns null when nothing was saved (the default is an empty string) or the stored JSON
     * can't be parsed; otherwise a newly parsed TokenModel.
     */
    public TokenResponse.TokenModel getToken() {
        if (storage == null) {
            storage = MiniConfig.getInstance().getApplication().getSharedPreferences("milavan_mini", Context.MODE_PRIVATE);
        }
        String tokenStr = storage.getString("token", "");
        if (TextUtils.isEmpty(tokenStr)) {
            return null;
        }
        try {
            TokenResponse.TokenModel tokenModel = JSON.parseObject(tokenStr, TokenResponse.TokenModel.class);
            return tokenModel;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


}
