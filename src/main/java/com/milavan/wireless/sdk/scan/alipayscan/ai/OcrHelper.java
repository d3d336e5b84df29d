/*
 * Runs a single attached OCR plugin on preview frames on its own AiPluginExecutor, passing a
 * region of interest and a rotation as parameters. attach opens the executor and detach closes it
 * and drops the plugin. A non-null OCR result is posted to the main thread and handed to the
 * current listener.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ai;

import com.milavan.wireless.sdk.scan.alipayscan.util.AiPluginExecutor;
import com.milavan.wireless.sdk.scan.alipayscan.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class OcrHelper {

    private IOcrPlugin mOcrPlugin;
    private AiPluginListener mAiPluginListener;
    private AiPluginExecutor mAiPluginExecutor = new AiPluginExecutor();
    /**
     * Fractions of the frame; the default 0,0 to 1,1 covers the whole frame. It is stored as given
     * and read when each frame task runs.
     */
    private float[] roi = {0f, 0f, 1f, 1f};
    /**
     * Defaults to 90 and is passed through to the plugin unchanged.
     */
    private int rotation = 90;
    /**
     * Only affects what isActive() returns.
     */
    private boolean isActive = false;

    public void attach(IOcrPlugin plugin) {
        mOcrPlugin = plugin;
        mAiPluginExecutor.open();
    }

    /**
     * The executor is closed before the plugin is cleared; a task already running still sees the
     * null check on the plugin.
     */
    public void detach() {
        mAiPluginExecutor.close();
        mOcrPlugin = null;
    }

    /**
     * Needs both an attached plugin and the flag set, so after detach it is false even if
     * setActive(true) was called.
     */
    public boolean isActive() {
        return mOcrPlugin != null && isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setRoi(float[] roi) {
        this.roi = roi;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAiPluginListener(AiPluginListener aiPluginListener) {
        this.mAiPluginListener = aiPluginListener;
    }

    public void onPreviewFrame(final byte[] bytes, final int width, final int height) {
        // Frames arriving while the executor is full are skipped.
        if (mAiPluginExecutor.isFull()) return;

        mAiPluginExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // The plugin receives "roi" and "rotation" with the values current when
                        // the task runs, not when the frame arrived.
                        Map map = new HashMap();
                        map.put("roi",roi);
                        map.put("rotation",rotation);
                        // The field is read when the task runs, so a detach before then means the
                        // frame is not processed.
                        if (mOcrPlugin != null) {
                            final Object ret = mOcrPlugin.run(bytes,width,height,map);
                            if(ret == null) return;
                            ThreadUtil.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is read on the main thread when the result is
                                    // delivered, so a listener set or cleared after the frame
                                    // still decides whether the result is received.
                                    if(mAiPluginListener !=null){
                                        mAiPluginListener.onResult(ret);
                                    }
                                }
                            });
                        }
                    }
                }
        );

    }
}
