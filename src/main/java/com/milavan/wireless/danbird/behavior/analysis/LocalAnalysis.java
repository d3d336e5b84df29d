/*
 * Runs the behavior analysis offline over a text file of comma-separated records and writes the
 * labelled records to another file. A reader thread parses each line, labels it through one shared
 * Analysis and appends it to a queue; a writer thread removes records from the front and writes
 * them out. Both threads coordinate on the queue's monitor. The reader hands over and waits when
 * the queue reaches 1000 records, the writer hands back and waits when it is empty, and readFinish
 * tells the writer when to stop. The listener is called when the writer thread ends.
 */
package com.milavan.wireless.danbird.behavior.analysis;

import android.text.TextUtils;

import com.milavan.wireless.danbird.behavior.model.Behavior;
import com.milavan.wireless.danbird.behavior.util.StreamUtils;
import com.milavan.wireless.danbird.behavior.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedList;

public class LocalAnalysis {

    /**
     * Queue size at which the reader pauses until the writer drains it.
     */
    private static final int POOL_MAX = 1000;
    private static LocalAnalysis instance;
    private Runnable readRunnable;
    private Runnable writeRunnable;
    private LinkedList<Behavior> writePool = new LinkedList<>();
    private File inFile;
    private File outFile;
    private boolean readFinish;
    private ILocalAnalysisListener localAnalysisListener;
    private int readNum;
    private int writeNum;
    private Analysis analysis;

    public static LocalAnalysis getInstance() {
        return instance;
    }

    public interface ILocalAnalysisListener {
        void onFinish(File outFile);
    }

    static {
        // The single instance is built once when the class loads and is returned by getInstance.
        instance = new LocalAnalysis();
    }

    private LocalAnalysis() {
        readFinish = true;
        readNum = 0;
        writeNum = 0;
        analysis = new Analysis();
    }


    /**
     * 开启读线程
     */
    private void startRead() {
        // Set on the calling thread before the writer thread starts, so the writer cannot find an
        // empty queue marked finished before reading has begun.
        readFinish = false;
        readRunnable = new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                FileReader f = null;
                try {
                    f = new FileReader(inFile);
                    reader = new BufferedReader(f);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Behavior model = parse(line);
                        if (model != null) {
                            // The record is labelled before it is queued, and the same object
                            // stays in the Analysis history, so denoising of later records can
                            // still change labels of records not yet written.
                            analysis.analysisAction(model);
                            synchronized (writePool) {
                                writePool.addLast(model);
                                readNum++;
                                if (writePool.size() == POOL_MAX) {
                                    //池已满，通知写线程并等待
                                    writePool.notify();
                                    // wait releases the queue lock so the writer can drain the
                                    // queue; the reader resumes once the writer notifies on an
                                    // empty queue.
                                    writePool.wait();
                                }
                            }
                        }
                    }
                    Util.log("behavior-sdk", "读结束------------------------------:" + readNum);
                } catch (Exception e) {
                    Util.log("behavior-sdk", e.getMessage());
                } finally {
                    // readFinish is set under the lock and followed by notify, also after an error,
                    // so a writer waiting on an empty pool wakes up and sees that reading is done.
                    synchronized (writePool) {
                        readFinish = true;
                        writePool.notify();
                    }
                    StreamUtils.closeStream(reader);
                    StreamUtils.closeStream(f);
                }
            }
        };
        new Thread(readRunnable).start();
    }

    /**
     * 开启写线程
     */
    private void startWrite() {
        writeRunnable = new Runnable() {
            @Override
            public void run() {
                BufferedWriter writer = null;
                FileWriter f = null;
                try {
                    outFile.delete();
                    outFile.createNewFile();
                    f = new FileWriter(outFile);
                    writer = new BufferedWriter(f);
                    // This unlocked check only decides whether to loop again; emptiness and
                    // readFinish are checked again under the lock before waiting or removing.
                    while (!readFinish || writePool.size() != 0) {
                        synchronized (writePool) {
                            if (writePool.size() == 0) {
                                if (readFinish) {
                                    break;
                                }
                                //池为空，通知读线程并等待
                                writePool.notify();
                                writePool.wait();
                            } else {
                                Behavior model = writePool.removeFirst();
                                // Each record is written as one line ending in CRLF, with one
                                // record per hold of the lock.
                                writer.write(model.toWriteLineTimeFormat() + "\r\n");
                                writeNum++;
                            }
                        }
                    }
                    Util.log("behavior-sdk", "写结束--------------------------------:" + writeNum);
                } catch (Exception e) {
                    Util.log("behavior-sdk", e.getMessage());
                } finally {
                    StreamUtils.closeStream(writer);
                    StreamUtils.closeStream(f);
                }
                // Runs after the streams are closed, whether writing ended normally or by an
                // exception.
                if (localAnalysisListener != null) {
                    localAnalysisListener.onFinish(null);
                }
            }
        };
        new Thread(writeRunnable).start();
    }

    /**
     * 解析存储在文件中的行为数据
     *
     * @param inFile  行为源数据文件
     * @param outFile 分析后创建的行为模式文件
     */
    public void analysis(File inFile, File outFile, ILocalAnalysisListener localAnalysisListener) {
        // Arguments that fail these checks are ignored without starting threads or calling the
        // listener.
        if (inFile != null && inFile.exists() && inFile.isFile() && outFile != null) {
            this.inFile = inFile;
            this.outFile = outFile;
            this.localAnalysisListener = localAnalysisListener;
            readNum = 0;
            writeNum = 0;
            // startRead must run first so readFinish is already false when the writer first checks
            // it.
            startRead();
            startWrite();
        }
    }

    /**
     * 解析一行数据
     *
     * @param line
     * @return
     */
    private Behavior parse(String line) {
        Behavior model = null;
        try {
            if (TextUtils.isEmpty(line)) {
                return null;
            }
            // A record has exactly five fields: longitude, latitude, air pressure, action and
            // time. Blank lines and other field counts return null and are skipped by the reader.
            String split[] = line.split(",");
            if (split.length != 5) {
                return null;
            }

            model = new Behavior();
            // Coordinates are stored as int degrees times 1E7, so 1.5 becomes 15000000.
            model.setLongitude((int) (Float.parseFloat(split[0]) * 1E7));
            model.setLatitude((int) (Float.parseFloat(split[1]) * 1E7));
            model.setAirpressure(Integer.parseInt(split[2]));
            model.setAction(Byte.parseByte(split[3]));
            model.setTime(Long.parseLong(split[4]));
        } catch (Exception e) {
            // 解析出错时返回已解析出的部分
        }
        return model;
    }

}
