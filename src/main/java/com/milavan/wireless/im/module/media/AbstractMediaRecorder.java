/*
 * Base recorder that stores one error listener and one info listener and lets subclasses forward
 * events to them, passing itself as the source. Setting a listener replaces the previous one. The
 * notify calls do nothing while the matching listener is null.
 */
package com.milavan.wireless.im.module.media;

public abstract class AbstractMediaRecorder implements IMediaRecorder {

    private  OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public AbstractMediaRecorder() {
    }

    @Override
    public void setOnErrorListener(IMediaRecorder.OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaRecorder.OnInfoListener listener) {
        this.mOnInfoListener = listener;
    }

    public void resetListeners() {
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    protected final void notifyOnError(int what, int extra){
        if(mOnErrorListener != null){
            mOnErrorListener.onError(this,what,extra);
        }
    }

    protected final void notifyOnInfo(int what, int extra){
        if(mOnInfoListener != null){
            mOnInfoListener.onInfo(this,what,extra);
        }
    }

}
