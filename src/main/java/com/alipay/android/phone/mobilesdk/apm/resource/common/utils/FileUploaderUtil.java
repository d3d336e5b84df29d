/*
 * Uploads a local file through the multimedia file service and reports the result to an optional
 * UploadCallback. uploadFile builds a public request from the path and business type and submits
 * it with an anonymous callback. That callback passes a finished upload on as (true, cloud id) and
 * an upload error as (false, null), and an exception while looking up the service or submitting is
 * reported the same way.
 */
package com.alipay.android.phone.mobilesdk.apm.resource.common.utils;

import android.util.Log;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class FileUploaderUtil {
	
	public static void uploadFile(String bizType, String filePath, final UploadCallback listener) {
		
		// nothing to upload
		if (filePath == null) {
			return;
		}
		try {
			// The service is looked up again on every call; if the lookup yields null, the upLoad
			// call throws and the outer catch reports failure.
			MultimediaFileService multimediaFileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
			
			APFileReq fileReq = new com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq();
			fileReq.setPublic(true);
			// The file path serves as the upload identifier; bizType is set on the request and
			// also passed as the last argument to upLoad.
			fileReq.setUploadIdentifier(filePath);
			fileReq.setBizType(bizType);
			multimediaFileService.upLoad(fileReq, new APFileUploadCallback() {

				@Override
				public void onUploadStart(APMultimediaTaskModel uploadTaskModel) {
					Log.e("ApmResourceCheck", "onUploadStart");
				}

				@Override
				public void onUploadProgress(APMultimediaTaskModel uploadTaskModel, int progress,
						long currSize, long totalSize) {
					Log.e("ApmResourceCheck", "onUploadProgress " + progress + ", " + currSize + ", " + totalSize);
				}

				@Override
				public void onUploadFinished(APMultimediaTaskModel uploadTaskModel,
						APFileUploadRsp uploadRsp) {
					// Logging and the listener call are wrapped so that any exception, including
					// one thrown by the caller's listener, is swallowed here instead of
					// propagating into the service.
					try {
						Log.e("ApmResourceCheck", "onUploadFinished: " + uploadTaskModel.getCloudId());
						LoggerFactory.getTraceLogger().info("ApmResourceCheck", "onUploadFinished: " + uploadTaskModel.getCloudId());
						if (listener != null) {
							listener.onFileUpload(true, uploadTaskModel.getCloudId());
						}
					} catch (Throwable tr) {
					}
				}

				@Override
				public void onUploadError(APMultimediaTaskModel uploadTaskModel, APFileUploadRsp uploadRsp) {
					// The error message only reaches the logs; the listener sees just false and a
					// null cloud id.
					try {
						Log.e("ApmResourceCheck", "onUploadError " + uploadRsp.getMsg());
						LoggerFactory.getTraceLogger().info("ApmResourceCheck", "onUploadError " + uploadRsp.getMsg());
						if (listener != null) {
							listener.onFileUpload(false, null);
						}
					} catch (Throwable tr) {
					}
				}
			}, bizType);
		} catch (Throwable tr) {
			LoggerFactory.getTraceLogger().error("ApmResourceCheck", "FileUploader.uploadFile error!", tr);
			if (listener != null) {
				listener.onFileUpload(false, null);
			}
		}
	}
	
	/**
	 * ret is true with the cloud id on success, and false with null on every failure path.
	 */
	public static interface UploadCallback {
		public void onFileUpload(boolean ret, String cloudId);
	}
	
}
