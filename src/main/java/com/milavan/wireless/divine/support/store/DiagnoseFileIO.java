/*
 * Persists diagnostic path data as Java-serialized files under the app-private "diagnose"
 * directory, laid out as module/page/path/statKey.txt. flushErrorInfo rewrites one such file from
 * a DPathData. findErrorInfo walks a module's tree and rebuilds DPathData objects from it, and
 * clearExpireFiles deletes files older than a week. store and load wrap the object streams and log
 * errors instead of throwing; load returns null on failure.
 */
package com.milavan.wireless.divine.support.store;

import android.content.Context;
import android.util.Log;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.support.data.DPathData;
import com.milavan.wireless.divine.support.data.DiagnoseData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DiagnoseFileIO {

    private static final String DIAGNOSE_DIR = "diagnose";
    private static final String TAG = "diagnose_io";

    /**
     * Replaces the stored file for this data. The old file is deleted and an empty one is created
     * before the list is checked, so data with no diagnose entries leaves an empty file.
     * findErrorInfo later fails to load that file and skips it. An "occurTime" entry is inserted
     * first unless one is already there, so the time can be recovered on load.
     */
    public static void flushErrorInfo(DPathData data){
        if(data==null){
            return;
        }
        try {
            File root = DiagnoseSDK.getContext().getDir(DIAGNOSE_DIR,Context.MODE_PRIVATE);
            String rootPath = root.getPath();
            File dir = new File(rootPath+File.separator+data.getModuleName()+File.separator+data.getPageName()+File.separator+data.getPathName());
            if(!dir.exists()){
                dir.mkdirs();
            }
            File file = new File(dir,data.getStatKey()+".txt");
            // If a directory already has the target name, its direct children are deleted first,
            // because File.delete only removes empty directories.
            if(file.isDirectory()){
                File[] files = file.listFiles();
                for(File sub:files){
                    sub.delete();
                }
            }
            file.delete();
            file.createNewFile();
            if(data.getDiagnoseInfo().isEmpty()) {
                return;
            }
            if(!"occurTime".equals(data.getDiagnoseInfo().get(0).getDiagnoseKey())) {
                data.getDiagnoseInfo().add(0, new DiagnoseData("occurTime", data.getOccurTime()));
            }
            data.executeDataGetter();
            // The whole list is serialized as one object, which is the List format that
            // findErrorInfo reads back.
            store(data.getDiagnoseInfo(),file);
        }catch (Exception e){
            Log.e(TAG,"flushErrorInfo invoke error:"+e.getMessage());
        }
    }


    /**
     * 查找指定路径下的目录，并抽象为数据模型对象
     * @param module 需要查询的模块
     */
    public static  List<DPathData> findErrorInfo(String module){
        File root = DiagnoseSDK.getContext().getDir(DIAGNOSE_DIR,Context.MODE_PRIVATE);
        File moduleDir = new File(root,module);
        if(!moduleDir.exists()){
            return null;
        }
        List<DPathData> resultList = new ArrayList<>();
        File[] pageDirs = moduleDir.listFiles();
        if(pageDirs!=null){
            for (File pageDir:pageDirs){
                File[] dpathDirs = pageDir.listFiles();
                if(dpathDirs!=null){
                    for (File dpathFile:dpathDirs){
                        File[] statFiles = dpathFile.listFiles();
                        if(statFiles!=null){
                            for (File statFile:statFiles){
                                DPathData data = new DPathData();
                                data.setModuleName(module);
                                data.setPageName(pageDir.getName());
                                data.setPathName(dpathFile.getName());
                                try {
                                    // load returns null on any read or deserialization error, so
                                    // such files are skipped but kept. Only the
                                    // FileNotFoundException from opening the stream leads to
                                    // deletion.
                                    Object obj = load(new FileInputStream(statFile));
                                    // Two stored shapes are accepted. The first is a Map from key
                                    // to value, whose "occurTime" entry is removed and used as the
                                    // time. The second is the DiagnoseData list written by
                                    // flushErrorInfo, whose leading occurTime entry is removed in
                                    // the same way.
                                    if(obj instanceof  Map){
                                        Long occurTime = (Long) ((Map) obj).remove("occurTime");
                                        List<DiagnoseData> infoList = new ArrayList<>();
                                        for(Object key:((Map) obj).keySet()){
                                            String diagnoseKey = (String) key;
                                            infoList.add(new DiagnoseData(diagnoseKey,((Map) obj).get(diagnoseKey)));
                                        }
                                        data.setDiagnoseInfo(infoList);
                                        data.setOccurTime(occurTime);
                                        // The stat key is the file name minus its last four
                                        // characters, the ".txt" suffix: "abc.txt" gives "abc".
                                        data.setStatKey(statFile.getName().substring(0,statFile.getName().length()-4));
                                        resultList.add(data);
                                    }else if(obj instanceof List){
                                        List list = (List) obj;
                                        // An empty list still produces a DPathData, but with no
                                        // diagnose info or time set.
                                        if(!list.isEmpty()){
                                            DiagnoseData diagnoseData = (DiagnoseData) list.get(0);
                                            if("occurTime".equals(diagnoseData.getDiagnoseKey())){
                                                list.remove(0);
                                                data.setOccurTime((Long) diagnoseData.getDiagnoseData());
                                            }
                                            data.setDiagnoseInfo(list);
                                        }
                                        data.setStatKey(statFile.getName().substring(0,statFile.getName().length()-4));
                                        resultList.add(data);
                                    }
                                }catch (FileNotFoundException e){
                                    //文件无法读取时删除
                                    statFile.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Overwrites the file with one serialized object. Null arguments and write errors are logged,
     * not reported to the caller. Closing the object stream also closes the file stream, so the
     * second close has no further effect.
     */
    public static void store(Object object,File file){
        if(object==null || file==null){
            Log.e(TAG,"store file error:object or file is null!");
            return;
        }
        ObjectOutputStream output = null;
        FileOutputStream fileOutputStream = null;
        try{
            fileOutputStream = new FileOutputStream(file);
            output = new ObjectOutputStream(fileOutputStream);
            output.writeObject(object);
        }catch (Exception e){
            Log.e(TAG,"store file error.",e);
        }finally {
            if(output!=null) {
                safeClose(output);
            }
            if (fileOutputStream != null) {
                safeClose(fileOutputStream);
            }
        }
    }

    /**
     * Reads a single serialized object. Any exception, including one from an empty or truncated
     * stream, is logged and turned into null. The caller's stream is closed in every case: through
     * the ObjectInputStream when one was built, otherwise directly, for example when reading the
     * header fails.
     */
    public static Object load(InputStream inputStream){
        if(inputStream==null){
            Log.e(TAG,"load file error:input stream is null!");
            return null;
        }
        ObjectInputStream input = null;
        try{
            input = new ObjectInputStream(inputStream);
            Object object = input.readObject();
            if(object!=null){
                return object;
            }else{
                return null;
            }
        }catch (Exception e){
            Log.e(TAG,"load reports error.",e);
            return null;
        }finally {
            if(input!=null) {
                safeClose(input);
            }else{
                safeClose(inputStream);
            }
        }
    }

    //清理超过1周的文件
    public static void clearExpireFiles() {
        File root = DiagnoseSDK.getContext().getDir(DIAGNOSE_DIR,Context.MODE_PRIVATE);
        File[] moduleDirs = root.listFiles();
        if(moduleDirs!=null){
            for (File moduleDir:moduleDirs){
                File[] pageDirs = moduleDir.listFiles();
                if(pageDirs!=null){
                    for (File pageDir:pageDirs){
                        File[] dpathDirs = pageDir.listFiles();
                        if(dpathDirs!=null){
                            for (File dpathFile:dpathDirs){
                                File[] statFiles = dpathFile.listFiles();
                                if(statFiles!=null){
                                    for (File statFile:statFiles){
                                        long time = statFile.lastModified();
                                        Date data = new Date(time);
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(new Date());
                                        cal.add(Calendar.WEEK_OF_YEAR,-1);//往前推一周
                                        if(data.before(cal.getTime())){
                                            statFile.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes a non-null stream and ignores any IOException.
     */
    public static void safeClose(InputStream input){
        if(input!=null) {
            try {
                input.close();
            } catch (IOException e) {
                //do nothing
            }
        }
    }

    /**
     * Closes a non-null stream and ignores any IOException.
     */
    public static void safeClose(OutputStream out){
        if(out!=null) {
            try {
                out.close();
            } catch (IOException e) {
                //do nothing
            }
        }
    }

}
