package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 语音任务
 */
public class LocalVoiceTask extends CNTask {
    public LocalVoiceTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    /**
     * Unpacks assets/voice.zip into the external "voice" files dir. Files that already exist are
     * skipped, so updated contents in the zip are never written over an old copy.
     */
    @Override
    public void doTask() {

        BgxConfigService radarService;

        radarService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");

        if(radarService == null) {
            return;
        }
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        // Shared 1 KB copy buffer reused for every entry.
        byte[] bytes = new byte[1024];
        int i = 0;
        try {
            zis = new ZipInputStream(radarService.context.getAssets().open("voice.zip"));
            ZipEntry zipEntry = zis.getNextEntry();
            while (zipEntry!= null) {
                String fileName = zipEntry.getName();
                File newFile = new File(radarService.context.getExternalFilesDir("voice"), fileName);
                // existing files are kept as they are
                if(!newFile.exists()) {
                    if (fileName.endsWith("/")) {
                        newFile.mkdir();
                    } else {
                        // fos is set back to null after closing so the finally block only closes a
                        // stream still open when an error hit.
                        fos = new FileOutputStream(newFile);
                        while(true) {
                            i = zis.read(bytes);
                            if(i == -1) {
                                break;
                            }
                            fos.write(bytes, 0, i);
                        }
                        fos.flush();
                        safeClose(fos);
                        fos = null;
                    }
                }
                zis.closeEntry();
                zipEntry = zis.getNextEntry();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            safeClose(zis);
            safeClose(fos);
        }
    }

    /**
     * Null-tolerant close; close errors are only printed.
     */
    private void safeClose(Closeable fos){
        if(fos != null){
            try{
                fos.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
