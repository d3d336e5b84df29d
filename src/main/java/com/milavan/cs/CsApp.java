/*
 * Boots the app process. onCreate records the instance, then stops there if the stored
 * privacy-consent flag is not set. Otherwise it points the logging SDKs at their hosts and
 * registers services and domains. In the main process it then runs native setup, launch tracking,
 * the startup task graph and the APK downloader permission check; any other process runs only
 * AccsTask. The class also caches the registration user and SDK user in memory, backed by the
 * "app_info" DataKeeper, fetches the courier company list and signs the courier SDK in.
 */
package com.milavan.cs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.motu.crashreporter.Configuration;
import com.alibaba.motu.crashreporter.Options;
import com.alibaba.motu.tbrest.SendService;
import com.milavan.Performance;
import com.milavan.base.service.BgxConfigService;
import com.milavan.base.util.DESUtils;
import com.milavan.base.util.ProcessUtils;
import com.milavan.component.base.IApp;
import com.milavan.component.hooks.LifecycleManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.util.Switcher;
import com.milavan.component.util.Toolkit;
import com.milavan.cs.api.login.CnUserInfoBean;
import com.milavan.cs.api.login.GetCPListRequest;
import com.milavan.cs.api.login.GetCPListResponse;
import com.milavan.cs.domain.OperateDomain;
import com.milavan.cs.guide.UserGuideActivity;
import com.milavan.cs.home.HomeActivity;
import com.milavan.cs.home.WelcomeActivity;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.cs.model.SdkUser;
import com.milavan.domain.DomainManager;
import com.milavan.one.hybrid.common.utils.HybridKeySecretSupplier;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.cnvoiceinput.CNVoiceKeySecretSupplier;
import com.milavan.sdk.config.center.biz.uploader.ApkDownloader;
import com.milavan.sdk.init.AccsTask;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.task.base.ListConfig;
import com.milavan.wireless.common.service.AppEventManager;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.common.service.probe.IAppEventRegister;
import com.milavan.wireless.divine.sdk.tool.AppLaunchPoint;
import com.milavan.wireless.divine.sdk.tool.AppStartTool;
import com.milavan.wireless.sdk.poplayer.CNPoplayer;
import com.milavan.wireless.sdk.util.ContextUtil;
import com.milavan.wireless.task.BootManager;
import com.ut.mini.internal.UTTeamWork;
import com.litesuits.common.data.DataKeeper;
import com.litesuits.common.data.cipher.Base64Cipher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import workflow.Work;
import workflow.action.EndAction;

public class CsApp extends MultiDexApplication {
    private static final String TAG = "CsApp";
    /**
     * Set at the very start of onCreate, before the privacy check, so instance() is non-null even
     * when the rest of startup is skipped. It is null only before onCreate.
     */
    private static CsApp instance;
    private com.milavan.cs.model.User user;
    private SdkUser sdkUser;
    private DataKeeper dataKeeper;

