package com.milavan.wireless.sdk.upload.aus.wrapper;

import com.uploader.export.IUploaderTask;

/**
 * Marker subtype of IUploaderTask; it adds no methods.
 */
public interface ICNUploadTask extends IUploaderTask {
}
