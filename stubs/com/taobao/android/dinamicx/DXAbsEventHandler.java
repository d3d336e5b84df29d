// Stand-in for the DinamicX template engine's base class of event handlers.
package com.taobao.android.dinamicx;

public abstract class DXAbsEventHandler implements IDXEventHandler {
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
    }
}