    public static CsApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Without consent, every later step is skipped, including Toolkit.init, so Toolkit
        // accessors return null and the SDKs stay uninitialised in this process.
        if (!hasAgreePrivacy()) {
            return;
        }
        Performance.getInstance().onAppStart(this);
        // Host setup is best-effort: any exception is printed and startup continues with the SDK
        // defaults.
        try {
            String host = "log-upload.example";

            // UT SDK
            UTTeamWork.getInstance().setHostPort4Tnet(this, "tnet-log.example", 443);
            UTTeamWork.getInstance().setHost4Https(this, host);

            // CrashReporter SDK
            SendService.getInstance().host = host;
            Configuration.getInstance().add(new Options.Option("Configuration.adashxServerHost", host));
        } catch (Exception e){
            e.printStackTrace();
        }
        // These two steps run in every process. initService runs first so the config service and
        // the key suppliers are ready before the main-process steps and tasks use them.
        initService();
        initDomains();
        if (ProcessUtils.isMainProcess(this)) {
            initNative();
            initAppStartTool();
            // Must follow initDomains so that OperateDomain is already registered when the domains
            // are notified.
            DomainManager.getInstance().invokeOnAppCreated();
            initTask();
            solvePermission();
            disableAPIDialog();

            // On Android R and later without all-files access, opens this package's settings
            // screen. If that throws, it opens the general all-files screen, and if that also
            // fails it shows a toast. It returns false whenever access is missing, even after
            // opening settings, so the download waits for a later check. Below R, or once access
            // is granted, it returns true.
            ApkDownloader.getInstance().setChecker(new ApkDownloader.IChecker() {
                @Override
                public boolean hasPermission(Activity context) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                Toast.makeText(context, "权限开启失败，请去商店下载", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return false;
                    }
                    return true;
                }
            });
        } else {
            new AccsTask("AccsTask", false).doTask();
        }
        // Reached in both the main and other processes, closing the measurement that onAppStart
        // opened.
        Performance.getInstance().onAppEnd();
    }

    /**
     * Registers the welcome, login, guide and home activities with the launch tool. It then
     * records the current epoch milliseconds as the APP_LAUNCH point.
     */
    private void initAppStartTool() {
        AppStartTool.init(this, new String[][]{
                {WelcomeActivity.class.getName()},
                {UserLoginActivity.class.getName()},
                {UserGuideActivity.class.getName()},
                {HomeActivity.class.getName()},

        });
        // 记录AppOnCreate时间
        AppStartTool.customHit(AppLaunchPoint.APP_LAUNCH, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Runs the startup tasks from TaskGenerator through BootManager under the name "CourierSdk",
     * passing 20 * 1000 = 20000 ms as the wait limit.
     */
    private void initTask() {
        TaskGenerator generator = new TaskGenerator();
        BootManager.getInstance().startAndWait(getApplicationContext(), generator.getStartUpTask(), "CourierSdk", 20 * 1000L);
    }

    /**
     * Registers BgxConfigService under "ConfigService" as a single instance and fetches it at once
     * so it is created now. If it exists, it is initialised, and its stored OSS key is
     * DES-decrypted while the secret is read as is. The same key and secret go to both the hybrid
     * and the voice suppliers; if the service is null, neither supplier is set. The event bus is
     * initialised before it is registered as the IAppEventRegister instance.
     */
    private void initService() {
        ServiceContainer.attachApplicationContext(this);

        // 注册私有Service
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        // 预先实例化Service
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null) {
            configService.init(CsApp.this);
            String ossKey = DESUtils.decrypt(configService.blackBoxes.getStaticExtraData("OSS_KEY"), "YOUR_DES_KEY");
            HybridKeySecretSupplier.setKey(ossKey);
            HybridKeySecretSupplier.setSecret(configService.blackBoxes.getStaticExtraData("OSS_SECRET"));
            CNVoiceKeySecretSupplier.setKey(ossKey);
            CNVoiceKeySecretSupplier.setSecret(configService.blackBoxes.getStaticExtraData("OSS_SECRET"));
        }
        ContextUtil.setContext(CsApp.this);
        AppEventManager.getInstance().init(this);// 初始化事件总线
        ServiceContainer.getInstance().putServiceInstance(IAppEventRegister.class, AppEventManager.getInstance());// 注入事件总线
        CNPoplayer.getInstance().init(this);
    }

    /**
     * 解决权限问题
     */
    private void solvePermission() {
        // Installs a VM policy built from a fresh builder, which replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * 关闭android p 以上的调用限制
     */
    private void disableAPIDialog() {
        // Below Android P it does nothing. Otherwise it fetches the current ActivityThread through
        // reflection and sets its mHiddenApiWarningShown field to true, so the framework treats
        // the hidden-API warning as already shown. Any reflection failure is printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDomains() {
        DomainManager.getInstance().registerDomain(new OperateDomain());
    }

    /**
     * 判断是否同意《用户隐私》
     */
    private boolean hasAgreePrivacy() {
        // Reads has_showed_privacy from the private "fore_welcome" preferences. A missing key or
        // null preferences both count as not agreed.
        SharedPreferences sharedPreferences = getSharedPreferences("fore_welcome", MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("has_showed_privacy", false);
        }
        return false;
    }

    /**
     * Runs only in the main process. It sets the Switcher flags before Toolkit.init, then
     * initialises preferences, list config and lifecycle hooks.
     */
    private void initNative() {
        Switcher.SETTOP_NO_SORT = true;
        Switcher.supportMap = false;
        Switcher.BUILD_SORTING = false;
        Switcher.SUPPORT_OFFLINE_DETAIL_OPT = false;
        Switcher.PHONE_ALWAYS_SHOW = true;
        Switcher.STATUS_ALWAYS_SHOW = true;
        Switcher.BGX = true;

        // This IApp reports no mobile number and the city id "-1".
        Toolkit.init(new IApp() {

            @Override
            public String getMobile() {
                return null;
            }
            @Override
            public Application getApplication() {
                return CsApp.this;
            }

            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public String getCityId() {
                return "-1";
            }

            // Looked up on every call, so it follows the current session account; it returns "-1"
            // when no session user exists.
            @Override
            public String getRiderId() {
                User user = CourierSDK.instance().accountService().userInfo("type_session_person");
                return user == null ? "-1" : user.getUserId();
            }

        });
        CNPrefer.getInstance().init(this);
        ListConfig.loadConfig();

        LifecycleManager.getInstance().init(this, new InsightProcessor());
    }

    /**
     * The signed-in account of the registration flow; read from the app's store when this process
     * has not set one yet.
     */
    public com.milavan.cs.model.User getUser_2() {
        // A missing stored value leaves the field null, so the store is read again on the next
        // call.
        if (user == null) {
            user = (com.milavan.cs.model.User) getDataKeeper().get("user");
        }
        return user;
    }

    /**
     * The in-memory value always changes. With save false the store keeps its old value, and
     * getUser_2 will not reread it while the field is non-null. Setting null without saving makes
     * the next getUser_2 reload the stored user.
     */
    public void setUser(com.milavan.cs.model.User user, boolean save) {
        this.user = user;
        if (save) {
            getDataKeeper().put("user", user);
        }
    }

    /**
     * Same lazy load as getUser_2, using the "sdk_user" key. A null result is retried on the next
     * call.
     */
    public SdkUser getSdkUser() {
        if (sdkUser == null) {
            sdkUser = (SdkUser) getDataKeeper().get("sdk_user");
        }
        return sdkUser;
    }

    /**
     * Follows setUser: save false changes only this process's cached value.
     */
    public void setSdkUser(SdkUser sdkUser, boolean save) {
        this.sdkUser = sdkUser;
        if (save) {
            getDataKeeper().put("sdk_user", sdkUser);
        }
    }

    /**
     * Synchronized so concurrent first calls build only one DataKeeper on "app_info". The user
     * getters, the setters and initCPList all share it.
     */
    public synchronized DataKeeper getDataKeeper() {
        if (dataKeeper == null) {
            dataKeeper = new DataKeeper(this, "app_info");
        }
        return dataKeeper;
    }

    /**
     * Loads the courier companies for the company picker and keeps them as "register_cp_list".
     */
    public void initCPList() {
        // The list is stored only when the response is OK and both list levels are non-null.
        // Otherwise nothing is written and any earlier "register_cp_list" stays. It is copied into
        // an ArrayList and saved with Base64Cipher, so readers must pass the same cipher to decode
        // it.
        Work.make()
            .sub(new GetCPListRequest().startAction())
            .next(new EndAction<TopDataWrap<GetCPListResponse>>() {
                @Override
                public void end(TopDataWrap<GetCPListResponse> wrap) {
                    if (wrap != null && wrap.isDataOk() && wrap.data.cpList != null && wrap.data.cpList.courierCpDto != null) {
                        getDataKeeper().put("register_cp_list", new ArrayList<>(wrap.data.cpList.courierCpDto), new Base64Cipher());
                    }
                }
            })
            .flow();
    }

    /**
     * Signs the courier SDK in as the registered user.
     */
    public void initGuoGuoSDK(SdkUser user, LoginListener listener) {
        // Maps SdkUser fields into UserInfo, including the phone, but sets no user id or auth
        // code.
        UserInfo info = new UserInfo().setName(user.getName()).setCpCode(user.getCp_code()).setPhone(user.getPhone())
            .setAvatarUrl(user.getAvatar_url()).setEmployeeNo(user.getEmployee_no()).setCompany(user.getCompany())
            .setDuty(user.getDuty()).setCity(user.getCity());
        CourierSDK.instance().login(this, info, listener);
    }

    /**
     * Unlike the other overload, it passes the auth code and the user id, but no phone.
     */
    public void initGuoGuoSDK(String authCode, CnUserInfoBean user, LoginListener listener) {
        UserInfo info = new UserInfo().setName(user.name).setCpCode(user.cpCode).setUserId(user.cnUserId)
            .setAvatarUrl(user.avatarUrl).setEmployeeNo(user.employeeNo).setCompany(user.company)
            .setDuty(user.duty).setCity(user.city).setAuthCode(authCode);
        CourierSDK.instance().login(this, info, listener);
    }
}
