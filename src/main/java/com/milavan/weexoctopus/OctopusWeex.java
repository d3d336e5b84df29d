/*
 * Registers OctopusComponent with the Weex engine under the tag "octopus-view"; init has to run
 * before a Weex page using that tag is rendered.
 */
package com.milavan.weexoctopus;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class OctopusWeex {

    public static void init() {
        try {
            WXSDKEngine.registerComponent("octopus-view", OctopusComponent.class);
        } catch (WXException e) {
            // A registration failure is only printed, so init never throws and the tag stays
            // unregistered.
            e.printStackTrace();
        }
    }
}
