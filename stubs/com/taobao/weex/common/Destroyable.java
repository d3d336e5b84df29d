// Stand-in for the Weex SDK interface of modules that release resources when their page goes away.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
