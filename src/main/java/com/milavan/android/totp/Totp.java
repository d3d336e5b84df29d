/*
 * Issues and checks one-time codes built from a TOTP plus an encoded user id. The single Totp
 * instance is created when the class loads, and init must run before either public operation,
 * since both read the stored context and config. Generation and verification run one at a time on
 * the main single-thread executor, and their callbacks fire on that worker thread. Generation
 * refreshes the server time and the user key, either inline on first use or in the background on
 * two other single-thread executors. The output format appCode + bizCode + encoded id + password
 * is what verifyOneTimePassword takes apart again.
 */
package com.milavan.android.totp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.android.totp.network.HttpHelper;
import com.milavan.android.totp.network.HttpResponse;
import com.milavan.android.totp.network.model.Login;
import com.milavan.android.totp.network.reqeust.LoginRequest;
import com.milavan.otp.totp.IdCrypt;
import com.milavan.otp.totp.TimeBasedOTPGenerator;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * @fileName: Totp.java
 * @Description: totp验证
 */
@SuppressWarnings("unchecked")
public class Totp {

    /**
     * Runs the first sync scheduled by init and any later background time refreshes, one after
     * another.
     */
    private ScheduledExecutorService executorServiceTimeSync;
    /**
     * Runs background user-key refreshes one at a time, off the thread that produces codes.
     */
    private ExecutorService executorServiceUser;
    /**
     * Serializes every generate and verify request in the order it was submitted.
     */
    private ExecutorService executorServiceMain;
    private static Totp totp;
    private Context context;
    private Mtop mtop;
    private Config config;

    private Totp() {
        executorServiceTimeSync = Executors.newSingleThreadScheduledExecutor();
        executorServiceUser = Executors.newSingleThreadExecutor();
        executorServiceMain = Executors.newSingleThreadExecutor();
    }

    public static Totp getInstance() {
        return totp;
    }

    static {
        totp = new Totp();
    }

    public Config getConfig() {
        return config;
    }

    public Mtop getMtop() {
        return mtop;
    }

    /**
     * Writes to the shared instance; a config without a logger receives one that forwards to
     * android.util.Log, which TotpService relies on when it logs errors.
     */
    public void init(Context context, Config config) {
        totp.context = context;
        totp.config = config;

        if (config.logger == null) {
            config.logger = new Logger();
        }

        mtop = Mtop.instance(context, config.ttid);
        mtop.switchEnvMode(config.envMode);
        // The first time sync runs 100 ms later on the time-sync executor, so a code requested
        // right after init may still find no sync and run one inline.
        executorServiceTimeSync.schedule(new Runnable() {
            @Override
            public void run() {
                TimeSyncService.syncTime(Totp.this.context);
            }
        }, 100, TimeUnit.MILLISECONDS);
    }

    public void verifyOneTimePassword(final Param param, final CallBack callBack) {
        executorServiceMain.submit(new Runnable() {
            @Override
            public void run() {
                // With the default passwordLen of 6 a code needs at least 13 characters; null or
                // empty codes fail here as well.
                if (TextUtils.isEmpty(param.code) || param.code.length() <= param.passwordLen + 6) {
                    TotpError.INVALID_CODE.failure(callBack);
                } else if (!param.code.startsWith(param.appCode)) {
                    TotpError.APP_CODE.failure(callBack);
                } else if (!param.code.startsWith(param.appCode + param.bizCode)) {
                    TotpError.BIZ_CODE.failure(callBack);
                } else {
                    try {
                        // The trailing passwordLen characters are the password; a non-numeric tail
                        // throws NumberFormatException, which the catch below reports as
                        // VERIFY_CODE.
                        int codePwd = Integer.parseInt(param.code.substring(param.code.length() - param.passwordLen, param.code.length()));
                        // Decodes the characters from index 4 up to the password, using the
                        // password number as the second argument, which mirrors how
                        // generateOneTimePassword builds the id.
                        String codeUserId = IdCrypt.decode(param.code.substring(4, param.code.length() - param.passwordLen), codePwd);
                        if (!isNumeric(codeUserId)) {
                            TotpError.VERIFY_CODE.failure(callBack);
                            return;
                        } else {
                            LoginRequest request = new LoginRequest();
                            request.code = param.code;
                            // Locally consistent codes are still sent to the server in full, and
                            // the server's answer decides the result.
                            HttpResponse<Login> response = HttpHelper.syncRequest(request, Login.class, null);
                            if (response.isSuccess) {
                                // Success hands back the response data re-serialized as JSON;
                                // failure passes the server's own code and message through
                                // unchanged.
                                callBack.success(JSON.toJSONString(response.data));
                            } else {
                                callBack.failure(response.code, response.msg);
                            }
                        }
                    } catch (Exception e) {
                        TotpError.VERIFY_CODE.failure(callBack);
                        config.logger.e("Totp", TotpError.VERIFY_CODE.getMsg(), e);
                    }
                }
            }

        });
    }

