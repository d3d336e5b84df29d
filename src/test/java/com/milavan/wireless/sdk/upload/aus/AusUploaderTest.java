package com.milavan.wireless.sdk.upload.aus;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.sdk.upload.aus.helper.BaseUploadTask;
import com.milavan.wireless.sdk.upload.aus.wrapper.BaseCNTaskListener;
import com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener;
import com.milavan.wireless.sdk.upload.aus.wrapper.ICNUploadTask;
import com.milavan.wireless.sdk.upload.aus.wrapper.ICNUploadTaskResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AusUploaderTest {

    static class PhotoTask extends BaseUploadTask {
        PhotoTask(String path) {
            super(path);
        }

        @Override public String getBizType() { return "cn-photo"; }
        @Override public String getFileType() { return ".jpg"; }
    }

    @Test
    public void uploadTellsTheListenerOnTheMainThreadAndOnlyFullListenersHearTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "p.jpg");
        photo.createNewFile();
        final List<String> events = new ArrayList<>();
        AusUploader.getInstance().init(app, "tenant-1", EnvMode.daily);

        assertTrue(AusUploader.getInstance().upload(new PhotoTask(photo.getPath()), new BaseCNTaskListener() {
            @Override public void onStart(ICNUploadTask task) { events.add("start " + task.getFilePath() + " " + main()); }
            @Override public void onFailure(ICNUploadTask task) { events.add("failure " + task.getBizType() + " " + main()); }
        }));
        AusUploader.getInstance().upload(new PhotoTask(photo.getPath()), new ICNTaskListener() {
            @Override public void onCancel(ICNUploadTask task) { events.add("cancel"); }
            @Override public void onFailure(ICNUploadTask task) { events.add("plain failure"); }
            @Override public void onProgress(ICNUploadTask task, int percent) { }
            @Override public void onSuccess(ICNUploadTask task, ICNUploadTaskResult result) { }
        });
        PhotoTask dropped = new PhotoTask(photo.getPath());
        AusUploader.getInstance().upload(dropped, new BaseCNTaskListener() {
            @Override public void onCancel(ICNUploadTask task) { events.add("cancel " + task.getFilePath()); }
        });
        assertTrue(AusUploader.getInstance().cancelUpload(dropped));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[start " + photo.getPath() + " true, failure cn-photo true, plain failure, cancel " + photo.getPath() + "]",
                events.toString());
    }

    private static boolean main() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
