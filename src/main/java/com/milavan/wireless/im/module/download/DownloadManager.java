/*
 * Downloads one URL to a file path on a background thread and reports the result to registered
 * listeners. startDownloadFile sets the shared state string to RUNNING and starts a Worker, and
 * further starts are ignored while that state holds. The Worker skips the network when the target
 * file already exists. Otherwise it streams the URL into a temp file in the given directory and
 * renames it onto the target. Results set the state to SUCCEED or FAILED and call every listener,
 * on the main looper after a network attempt.
 */
package com.milavan.wireless.im.module.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavan.wireless.im.support.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

class DownloadManager implements IDownloader {

    private final Context context;
    File dir;

    /**
     * Listeners stay registered across downloads, so each later result reaches all of them again.
     */
    private final ArrayList<StatusChangeListener> listeners = new ArrayList<StatusChangeListener>();

    /**
     * Holds one of IDownloader's state constants; starts at NONE and is set only by
     * startDownloadFile and the worker's result paths.
     */
    private String state = STATE_NONE;
    private long lastSucceedMillis = 0;
    private L log;

    public DownloadManager(Context context,L log) {
        this.context = context;
        this.dir = new File(context.getFilesDir().getAbsolutePath());
        this.log = log;
    }

    @Override
    public synchronized String state() {
        return this.state;
    }

    @Override
    public void  addListener(StatusChangeListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(StatusChangeListener listener) {
        this.listeners.remove(listener);
    }


    @Override
    public synchronized void startDownloadFile(String dir, String path,String url) {
        // A start during an active worker is dropped, but listeners added before the result is
        // posted still receive that worker's outcome.
        if((this.state == STATE_RUNNING)){
            return ;
        }


        // An empty URL marks success at once, with no worker started and no listener called.
        if(TextUtils.isEmpty(url)){
            this.state = STATE_SUCCEED;
        }else {
            this.state = STATE_RUNNING;
            // The worker gets the method's dir argument, not the dir field, as the directory for
            // its temp file.
            Worker worker = new Worker(url,dir,path);
            worker.start();
        }
    }


    @Override
    public String url() {
        return "";
    }


    private class Worker extends Thread{

        private String url;
        private String dir;
        private String path;

        public Worker(String url,String dir,String path){
            this.url = url;
            this.dir = dir;
            this.path = path;
        }

        public void copyStream(InputStream input, OutputStream output)
                throws IOException {
            // Each read asks for at most 8192 bytes, the size of the buffer.
            byte[] buffer = new byte[8192];

            copyStream(input,output,buffer,8192);
        }

        public void copyStream(InputStream input, OutputStream output,byte buffer[],int length)
                throws IOException {

            int bytesRead;
            try {
                // read returns -1 only at end of stream, and each pass writes exactly the
                // bytesRead bytes received, which can be fewer than length.
                while ((bytesRead = input.read(buffer, 0, length)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                throw e;
            }
        }



        private String download() {

            String bitmapUrl = url;
            File file =  new File(path);

            InputStream in = null;
            OutputStream out = null;
            // If createTempFile below throws, lockFile still names dir/file_tmp, and the finally
            // block deletes that file.
            File lockFile = new File(dir,"file_tmp");
            // the temp file is only removed when the download did not complete
            boolean succeeded = false;
            try {
                // A uniquely named file in dir keeps separate downloads into one directory apart;
                // it throws IOException when dir does not exist, which ends in FAILED.
                lockFile =  File.createTempFile("download",".tmp",new File(dir));
                in = new URL(bitmapUrl).openStream();
                out = new BufferedOutputStream(new FileOutputStream(lockFile));

                copyStream(in, out);

                // The target name appears only after the copy loop has read the whole stream.
                lockFile.renameTo(file.getAbsoluteFile());

                succeeded = true;
                return "";
            } catch (final IOException e) {
                log.w("loader","fail to download file from " + bitmapUrl,e);
                // Wrapping in an unchecked exception lets run()'s catch turn the failure into
                // FAILED.
                throw new RuntimeException(e);
            } finally {
                if(!succeeded && lockFile!= null){
                    try{
                        lockFile.delete();
                    }catch (Exception e){
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (final Exception e) {

                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (final Exception e) {


                    }
                }



            }
        }



        @Override
        public void run() {
            try{

                // When the file already exists, listeners are called on this worker thread and
                // state becomes SUCCEED, so later starts are accepted.
                if(isFileExist(path)){
                    state = STATE_SUCCEED;


                    for (StatusChangeListener listener:listeners){
                        listener.onStatusChanged(STATE_SUCCEED);
                    }

                    return;
                }else{
                    log.i("loader","begin download file");
                    // Any exception from download, including the wrapped IOException, goes to the
                    // catch below.
                    download();
                    // Posting to the main looper means listeners of a network download run on the
                    // main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            state = STATE_SUCCEED;
                            for (StatusChangeListener listener:listeners){
                                listener.onStatusChanged(STATE_SUCCEED);
                            }
                        }
                    });
                }

            }catch (Exception e){
                log.w("loader","failed download",e);

                // State becomes FAILED only when this posted message runs, so until then
                // startDownloadFile still sees RUNNING and ignores new starts.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        state = STATE_FAILED;
                        for (StatusChangeListener listener:listeners){
                            listener.onStatusChanged(STATE_FAILED);
                        }
                    }
                });

            }

        }

        /**
         * A null path yields false because new File(null) throws and the exception is swallowed;
         * any other exception here also yields false.
         */
        private boolean isFileExist(String path){
            try {
                File file = new File(path);
                return file.exists();
            }catch (Exception e){

            }

            return false;
        }



    }

}
