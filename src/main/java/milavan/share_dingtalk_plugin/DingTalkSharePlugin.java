package milavan.share_dingtalk_plugin;

import com.alibaba.android.shareframework.plugin.BaseSharePlugin;

/**
 * The share module's DingTalk target: like the framework's chat targets, it describes itself for
 * the share menu, and the app id is this app's registration with DingTalk.
 */
public abstract class DingTalkSharePlugin extends BaseSharePlugin {
    public abstract String getAppId();
}
