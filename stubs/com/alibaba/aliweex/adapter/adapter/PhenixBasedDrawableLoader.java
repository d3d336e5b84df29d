// Stand-in for the Weex host SDK's drawable loader (Phenix based); handed to InitConfig, nothing calls into it here.
package com.alibaba.aliweex.adapter.adapter;

public class PhenixBasedDrawableLoader {
}
