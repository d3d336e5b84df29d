/*
 * Adapts the uploader library's ITaskListener to this package's ICNTaskListener. Each library
 * callback converts its task into the package's own type, and onSuccess also converts its result,
 * before forwarding to the wrapped listener. Success, failure, cancel and progress are forwarded
 * unconditionally. Wait, start, resume and pause are forwarded only when the listener implements
 * ICNTaskListener2. Each conversion builds a fresh wrapper that delegates its getters to the
 * library object, and the result wrapper parses the biz result JSON once, when it is built.
 */
package com.milavan.wireless.sdk.upload.aus.wrapper;

import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskListenerProxy implements ITaskListener {
    private ICNTaskListener mCNListener;

    /**
     * The listener is not checked, and every callback dereferences it, so it must be non-null.
     */
    private TaskListenerProxy(ICNTaskListener listener) {
        this.mCNListener = listener;
    }

    public static TaskListenerProxy proxy(ICNTaskListener listener) {
        return new TaskListenerProxy(listener);
    }

    @Override // com.uploader.export.ITaskListener
    public void onSuccess(IUploaderTask task, ITaskResult result) {
        this.mCNListener.onSuccess(convert(task), convert(result));
    }

    @Override // com.uploader.export.ITaskListener
    public void onFailure(IUploaderTask task, TaskError error) {
        this.mCNListener.onFailure(convert(task));
    }

    @Override // com.uploader.export.ITaskListener
    public void onCancel(IUploaderTask task) {
        this.mCNListener.onCancel(convert(task));
    }

    @Override // com.uploader.export.ITaskListener
    public void onProgress(IUploaderTask task, int percent) {
        this.mCNListener.onProgress(convert(task), percent);
    }

    @Override // com.uploader.export.ITaskListener
    public void onWait(IUploaderTask task) {
        // A plain ICNTaskListener gets no call here, and the same holds for start, resume and
        // pause below.
        if (this.mCNListener instanceof ICNTaskListener2) {
            ((ICNTaskListener2) this.mCNListener).onWait(convert(task));
        }
    }

    @Override // com.uploader.export.ITaskListener
    public void onStart(IUploaderTask task) {
        if (this.mCNListener instanceof ICNTaskListener2) {
            ((ICNTaskListener2) this.mCNListener).onStart(convert(task));
        }
    }

    @Override // com.uploader.export.ITaskListener
    public void onResume(IUploaderTask task) {
        if (this.mCNListener instanceof ICNTaskListener2) {
            ((ICNTaskListener2) this.mCNListener).onResume(convert(task));
        }
    }

    @Override // com.uploader.export.ITaskListener
    public void onPause(IUploaderTask task) {
        if (this.mCNListener instanceof ICNTaskListener2) {
            ((ICNTaskListener2) this.mCNListener).onPause(convert(task));
        }
    }

    private ICNUploadTaskResult convert(ITaskResult result) {
        // Its getters delegate to the library result, while the bucket name and the relative path
        // come from the JSON parsed below.
        return new ICNUploadTaskResult() {
            private JSONObject mJsonResult;

            {
                try {
                    // Example: a biz result of {"ossBucketName":"b","ossObjectKey":"k/x.jpg"}
                    // gives bucket "b" and path "k/x.jpg". Text that is not JSON leaves an empty
                    // object, so construction still succeeds and the two getters throw later.
                    this.mJsonResult = new JSONObject(getBizResult());
                } catch (JSONException e) {
                    this.mJsonResult = new JSONObject();
                    e.printStackTrace();
                }
            }

            @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNUploadTaskResult
            public String getRelativePath() throws JSONException {
                return this.mJsonResult.getString(ICNUploadTaskResult.KEY_RELATIVE_PATH);
            }

            @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNUploadTaskResult
            public String getBucketName() throws JSONException {
                return this.mJsonResult.getString(ICNUploadTaskResult.KEY_BUCKET);
            }

            @Override // com.uploader.export.ITaskResult
            public String getBizResult() {
                return result.getBizResult();
            }

            @Override // com.uploader.export.ITaskResult
            public String getFileUrl() {
                return result.getFileUrl();
            }

            @Override // com.uploader.export.ITaskResult
            public Map<String, String> getResult() {
                return result.getResult();
            }
        };
    }

    private ICNUploadTask convert(IUploaderTask task) {
        // A new wrapper is made per callback, so the listener never receives the same object that
        // was passed to upload, and a comparison with == against it is always false.
        return new ICNUploadTask() {
            @Override // com.uploader.export.IUploaderTask
            public String getBizType() {
                return task.getBizType();
            }

            @Override // com.uploader.export.IUploaderTask
            public String getFileType() {
                return task.getFileType();
            }

            @Override // com.uploader.export.IUploaderTask
            public String getFilePath() {
                return task.getFilePath();
            }

            @Override // com.uploader.export.IUploaderTask
            public Map<String, String> getMetaInfo() {
                return task.getMetaInfo();
            }
        };
    }
}
