/*
 * Static file helpers: one copies an asset file or folder tree into the file system, and the other
 * lists the entry names in a directory.
 */
package com.milavan.reminder.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * Recurses over the asset tree. AssetManager.list gives an empty array for a plain file, which
     * is copied in 1024-byte chunks. A non-empty listing creates the target folder and repeats for
     * each child, so fonts/a.ttf lands at dir/a.ttf. Any exception ends the copy at that point and
     * is only printed.
     */
    public static void CopyAssets(Context context, String assetDir, String dir) {
        String[] files;
        try {
            files = context.getAssets().list(assetDir);

            if(files.length<=0){
                InputStream is;
                OutputStream os;
                is = context.getAssets().open(assetDir);
                os = new FileOutputStream(new File(dir));
                byte[] buffer = new byte[1024];
                int byteCount=0;
                while((byteCount=is.read(buffer))!=-1) {
                    os.write(buffer, 0, byteCount);
                }
                os.flush();
                is.close();
                os.close();
            }else{
                new File(dir).mkdirs();
                for (String file : files) {
                    CopyAssets(context, assetDir + "/" + file, dir  + "/" + file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns bare names, not paths. It gives null for an empty path, a missing or non-directory
     * path, or a failed listing, but an empty list for an empty folder.
     */
    public static List<String> getAllName(String path) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // get all the files from a directory
        if(!file.exists() || !file.isDirectory()) {
            return null;
        }
        File[] fList = file.listFiles();
        if(fList == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (File f : fList) {
            list.add(f.getName());
        }
        return list;
    }
}
