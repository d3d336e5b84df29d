// Stand-in for the DinamicX template engine's interface of handlers of template events.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public interface IDXEventHandler {
    void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext);

    void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
