/*
 * Reassembles frames with the HEAD, VERSION, LENGTH, CONTENT, CHECKSUM, TAIL layout from a byte
 * stream fed one byte at a time through composeFrame. Each byte passes in turn through the head,
 * version, length and tail steps. The first step that claims the byte returns true and the byte is
 * done; otherwise composeContent buffers it, tests the checksum at its position and closes the
 * frame after the last tail byte. All steps share the buffered stream, the phase flags and the
 * counters under this object's lock. A reset task posted on the main looper drops a partial frame
 * once bytes stop arriving for a second.
 */
package com.alipay.android.phone.bluetoothsdk.dragonfly;

import android.os.Looper;

import com.alipay.android.phone.bluetoothsdk.BluetoothHelper;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class FrameComposer implements IFrameComposer {
    private static final int TIMEOUT               = 1000;// ms
    private static final int HEADER_SIZE           = 3;
    private static final int VERSION_SIZE          = 1;
    private static final int LENGTH_SIZE           = 4;
    private static final int TAIL_SIZE             = 3;
    private static final int CHECK_SUM_SIZE        = 1;
    private static final String TAG                = "DragonflyManager#FrameComposer";
    private static final int BUFFER_SIZE           = 128;
    /**
     * Upper bound on buffered bytes; composeContentLength derives the largest accepted content
     * length from it: 16384 - 3 - 1 - 4 - 1 - 3 = 16372.
     */
    private static final int MAX_BUFFER_SIZE       = 16 * 1024;

    /**
     * Content length decoded from LENGTH; it is -1 while the four length bytes are still being
     * collected, and that is what lets composeContentLength claim them.
     */
    private int mContentLength;
    /**
     * Bytes seen since LENGTH: content, checksum and the tail bytes that reach composeContent.
     * composeTail only starts the tail once this equals mContentLength + 1, right after the
     * checksum.
     */
    private int mReceviedContentBytes;

//    用于处理数据包的状态
    private boolean mStartFrame = false;
    private boolean mHeaderComposed = false;
    private boolean mEndFrame = false;
    private boolean mTailComposed = false;
    private boolean mVersionComposed = false;

    //    buffered index, 用于处理数据包的序列号
    private int mHeaderIndex = 0;
    private int mTailIndex = 0;
    private int mContentLengthIndex = 0;

    //    消息包的完整大小
    private int mFrameSize = 0;
    private byte mCheckSum;
    private byte mVersion = 0;

    //    Buffer，用于缓存数据包内容
    private ByteArrayOutputStream mOutputStream;

    //    用于处理content length字段
    private byte[] mByteArray = new byte[LENGTH_SIZE];

    /**
     * Timer for mResetRunnable, bound to the main looper.
     */
    private TaskHandler mHandler = new TaskHandler(Looper.getMainLooper());

    //    超时重置消息包，防止出现坏包
    private Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            // Takes the same monitor as the synchronized block in composeFrame, so a reset cannot
            // interleave with a byte being composed. It clears only the phase flags and the
            // buffer; the next HEAD[0] then calls startFrame, which resets the counters.
            synchronized (FrameComposer.this) {
                mStartFrame = false;
                mEndFrame = false;
                mHeaderComposed = false;
                mTailComposed = false;
                mOutputStream.reset();
            }

        }
    };

    //    TODO：用何种方式设定buffer大小和对buffer的处理较为合适？
    public FrameComposer() {
        // Starts at 128 bytes and grows as needed; composeFrame swaps it for a fresh one after a
        // large frame.
        mOutputStream = new ByteArrayOutputStream(BUFFER_SIZE);
    }

    /*
     * 对消息包进行组装
     */
    @Override
    public byte[] composeFrame(byte bit) {

        // 更新超时任务
        mHandler.removeCallbacks(mResetRunnable);
        // Each byte re-arms the timeout, so a frame is dropped only when the gap between two bytes
        // exceeds TIMEOUT.
        mHandler.postDelayed(mResetRunnable, TIMEOUT);
        H5Log.d(TAG, "composeFrame: " + BluetoothHelper.bytesToHexString(new byte[] { bit }));

        // Order matters: head, version, length and tail each claim a byte only in their own phase,
        // and a true return means the byte was consumed or dropped and no frame is ready yet.
        synchronized (this) {
            //        对消息包的每个字段进行组装
            //        TODO: optimize the function call
            if (composeHead(bit))
                return null;
            if (composerVersion(bit))
                return null;
            if (composeContentLength(bit))
                return null;
            if (composeTail(bit))
                return null;
            //        TODO: Return value
            if (composeContent(bit)) {
                // toByteArray returns a copy, so the returned frame survives the reset below.
                byte[] frame = mOutputStream.toByteArray();
                // Frames under 1024 bytes keep the stream for reuse; after a larger one a fresh
                // 128-byte stream replaces it, because reset keeps the enlarged internal array.
                if (frame.length < BUFFER_SIZE * 8) {
                    mOutputStream.reset();
                    H5Log.d(TAG, "reset");
                } else {
                    mOutputStream = new ByteArrayOutputStream(BUFFER_SIZE);
                }
                return frame;
            }
        }
        return null;
    }

    private boolean composeHead(byte bit) {
        // HEAD[0] starts a frame only when none is in progress; startFrame clears all counters and
        // the buffer before the byte is written.
        if (bit == ProtocolHelper.HEAD[0]  && !mStartFrame) {
            startFrame();
            mOutputStream.write(bit);
            mFrameSize++;
            H5Log.d(TAG, "composeHead: " + mHeaderIndex);
            return true;
        } else if (mStartFrame && !mHeaderComposed) {
//            检查当前序列号的字段是否是FrameComposer.HEAD[i]
            if (bit == ProtocolHelper.HEAD[++mHeaderIndex]) {
                // The header completes at index 2, the third byte, so the pre-increment above
                // never reads past HEAD[2].
                if (mHeaderIndex >= HEADER_SIZE - 1)
                    mHeaderComposed = true;
                H5Log.d(TAG, "composeHead: " + mHeaderIndex);
                mOutputStream.write(bit);
                mFrameSize++;
            } else {
                // A mismatched byte ends the frame and is dropped, not rechecked as a new HEAD[0];
                // returning true keeps it out of the later steps.
                mStartFrame = false;
                mOutputStream.reset();
                H5Log.d(TAG, "composeHead: failed, " + (mHeaderIndex) + "->"
                        + String.format("%02X", bit));
                mHeaderIndex = 0;
            }
            return true;
        } else
            return false;
    }

    /**
     * The version byte is buffered but not counted in mFrameSize, so the checksum position below
     * leaves it out of its sum as well.
     */
    private boolean composerVersion(byte bit) {
        if (mHeaderComposed && !mVersionComposed) {
            mVersion = bit;
            mVersionComposed = true;
            mOutputStream.write(bit);
            return true;
        }
        return false;
    }

    private boolean composeContentLength(byte bit) {
        // Runs for exactly the four bytes after the version, because mContentLength stays -1 until
        // the fourth one is decoded.
        if (mHeaderComposed && mVersionComposed && (mContentLength == -1)) {
            mByteArray[mContentLengthIndex++] = bit;
            if (mContentLengthIndex >= LENGTH_SIZE) {
                // ByteBuffer reads big-endian, so bytes 00 00 01 02 give 258.
                int contentLength = ByteBuffer.wrap(mByteArray).getInt();
                clearByteArray();
                // A negative or oversized length aborts the frame, and the fourth length byte is
                // dropped without being buffered.
                if (contentLength < 0 || contentLength > MAX_BUFFER_SIZE - HEADER_SIZE - VERSION_SIZE
                        - LENGTH_SIZE - CHECK_SUM_SIZE - TAIL_SIZE) {
                    H5Log.d(TAG, "composeContentLength: invalid " + contentLength);
                    abortFrame();
                    return true;
                }
                mContentLength = contentLength;
                H5Log.d(TAG, "composeContentLength: " + mContentLength);
            }
            mOutputStream.write(bit);
            mFrameSize++;
            // Reset on each length byte so that content counting starts from zero after the
            // fourth.
            mReceviedContentBytes = 0;
            return true;
        } else
            return false;
    }

    /**
     * Buffers every byte the earlier steps leave unclaimed: content, checksum, and the second and
     * third tail bytes. Returns true only on the byte that completes the tail.
     */
    private boolean composeContent(byte bit) {
        mOutputStream.write(bit);
        mFrameSize++;
        mReceviedContentBytes++;

        H5Log.d(TAG, "composeContent: received bytes: " + mFrameSize + ", received content bytes: "
                + mReceviedContentBytes);

        // Leaving out the uncounted version byte, this equals the position of the checksum byte,
        // which is then tested against the sum of everything before it.
        if (mFrameSize == HEADER_SIZE + LENGTH_SIZE
                + CHECK_SUM_SIZE + mContentLength) {
            // On a mismatch the whole frame is dropped, and false tells composeFrame that no frame
            // is ready.
            if (!checkSum(bit)) {
                abortFrame();
                return false;
            }
        }

        // Checked on every byte, so a stream whose tail never arrives is cut off once it passes
        // 16384 bytes.
        if (mOutputStream.size() > MAX_BUFFER_SIZE) {
            H5Log.d(TAG,"composeFrame: buffer overflow " + mOutputStream.size());
            abortFrame();
            return false;
        }

        H5Log.d(TAG, "current size" + mOutputStream.size());
        // composeTail sets mTailComposed on this same byte when it matches TAIL[2], so the last
        // tail byte is already buffered when the frame closes; N = 2 yields 14 buffered bytes.
        if (mTailComposed) {
            endFrame();
            return true;
        }
        return false;
    }

    private boolean composeTail(byte bit) {
        // The tail may only start on the byte right after the checksum; before that, a byte equal
        // to TAIL[0] is treated as content.
        if (bit == ProtocolHelper.TAIL[0] && !mEndFrame
                && mReceviedContentBytes == mContentLength + 1) {
            mEndFrame = true;
            mTailIndex = 0;
            H5Log.d(TAG, "composeTail: " + "endFrame" + 0 + " " + mTailIndex);
            // Only the first tail byte is written here; later matching bytes return false and are
            // written by composeContent.
            mOutputStream.write(bit);
            mFrameSize++;
            return true;
        } else if (mEndFrame && !mTailComposed) {
//            检查当前序列号的字段是否是FrameComposer.TAIL[i]
            if (bit != ProtocolHelper.TAIL[++mTailIndex]) {
                // A wrong tail byte drops the frame state. The stream is not reset here, but the
                // next HEAD[0] calls startFrame, which clears it.
                mEndFrame = false;
                mStartFrame = false;
                H5Log.d(TAG, "composeTail: " + "endFrame failed " + (mTailIndex) + "->"
                        + String.format("%02X", bit));
                mTailIndex = 0;
                return true;
            } else {
                // Reaching TAIL[2] flags completion, and the fall-through to false lets
                // composeContent buffer this byte and close the frame.
                if (mTailIndex >= TAIL_SIZE - 1)
                    mTailComposed = true;

                H5Log.d(TAG, "composeTail: " + "endFrame" + 1 + " " + mTailIndex);
            }
        }

        return false;
    }

    private void startFrame() {
        H5Log.d(TAG, "startFrame: ");

        // -1 reopens the length phase for composeContentLength.
        mContentLength = -1;
        mStartFrame = true;
        mEndFrame = false;
        mHeaderComposed = false;
        mHeaderIndex = 0;
        mTailComposed = false;
        mVersionComposed = false;
        mContentLengthIndex = 0;
        mFrameSize = 0;
        mCheckSum = -1;
        mOutputStream.reset();
    }

    /**
     * Leaves the buffer, mEndFrame and mContentLength as they are; composeFrame handles the
     * buffer, and startFrame clears the rest on the next HEAD[0].
     */
    private void endFrame() {
        H5Log.d(TAG, "endFrame: ");

        mHeaderComposed = false;
        mTailComposed = false;
        mStartFrame = false;
        mTailIndex = 0;
        mFrameSize = 0;
    }

    /**
     * Sums every buffered byte before the last one, the version byte included, with byte
     * arithmetic wrapping modulo 256, and compares the sum to the last byte, the one just written.
     * For example, 0x80 + 0x90 gives 0x10.
     */
    private boolean checkSum(byte bit) {
        H5Log.d(TAG, "checkSum: " + BluetoothHelper.bytesToHexString(new byte[] { bit }));

        byte[] content = mOutputStream.toByteArray();
        int index = content.length;

        byte sum = 0;
        for (int i = 0; i < index - 1; i++)
            sum += content[i];

        if (sum == content[index - 1]) {
            H5Log.d(TAG, "checkSum: success");
            return true;
        }
        H5Log.d(TAG, "checkSum: failed " + sum);
        return false;
    }

    /**
     * Drops the partial frame and goes back to waiting for HEAD[0]; unlike endFrame it also clears
     * the buffer and reopens the length phase.
     */
    private void abortFrame() {
        H5Log.d(TAG, "abortFrame: ");

        mHeaderComposed = false;
        mVersionComposed = false;
        mTailComposed = false;

        mContentLength = -1;
        mStartFrame = false;
        mEndFrame = false;

        mHeaderIndex = 0;
        mFrameSize = 0;
        mCheckSum = -1;

        mOutputStream.reset();

    }

    /**
     * Zeroes the length scratch bytes after decoding.
     */
    private void clearByteArray() {
        for (int i = 0; i < mByteArray.length; i++) {
            mByteArray[i] = 0;
        }
    }

}
