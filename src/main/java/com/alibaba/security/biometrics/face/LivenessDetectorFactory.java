/*
 * Builds the liveness detector and the action strategy that a face check uses, and chooses each by
 * the SDK type read from a FaceParamsHelper. For type 0 the detector is loaded by class name
 * through reflection and the strategy is a GroupActionStrategy. For other types the detector is
 * constructed directly from a DetectConfig filled from the helper's parameter Bundle. Both factory
 * methods are stateless and may return null, so callers must check their results. create and
 * createStrategy each read the SDK type on their own and do not call each other.
 */
package com.alibaba.security.biometrics.face;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.model.strategy.ActionStrategy;
import com.alibaba.security.biometrics.face.auth.model.strategy.FixActionStrategy;
import com.alibaba.security.biometrics.face.auth.model.strategy.GroupActionStrategy;
import com.alibaba.security.biometrics.face.auth.model.strategy.UnrepeatActionStrategy;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;
import com.dravelin.FaceSDK.DravelinLivenessDetector;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 活体检测器工厂类
 */

public class LivenessDetectorFactory {

    /**
     * Returns null when the reflective load fails or the Dravelin constructor throws, so callers
     * must check for null before use.
     */
    public static LivenessDetector create(FaceParamsHelper paramsHelper) {
        // This stays null if the chosen branch fails, and null is then what the caller receives.
        LivenessDetector livenessDetector = null;

        // SDK type 0 selects the reflectively loaded detector with a default DetectConfig; any
        // other value builds the Dravelin detector with tuned thresholds.
        if (paramsHelper.getSDKType() == 0) {
            // The config is passed in untouched, so the reflectively loaded class runs on
            // DetectConfig's own defaults and none of the tuned values in the other branch apply
            // to it.
            DetectConfig config = new DetectConfig();
            //对接facepp SDK，通过反射加载
            livenessDetector = createLivenessDetector("com.alibaba.security.biometrics.face.megvii.MegviiLivenessDetector", config);
        } else {
            try {
                DetectConfig config = new DetectConfig();
                // These three values are fixed in code and cannot be overridden from params,
                // unlike the Bundle-driven values that follow.
                config.setMinFaceSize(100.0F);
                config.setTimeout(60000L);
                // The detector's debug output follows the global log switch.
                config.setDebug(LogUtil.ENABLE);

                //活体动作通过阈值
                config.setActiveThreshold(paramsHelper.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
                //静默活体通过阈值
                config.setNotActiveThreshold(paramsHelper.getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
                //伪造人脸攻击通过阈值
                config.setNotFaceThreshold(paramsHelper.getParams().getInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD));
                //偏航角阈值
                config.setYawAngle(paramsHelper.getParams().getFloat("KEY_YAW_THRESHOLD", Setting.DEFAULT_YAW_THRESHOLD));
                //俯仰角阈值
                config.setPitchAngle(paramsHelper.getParams().getFloat("KEY_PITCH_THRESHOLD", Setting.DEFAULT_PITCH_THRESHOLD));

                // Each threshold falls back to its Setting default when its key is absent from the
                // Bundle. Compression quality falls back to 80 and is read as an int, like the
                // not-face threshold.
                config.setPhotoCompressQuality(paramsHelper.getParams().getInt("KEY_COMPRESS_QUALITY", 80));
                //使用Hisign SDK
                livenessDetector = new DravelinLivenessDetector(config);
            } catch (Exception e) {
                // Any exception while configuring or constructing is only logged, so the method
                // returns null instead of throwing.
                LogUtil.e(e);
            }
        }

        return livenessDetector;
    }

    /**
     * Picks how liveness actions are ordered. Type 0 gives a GroupActionStrategy. Type 1 gives a
     * fixed list from params, or else a non-repeating default set. Any other type leaves strategy
     * null, and null is returned.
     */
    public static ActionStrategy createStrategy(FaceParamsHelper paramsHelper) {
        ActionStrategy strategy = null;
        if (paramsHelper.getSDKType() == 0) {
            strategy = new GroupActionStrategy();
        } else if (paramsHelper.getSDKType() == 1) {
            String key = "K_STRATEGY";
            // K_STRATEGY holds an int array of DetectType codes. For example, {a, b} becomes a
            // FixActionStrategy over valueOf(a) then valueOf(b), in that order.
            if (paramsHelper.getParams().containsKey(key)) {
                ArrayList<LivenessDetector.DetectType> typeList = new ArrayList<>();
                int[] types = paramsHelper.getParams().getIntArray(key);
                // If the key is present but its array is null, the code falls through to the
                // default strategy instead of building an empty fixed list.
                if (types != null) {
                    for (int type : types) {
                        typeList.add(LivenessDetector.DetectType.valueOf(type));
                    }
                    strategy = new FixActionStrategy(typeList);
                    // Returning early skips the default non-repeating strategy assigned below.
                    return strategy;
                }
            }

            //随机（非重复）
            strategy = new UnrepeatActionStrategy(
                    Arrays.asList(
                            LivenessDetector.DetectType.POS_PITCH_DOWN,
                            LivenessDetector.DetectType.POS_YAW,
                            LivenessDetector.DetectType.MOUTH
                    )
            );
        }
        return strategy;
    }

    /**
     * 根据类名通过反射生成SDK活体检测器实例
     *
     * @param clazzName    活体检测器实现类名
     * @param detectConfig 活体检测配置
     * @return 活体检测器实例
     */
    private static LivenessDetector createLivenessDetector(String clazzName, DetectConfig detectConfig) {
        // The result stays null if the constructed object does not implement LivenessDetector, so
        // a class of the wrong type also yields null without any log.
        LivenessDetector livenessDetector = null;
        try {
            Class<?> clazz = Class.forName(clazzName);
            // The class must expose a public constructor taking exactly one DetectConfig, because
            // getConstructor finds only public constructors.
            Constructor<?> con = clazz.getConstructor(new Class[]{DetectConfig.class});
            Object obj = con.newInstance(new Object[]{detectConfig});
            if (obj instanceof LivenessDetector) {
                livenessDetector = (LivenessDetector) obj;
            }
        } catch (ClassNotFoundException e) {
            // A missing class is logged without the throwable, unlike the other failures. Every
            // catch leaves the result null.
            LogUtil.i("LivenessDetector is not supported:+" + clazzName);
        } catch (InstantiationException e) {
            LogUtil.i("LivenessDetector is not supported:+" + clazzName, e);
        } catch (IllegalAccessException e) {
            LogUtil.i("LivenessDetector is not supported:+" + clazzName, e);
        } catch (NoSuchMethodException e) {
            LogUtil.i("LivenessDetector is not supported:+" + clazzName, e);
        } catch (IllegalArgumentException e) {
            LogUtil.i("LivenessDetector is not supported:+" + clazzName, e);
        } catch (InvocationTargetException e) {
            LogUtil.i("LivenessDetector is not supported:+" + clazzName, e);
        }
        return livenessDetector;
    }
}
