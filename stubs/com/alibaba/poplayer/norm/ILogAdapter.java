// Stand-in for the pop-layer SDK's log adapter interface (the app supplies it).
package com.alibaba.poplayer.norm;

public interface ILogAdapter {
    void Logi(String format, Object... params);

    void Loge(String msg);
}
