// Stand-in for the Weex host SDK's user-module adapter interface (the app supplies it).
package com.alibaba.aliweex.adapter;

public interface IUserModuleAdapter {
}
