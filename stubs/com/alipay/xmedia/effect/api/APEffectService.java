// Stand-in for the media SDK's effect service (the GPU effect engine is not in this build).
package com.alipay.xmedia.effect.api;

public class APEffectService {
    public static APVideoEffect createVideoEffector(String business) {
        return new APVideoEffect();
    }
}
