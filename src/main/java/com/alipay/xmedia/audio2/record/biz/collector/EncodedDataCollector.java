/*
 * Batches encoded audio chunks into frames of at most config.frameSize bytes and hands them to an
 * APMAudioRecordListener. addEncodeData appends small chunks to one shared buffer and flushes the
 * buffer when another chunk of the same size would no longer fit. A chunk at least a frame long
 * first flushes whatever is buffered and is then sent on its own. notifyEnd flushes the remainder
 * with the end flag set, so it belongs after the last addEncodeData call. Copies and resets happen
 * under the instance lock, and listener callbacks run outside it.
 */
package com.alipay.xmedia.audio2.record.biz.collector;

import com.alipay.xmedia.audio2.record.api.APMAudioRecordConfig;
import com.alipay.xmedia.audio2.record.api.APMAudioRecordListener;
import com.alipay.xmedia.audio2.record.biz.Utils;
import com.alipay.xmedia.audio2.record.biz.debug.DebugDataFrame;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.Arrays;

public class EncodedDataCollector {
    /**
     * Fixed-size accumulation buffer; only its first mTotalLength bytes hold data.
     */
    private byte[] mFrameData;
    private int mTotalLength = 0;
    /**
     * Size of the batch most recently flushed; reset sets it and only the debug output reads it.
     */
    private int mSendNum = 0;
  protected Logger logger = Utils.getLog(getClass().getSimpleName());

    public EncodedDataCollector(APMAudioRecordConfig config) {
        mFrameData = new byte[config.frameSize];
        DebugDataFrame.resetSend();
    }

    public void addEncodeData(byte[] tmpBuffer, int bufferRead, APMAudioRecordListener listener) {
        logger.p("addEncodeData length:" + bufferRead + ", frameSize=" + mFrameData.length);
        DebugDataFrame.printRecv(bufferRead, mFrameData.length);
        //大于set值，直接返回数据
        if (bufferRead >= mFrameData.length) {
            // Buffered bytes go out before the large chunk, so the listener receives data in
            // arrival order.
            byte[] pending = null;
            synchronized (this) {
                if (mTotalLength > 0) {
                    pending = new byte[mTotalLength];
                    System.arraycopy(mFrameData, 0, pending, 0, mTotalLength);
                    reset();
                }
            }
            if (pending != null) {
                DebugDataFrame.printSend(pending.length, mSendNum, true, false);
                listener.onFrameRecorded(pending, false);
            }
            DebugDataFrame.printSend(bufferRead, bufferRead, false, false);
            // When the caller's array is longer than the bytes read, only the first bufferRead
            // bytes are copied out; otherwise the array itself is passed on without copying.
            if (bufferRead != tmpBuffer.length) {
                logger.d("not equal bufferRead=" + bufferRead + ", tmpBuffer.length=" + tmpBuffer.length);
                byte[] tmp = new byte[bufferRead];
                System.arraycopy(tmpBuffer, 0, tmp, 0, bufferRead);
                listener.onFrameRecorded(tmp, false);
            } else {
                listener.onFrameRecorded(tmpBuffer, false);
            }
            return;
        }
        // 如果小于set，当超过length reset
        boolean notify = false;
        byte[] data = null;

        synchronized (this) {
            boolean has = false;
            // The chunk is appended only if it fits, and has records whether it was.
            if (mTotalLength + bufferRead <= mFrameData.length) {
                System.arraycopy(tmpBuffer, 0, mFrameData, mTotalLength, bufferRead);
                mTotalLength += bufferRead;
                has = true;
            }
            // The updated total is compared using the current chunk size as the expected next
            // size. With frameSize 100, a total of 60 plus a 30-byte chunk becomes 90, and since
            // 90 + 30 > 100 the 90 bytes are flushed now. With 80 buffered and 30 incoming, the
            // chunk does not fit, so the 80 bytes are flushed and the 30 start the new batch.
            if (mTotalLength + bufferRead > mFrameData.length) {
                notify = true;
            }
            if (notify) {
                int copyDataSize = mTotalLength;
                if(listener != null) {
                    data = new byte[copyDataSize];
                    System.arraycopy(mFrameData, 0, data, 0, mTotalLength);
                }
                reset();
                if (!has){
                    System.arraycopy(tmpBuffer, 0, mFrameData, mTotalLength, bufferRead);
                    mTotalLength += bufferRead;
                }
            }
        }
        if (notify && listener != null && data != null) {
            logger.p("notifyFrameData data.size=" + data.length);
            DebugDataFrame.printSend(data.length, mSendNum, true, false);
            listener.onFrameRecorded(data, false);
        }
    }

    /**
     * Flushes buffered bytes with the end flag true; with nothing buffered or no listener, only
     * the encode-length debug record is written.
     */
    public void notifyEnd(APMAudioRecordListener listener) {
        logger.d("notifyEnd mTotalLength=" + mTotalLength + ",listener==null?" + (null==listener));
        if (mTotalLength > 0 && listener != null) {
            final byte[] data;
            final int copyDataSize;
            synchronized (this) {
                copyDataSize = mTotalLength;
                data = new byte[copyDataSize];
                System.arraycopy(mFrameData, 0, data, 0, mTotalLength);
                reset();
            }
            DebugDataFrame.printSend(copyDataSize, mSendNum, true, true);
            DebugDataFrame.writeEncodeLength();
            listener.onFrameRecorded(data, true);
        } else {
            DebugDataFrame.writeEncodeLength();
        }
    }

    /**
     * Zeroes the buffer, keeps the flushed length in mSendNum, then empties it; every caller holds
     * the instance lock.
     */
    private void reset() {
        Arrays.fill(mFrameData, (byte) 0);
        mSendNum = mTotalLength;
        mTotalLength = 0;
    }
}
