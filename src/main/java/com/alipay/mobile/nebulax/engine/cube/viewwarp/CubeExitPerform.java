package com.alipay.mobile.nebulax.engine.cube.viewwarp;

import com.alibaba.ariver.engine.api.common.CommonExitPerform;

/** Exit of a cube render: its page closes. */
public class CubeExitPerform extends CommonExitPerform {
    public CubeExitPerform(NXBaseViewCubeView render) {
        super(render);
    }
}
