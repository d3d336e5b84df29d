package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.SDKConfig;

/**
 * Stand-in for the gateway SDK's client instance (one per instance id). There is no gateway server
 * in this build: requests built from it are answered by MtopBuilder (the user's answer files, else
 * a network error).
 */
public class Mtop {
    public static final String DEFAULT_INSTANCE_ID = "INNER";
    private static final Map<String, Mtop> instanceMap = new HashMap<>();

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private Context context;
    private final Map<String, String> multiAccountSid = new HashMap<>();

    private Mtop(String instanceId, MtopConfig config) {
        this.instanceId = instanceId;
        this.mtopConfig = config;
    }

    public static Mtop instance(Context context) {
        return instance(DEFAULT_INSTANCE_ID, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(DEFAULT_INSTANCE_ID, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static synchronized Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.length() == 0 ? DEFAULT_INSTANCE_ID : instanceId;
        Mtop mtop = instanceMap.get(id);
        if (mtop == null) {
            mtop = new Mtop(id, new MtopConfig(id));
            instanceMap.put(id, mtop);
        }
        if (context != null) {
            mtop.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mtop.mtopConfig.context = mtop.context;
        }
        if (ttid != null) {
            mtop.registerTtid(ttid);
        }
        return mtop;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public Mtop registerTtid(String ttid) {
        mtopConfig.ttid = ttid;
        return this;
    }

    public String getTtid() {
        return mtopConfig.ttid != null ? mtopConfig.ttid : SDKConfig.getInstance().getGlobalTtid();
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    public Mtop registerMultiAccountSession(String userInfo, String sid, String userId) {
        multiAccountSid.put(userInfo, sid);
        return this;
    }

    public Mtop logout() {
        multiAccountSid.clear();
        return this;
    }

    public Mtop logSwitch(boolean open) {
        TBSdkLog.setLogEnable(open ? TBSdkLog.LogEnable.DebugEnable : TBSdkLog.LogEnable.NoneEnable);
        return this;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    /** Settings of one instance. */
    public static class MtopConfig {
        public final String instanceId;
        public Context context;
        public String ttid;
        public EnvModeEnum envMode = EnvModeEnum.ONLINE;
        public FilterManager filterManager;

        MtopConfig(String instanceId) {
            this.instanceId = instanceId;
        }
    }
}
