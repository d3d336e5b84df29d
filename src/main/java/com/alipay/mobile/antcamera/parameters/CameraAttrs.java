/*
 * Turns an ACUserConfigure, together with the capabilities of an open camera, into named attribute
 * records for other code to read. Construction creates empty attribute maps and passes a built-in
 * JSON list of per-device settings to RemoteConfig. buildAttribs then fills paramAttribs with
 * camera-parameter candidates (focus modes, preview and picture sizes, formats, scene mode and fps
 * range) and fills operAttribs with boolean operation flags. getParamAttrib reads a record back by
 * name. Within each value list, earlier entries have higher priority.
 */
package com.alipay.mobile.antcamera.parameters;

import android.graphics.Point;
import android.hardware.Camera;
import android.text.TextUtils;

import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.CameraUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CameraAttrs {

    /**
     * Keyed by attribute name, such as focus-mode or preview-size; an entry is replaced when
     * buildAttribs runs again and writes the same name.
     */
    private Map<String, ParamAttrib> paramAttribs;
    /**
     * Boolean flags keyed by name, filled by buildAttribs with fps-steady and
     * force-convert-format.
     */
    private Map<String, OperAttrib> operAttribs;
    private boolean continuousFocusEnabled = true;  // 连续聚焦是否可用，默认为true。
    private String extraPreviewSize; // 以"1280x720"字符串的形式描述想往优先级较高的预览分辨率参数中增加的尺寸字符号串

    /**
     * The maps must exist before buildAttribs or getParamAttrib runs, which is why initAttribs
     * comes first.
     */
    public CameraAttrs() {
        initAttribs();
        loadRemoteConfig();
    }

    private void initAttribs() {
        paramAttribs = new HashMap<>();
        operAttribs = new HashMap<>();
    }

    /**
     * Each JSON entry pairs a device identifier with a preview size, an fps, a continuous-focus
     * flag and a semicolon-separated key=value string for fast opening; RemoteConfig does the
     * parsing.
     */
    private static void loadRemoteConfig() {
        String JSON_TEXT = "{\n" +
                "     \"attrEnabled\": true,\n" +
                "     \"remoteAttribs\": [\n" +
                "     {\n" +
                "     \"phoneModel\": \"google#pixel xl#26;\",\n" +
                "     \"previewSize\": \"1280x720\",\n" +
                "     \"previewFps\": 30,\n" +
                "     \"useContinuousFocus\":true,\n" +
                "     \"fastOpenEnabled\": true,\n" +
                "     \"fastOpenParam\": \"mce=false;lensshade=off;antibanding=off;denoise=denoise-off;video-hfr=off;\"\n" +
                "     },\n" +
                "     {\n" +
                "     \"phoneModel\": \"oppo#r7plusm#22;\",\n" +
                "     \"previewSize\": \"1280x720\",\n" +
                "     \"previewFps\": 30,\n" +
                "     \"useContinuousFocus\":true,\n" +
                "     \"fastOpenEnabled\": true,\n" +
                "     \"fastOpenParam\": \"lensshade=disable;mce=disable;video-stabilization=false;oppo-app=1;recording-hint=false;\"\n" +
                "     },\n" +
                "     {\n" +
                "     \"phoneModel\": \"huawei#mha-al00#24;\",\n" +
                "     \"previewSize\": \"1280x720\",\n" +
                "     \"previewFps\": 30,\n" +
                "     \"useContinuousFocus\":true,\n" +
                "     \"fastOpenEnabled\": true,\n" +
                "     \"fastOpenParam\": \"lensshade=off;antibanding=off;hw-image-denoise-supported=false;hw-best-photo=false;effect=none;video-snapshot=off;\"\n" +
                "     },\n" +
                "     {\n" +
                "     \"phoneModel\": \"meizu#mx5#22;\",\n" +
                "     \"previewSize\": \"1280x720\",\n" +
                "     \"previewFps\": 30,\n" +
                "     \"useContinuousFocus\":true,\n" +
                "     \"fastOpenEnabled\": true,\n" +
                "     \"fastOpenParam\": \"3dnr-mode=off;antibanding=off;effect=none;lensshade=off;mce=false;mfb=off;native-pip=true;video-stabilization=false;\"\n" +
                "     }\n" +
                "     ]\n" +
                "     }";

        if (TextUtils.isEmpty(JSON_TEXT)) {
            return;
        }

        RemoteConfig.loadConfig(JSON_TEXT);
    }

    /**
     * Returns null when no attribute with that name was built, for example preview-format when the
     * format was Unknown, or any name before buildAttribs is called.
     */
    public final ParamAttrib getParamAttrib(String paramName) {
        return paramAttribs.get(paramName);
    }

    /**
     * A null configuration leaves both maps unchanged. camera may be null; only the screen-based
     * preview size needs it. Attributes are written into the existing maps, so preview-format and
     * picture-format entries from an earlier call stay in place when the new configuration leaves
     * those formats Unknown.
     */
    public final void buildAttribs(Camera camera, ACUserConfigure userConfigure) {
        if (userConfigure == null) {
            return;
        }

        // 设置自动对焦模式
        {
            ParamAttrib paramAttrib = new ParamAttrib();
            paramAttrib.name = "focus-mode";
            // Continuous modes lead the list only when both the configuration and this instance
            // allow them; auto and macro come last as fallbacks in either case.
            if (userConfigure.isUseContinuousFocus() && continuousFocusEnabled) {
                paramAttrib.values.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                paramAttrib.values.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                paramAttrib.values.add(Camera.Parameters.FOCUS_MODE_AUTO);
                paramAttrib.values.add(Camera.Parameters.FOCUS_MODE_MACRO);
            } else {
                paramAttrib.values.add(Camera.Parameters.FOCUS_MODE_AUTO);
                paramAttrib.values.add(Camera.Parameters.FOCUS_MODE_MACRO);
            }
            paramAttribs.put(paramAttrib.name, paramAttrib);
        }

        // 设置预览尺寸
        {
            ParamAttrib paramAttrib = new ParamAttrib();
            paramAttrib.name = "preview-size";
            // 设置UC配置的预览分辨率为首选尺寸
            if(userConfigure.getPreviewWidth() > 0 && userConfigure.getPreviewHeight() > 0) {
                String previewSizeStr = String.format("%dx%d",userConfigure.getPreviewWidth(),
                        userConfigure.getPreviewHeight());
                paramAttrib.values.add(previewSizeStr);
            }

            // 如果有屏幕尺寸参数，则根据屏幕尺寸选择一个预览分辨率
            Point screenSize = userConfigure.getScreenSize();
            // Needs a screen size, a camera and non-null parameters; the size CameraUtils chooses
            // for the screen is added only when both of its sides are positive.
            if(screenSize != null && camera != null
                    && CameraInterfaceUtils.getParameters(camera) != null) {
                final Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
                Point previewSize = CameraUtils.getBestPreviewSize(parameters, screenSize);

                if(previewSize != null && previewSize.x > 0 && previewSize.y > 0) {
                    String previewSizeStr = String.format("%dx%d",previewSize.x, previewSize.y);
                    paramAttrib.values.add(previewSizeStr);
                }
            }
            // 如果有额外的预览尺寸，则加入该预览分辨率
            // 最后加入1280x720作为最低优先级的预览分辨率
            if(!TextUtils.isEmpty(extraPreviewSize)) {
                paramAttrib.values.add(extraPreviewSize);
            }
            paramAttrib.values.add("1280x720");
            paramAttribs.put(paramAttrib.name, paramAttrib);
        }

        // 设置图片尺寸
        {
            ParamAttrib paramAttrib = new ParamAttrib();
            paramAttrib.name = "picture-size";
            // With no configured picture size, the entry is still stored with an empty value list.
            if(userConfigure.getPictureWidth() > 0 && userConfigure.getPictureHeight() > 0) {
                String pictureSizeStr = String.format("%dx%d",userConfigure.getPictureWidth(),
                        userConfigure.getPictureHeight());
                paramAttrib.values.add(pictureSizeStr);
            }
            paramAttribs.put(paramAttrib.name, paramAttrib);
        }

        // 设置预览图像格式
        if (userConfigure.getPreviewFormat() != ACUserConfigure.PreviewFormat.Unknown) {
            ParamAttrib paramAttrib = new ParamAttrib();
            paramAttrib.name = "preview-format";
            paramAttrib.previewFormat = userConfigure.getPreviewFormat();
            paramAttribs.put(paramAttrib.name, paramAttrib);
        }

        // 设置图片格式
        if (userConfigure.getPictureFormat() != ACUserConfigure.PictureFormat.Unknown) {
            ParamAttrib paramAttrib = new ParamAttrib();
            paramAttrib.name = "picture-format";
            paramAttrib.pictureFormat = userConfigure.getPictureFormat();
            paramAttribs.put(paramAttrib.name, paramAttrib);
        }

        // 设置Camera场景
        {
            // Stored for every configuration, since sceneMode defaults to OnlyPreview.
            ParamAttrib paramAttrib = new ParamAttrib();
            paramAttrib.name = "scene-mode";
            paramAttrib.sceneMode = userConfigure.getSceneMode();
            paramAttribs.put(paramAttrib.name, paramAttrib);
        }

        // 设置预览帧率
        {
            ParamAttrib paramAttrib = new ParamAttrib();
            paramAttrib.name = "des-fps";
            if (userConfigure.getFps() > 0) {
                // Each bound is the fps times 1000, the scale Camera.Parameters uses for preview
                // fps ranges, so 30 fps gives the fixed range 30000-30000. An fps of 0 or less
                // leaves values empty.
                String fpsStr = String.format("%d-%d", 1000 * userConfigure.getFps(), 1000 * userConfigure.getFps());
                paramAttrib.values.add(fpsStr);
            }
            paramAttribs.put(paramAttrib.name, paramAttrib);
        }


        // 设置平滑的帧率
        {
            OperAttrib operAttrib = new OperAttrib();
            operAttrib.name = "fps-steady";
            if(userConfigure.isUseSteadyFps()) {
                // Stored as a boxed Boolean in the Object field.
                operAttrib.value = true;
            } else {
                operAttrib.value = false;
            }
            operAttribs.put(operAttrib.name, operAttrib);
        }

        // 设置是否允许强制颜色格式转换
        {
            OperAttrib operAttrib = new OperAttrib();
            operAttrib.name = "force-convert-format";
            if(userConfigure.isForceConvertFormat()) {
                operAttrib.value = true;
            } else {
                operAttrib.value = false;
            }
            operAttribs.put(operAttrib.name, operAttrib);
        }
    }


    /**
     * One camera parameter request: a name plus an ordered list of string candidates, or one of
     * the enum fields for format and scene entries. As an inner class, each instance keeps a
     * reference to its CameraAttrs.
     */
    public class ParamAttrib {
        public String name;
        public List<String> values = new ArrayList<>();
        public ACUserConfigure.PreviewFormat previewFormat;
        public ACUserConfigure.PictureFormat pictureFormat;
        public ACUserConfigure.SceneMode sceneMode;
        public Map<String, String> extras = new HashMap<>();
    }

    /**
     * A named operation flag; buildAttribs always stores a Boolean in value.
     */
    public class OperAttrib {
        public String name;
        public Object value;
    }
}
