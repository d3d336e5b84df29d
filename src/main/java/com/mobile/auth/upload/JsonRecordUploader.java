/*
 * Packs a batch of records into one JSON array and hands its text to a subclass's submitJson,
 * whose boolean becomes upload's result. Records with empty content are skipped, and content that
 * fails to parse as a JSON object is logged and dropped. The array can therefore be shorter than
 * the list, or empty. Any other throwable, including from submitJson, makes upload return false.
 */
package com.mobile.auth.upload;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.TabViewUtils;
import com.mobile.auth.gatewayauth.utils.ExceptionUtils;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.nirvana.tools.logger.model.ACMRecord;
import com.nirvana.tools.logger.upload.ACMUpload;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonRecordUploader<T extends ACMRecord> implements ACMUpload<T> {

    /**
     * Set through setDelegate and not read here; left for subclasses.
     */
    protected TabViewUtils delegate;

    public void setDelegate(TabViewUtils delegate) {
        try {
            this.delegate = delegate;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e2) {
                ExceptionProcessor.processException(e2);
            }
        }
    }

    // Sends the records' contents as one JSON array string; returns whether it succeeded
    protected abstract boolean submitJson(String json);

    public boolean upload(List<T> list) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (T record : list) {
                String content = record.getContent();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // Content must be a JSON object; a JSON array string throws and is only
                        // logged.
                        jsonArray.put(new JSONObject(content));
                    } catch (Exception e) {
                        LogUtils.logError(ExceptionUtils.toStackTraceString(e));
                    }
                }
            }
            // Sent even when every record was skipped, giving "[]".
            return submitJson(jsonArray.toString());
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return false;
            } catch (Throwable e2) {
                ExceptionProcessor.processException(e2);
                return false;
            }
        }
    }
}
