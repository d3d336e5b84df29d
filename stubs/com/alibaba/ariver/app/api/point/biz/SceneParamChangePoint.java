package com.alibaba.ariver.app.api.point.biz;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when a scene param of a page changes. */
public interface SceneParamChangePoint extends Extension {
    boolean onSceneParamChange(String key, Object value);
}
