/*
 * Builds and parses frames with the layout drawn above pack. pack serialises a TinyCommand2PB and
 * wraps the bytes in head, version, length, checksum and tail. unpack takes a complete frame, such
 * as one FrameComposer returns, pulls the content out through extractContent and getContentLength,
 * and parses it with Wire. HEAD and TAIL are also the markers FrameComposer matches byte by byte.
 */
package com.alipay.android.phone.bluetoothsdk.dragonfly;

import com.alipay.android.phone.bluetoothsdk.BluetoothHelper;
import com.alipay.android.phone.bluetoothsdk.com.alipay.iot.tinycommand.base.TinyCommand2PB;
import com.alipay.mobile.nebula.util.H5Log;
import com.squareup.wire.Wire;

import java.nio.ByteBuffer;

public class ProtocolHelper {

    public final static byte CURRENT_VERSION           = 0x01;
    public final static byte[] HEAD                    = { (byte) 0xDF, 0x20, 0x19 };
    public final static byte[] TAIL                    = { (byte) 0xFD, (byte) 0x91, 0x02 };
    /**
     * LENGTH follows the 3 head bytes and the version byte, and content follows the 4 length
     * bytes.
     */
    private final static int CONTENT_LENGTH_OFFSET     = 4;
    private final static int CONTENT_LENGTH_SIZE       = 4;
    private final static int CONTENT_OFFSET            = 8;

    private static final String TAG                    = "DragonflyManager#ProtocolHelper";

    /**
     * Pack the TinyCommand to the networking frames.
     *
     * The networking frame format:
     *
     *|--------------|--------------|-----------------|-----------------|--------------|--------------|
     *|    3 byte    |    1 byte    |     4 byte      |     N byte      |    1 byte    |    3 byte    |
     *|     HEAD     |   VERSION    |     LENGTH      |     CONTENT     |   CHECKSUM   |     TAIL     |
     *|--------------|--------------|-----------------|-----------------|--------------|--------------|
     *
     * @param tinyCmd
     * @return null for error, byte[] for success
     */
    public static byte[] pack(TinyCommand2PB tinyCmd) {
        try {
            // Exceptions from serialising or framing are logged and turned into a null return.
            return ProtocolHelper.pack(tinyCmd.toByteArray());
        } catch (Exception e) {
            H5Log.e(TAG, "pack: failed", e);
            return null;
        }
    }

    /**
     * Unpack the networking frames to the TinyCommand.
     * It is just the reverse process of 'pack'.
     *
     * @param frame
     * @return The unpacked TinyCommand
     */
    public static TinyCommand2PB unpack(byte[] frame) {
        //        TODO：检测消息头和消息尾
        if (frame.length < HEAD.length + 1 + CONTENT_LENGTH_SIZE + 1 + TAIL.length ) {
            // Twelve bytes, 3 + 1 + 4 + 1 + 3, is a frame with empty content; anything shorter is
            // rejected.
            return null;
        }

        H5Log.d(TAG, "unpack: " + BluetoothHelper.bytesToHexString(frame));

        byte version = frame[HEAD.length];

        //        TODO：Handle the parse exception which caused by protoc.
        try {
            // extractContent returns null for a bad or too large length; parse failures are logged
            // and yield null.
            return new Wire().parseFrom(extractContent(frame), TinyCommand2PB.class);
        } catch (Exception e) {
            H5Log.e(TAG, "unpack: failed", e);
            return null;
        }
    }

    private static byte[] pack(byte[] protoBuffer) {
        // A byte sum, so it wraps modulo 256.
        byte checkSum = 0;

        // A null buffer packs as a 12-byte frame with empty content.
        int contentLength = (protoBuffer == null ? 0 : protoBuffer.length);
        byte[] frame = new byte[HEAD.length + 1 + CONTENT_LENGTH_SIZE + contentLength + TAIL.length + 1];
        frame[0] = HEAD[0];
        frame[1] = HEAD[1];
        frame[2] = HEAD[2];

        frame[3] = CURRENT_VERSION;

        // getBytes supplies the four LENGTH bytes, which getContentLength and FrameComposer read
        // back as a big-endian int.
        byte[] lengthArray = BluetoothHelper.getBytes(contentLength);
        frame[4] = lengthArray[0];
        frame[5] = lengthArray[1];
        frame[6] = lengthArray[2];
        frame[7] = lengthArray[3];

        if(contentLength > 0) {
            System.arraycopy(protoBuffer, 0, frame, CONTENT_OFFSET, contentLength);
        }

        // Loops over every byte but the last. The checksum slot and the first two tail slots are
        // still zero, so the sum covers head, version, length and content, the same bytes
        // FrameComposer.checkSum adds; with N = 2, indices 10 to 12 add nothing.
        for (int i = 0; i < frame.length - 1; i++) {
            checkSum += frame[i];
        }
        // The checksum sits at 8 + N and the tail at 9 + N to 11 + N; N = 2 gives a 14-byte frame.
        frame[CONTENT_OFFSET + contentLength] = checkSum;
        frame[CONTENT_OFFSET + contentLength + 1] = TAIL[0];
        frame[CONTENT_OFFSET + contentLength + 2] = TAIL[1];
        frame[CONTENT_OFFSET + contentLength + 3] = TAIL[2];

        return frame;
    }

    /**
     * Decodes LENGTH as a big-endian int from bytes 4 to 7, so data needs at least 8 bytes; rewind
     * moves the position back so getInt reads from the start.
     */
    public static int getContentLength(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(CONTENT_LENGTH_SIZE);
        byteBuffer.put(data, CONTENT_LENGTH_OFFSET, CONTENT_LENGTH_SIZE).rewind();
        return byteBuffer.getInt();
    }

    //     TODO: content length larger than the 4K
    public static byte[] extractContent(byte[] frame) {
        int contentLength = getContentLength(frame);
        H5Log.d(TAG, "extractContent: content length " + contentLength);
        // Guards the copy: the content must fit between offset 8 and the end of the frame, so a
        // 14-byte frame allows at most 6.
        if (contentLength < 0 || contentLength > frame.length - ProtocolHelper.CONTENT_OFFSET) {
            H5Log.e(TAG, "extractContent: error, invalid content length");
            return null;
        }
        // Only lengths from 0 to 4095 are extracted; anything larger returns null.
        if (contentLength < 4 * 1024) {
            byte[] contentBytes = new byte[contentLength];
            System.arraycopy(frame, ProtocolHelper.CONTENT_OFFSET, contentBytes, 0, contentLength);
            H5Log.d(TAG, "extractContent: content bytes " + BluetoothHelper.bytesToHexString(contentBytes));
            return contentBytes;
        }
        H5Log.e(TAG, "extractContent: error, too large");
        return null;
    }

}