    /**
     * Walks the string from the end; an empty string returns true, and Character.isDigit also
     * accepts non-ASCII digits.
     */
    private boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public void generateOneTimePassword(final Param param, final CallBack callBack) {
        executorServiceMain.submit(new Runnable() {
            @Override
            public void run() {
                // The first request waits on a blocking sync; if that fails the failure is only
                // logged, and the code is built from the device clock. Later requests refresh the
                // time in the background and use the value already stored.
                if (!TimeSyncService.isTimeSync()) {
                    if (!TimeSyncService.syncTime(context)) {
                        config.logger.d("Totp", "时间同步失败");
                    }
                } else {
                    asyncTime();
                }
                String userSecretKey = TotpService.recoverUserSecretKey(context, param);
                // Without a stored user key the fetch must succeed before any code is produced;
                // with one, the stored key is used now and a refresh is queued on the user
                // executor.
                if (TextUtils.isEmpty(userSecretKey)) {
                    try {
                        boolean isSuccess = TotpService.updateUserSecretKey(context, param);
                        if (!isSuccess) {
                            TotpError.USER_KEY_UPDATE.failure(callBack);
                            return;
                        }
                    } catch (Exception e) {
                        TotpError.USER_KEY_UPDATE.failure(callBack);
                        config.logger.e("Totp", TotpError.USER_KEY_UPDATE.getMsg(), e);
                        return;
                    }
                } else {
                    asyncSecretKey(param);
                }
                // The HMAC key is the root key text followed by the user key text, re-read here
                // because updateUserSecretKey may have just stored it.
                String key = TotpService.recoverRootKey(config.rootSecretKeyIndex, context, null);
                key += TotpService.recoverUserSecretKey(context, param);
                TimeBasedOTPGenerator gen;
                try {
                    gen = new TimeBasedOTPGenerator(param.timeStep, param.timeStepUnit, param.passwordLen, "HmacSHA256");
                } catch (Exception e) {
                    TotpError.CODE_GENERATE.failure(callBack);
                    config.logger.e("Totp", TotpError.CODE_GENERATE.getMsg(), e);
                    return;
                }
                String passWord;
                try {
                    // Uses the synced time; paddingCode restores leading zeros the integer loses,
                    // e.g. 4217 with passwordLen 6 becomes "004217".
                    passWord = TotpService.paddingCode(gen.generateOneTimePassword(key.getBytes(Charset.forName("utf-8")), new Date(TimeSyncService.getTime(context))), param.passwordLen);
                } catch (Exception e) {
                    TotpError.CODE_GENERATE.failure(callBack);
                    config.logger.e("Totp", TotpError.CODE_GENERATE.getMsg(), e);
                    return;
                }
                String id = param.appCode + param.bizCode;
                // String concatenation, not addition: rootKeyVersion "10" and userId "123" give
                // "10123".
                String codeKey = String.valueOf(config.rootKeyVersion + param.userId);
                // The password is passed as a number, e.g. "004217" becomes 4217, which is also
                // what the verify path parses back out of the code's tail.
                id += IdCrypt.encode(codeKey, Integer.parseInt(passWord));
                id += passWord;
                callBack.success(id);
            }
        });
    }


    private void asyncTime() {
        executorServiceTimeSync.submit(new Runnable() {
            @Override
            public void run() {
                TimeSyncService.syncTime(context);
            }
        });
    }

    /**
     * Runs on the user executor; its result is ignored and exceptions are only printed, so a
     * failed refresh leaves the previous key in place.
     */
    private void asyncSecretKey(final Param param) {
        executorServiceUser.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    TotpService.updateUserSecretKey(context, param);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Default Log used when Config.logger is null; each method forwards to the android.util.Log
     * call of the same level.
     */
    public static class Logger implements Log {

        @Override
        public void v(String tag, String msg) {
            android.util.Log.v(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            android.util.Log.i(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            android.util.Log.d(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            android.util.Log.w(tag, msg);
        }

        @Override
        public void w(String tag, String msg, Throwable t) {
            android.util.Log.w(tag, msg, t);
        }

        @Override
        public void e(String tag, String msg) {
            android.util.Log.e(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable t) {
            android.util.Log.e(tag, msg, t);

        }
    }

    /**
     * Logging hook that Totp and TotpService write through, which lets a host app supply its own
     * sink via Config.logger.
     */
    public interface Log {

        void v(String tag, String msg);

        void i(String tag, String msg);

        void d(String tag, String msg);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable t);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }

    public static class Config {
        /**
         * Passed to Mtop.instance in init.
         */
        public String ttid;
        public String rootSecretKeyIndex = "TotpRootKey"; //对应安全图 keyIndex  storageRootKey
        /**
         * Sent to the server in SyncSecretRequest.rootSecretKey and used as the prefix of the key
         * that encodes the user id in each code.
         */
        public String rootKeyVersion = "10"; //pre key
        public Log logger;
        public EnvModeEnum envMode = EnvModeEnum.ONLINE;
    }

    public interface CallBack {
        void success(String msg);

        void failure(String code, String msg);
    }

    /**
     * Defaults give 3-second steps and 6-digit passwords; appCode and userId also form the storage
     * key of the user secret.
     */
    public static class Param {
        //totp 内部属性
        public TimeUnit timeStepUnit = TimeUnit.SECONDS;
        public long timeStep = 3L;
        public int passwordLen = 6;

        public String sessionCode;//登录session

        //业务特殊属性
        public String appCode;
        public String bizCode;
        public String code;

        public String userId;
    }
}
