package com.alipay.mobile.aomppassport.passport;

import android.nfc.tech.IsoDep;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the passport reader bundle (the chip is a device): selects the passport
 * application over IsoDep and reads data groups by file id with plain APDUs, answered as Base64.
 * It does no secure messaging. Error codes: 1 the chip refused access, 2 the chip timed out or
 * was lost.
 */
public class PassportReader {
    private static final byte[] SELECT_APP = {0x00, (byte) 0xA4, 0x04, 0x0C, 0x07,
            (byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};

    private final IsoDep isoDep;
    private BACParam bacParam;
    private int errorCode;

    public PassportReader(IsoDep isoDep) {
        if (isoDep == null) {
            throw new IllegalArgumentException("no IsoDep");
        }
        this.isoDep = isoDep;
    }

    public void setBACParam(BACParam bacParam) {
        this.bacParam = bacParam;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void parsePassportContent() throws IOException {
        if (bacParam == null) {
            errorCode = 1;
            throw new IOException("no access key");
        }
        if (!isoDep.isConnected()) {
            isoDep.connect();
        }
        transceive(SELECT_APP);
    }

    /** Reads the data group named "dg1".."dg16", "sod" or "com" and answers its bytes as Base64. */
    public String read(String dataGroup) throws IOException {
        int fid = fileId(dataGroup);
        transceive(new byte[]{0x00, (byte) 0xA4, 0x02, 0x0C, 0x02, (byte) (fid >> 8), (byte) fid});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            int offset = out.size();
            byte[] chunk = transceive(new byte[]{0x00, (byte) 0xB0, (byte) (offset >> 8), (byte) offset, (byte) 0xDF});
            out.write(chunk, 0, chunk.length);
            if (chunk.length < 0xDF) {
                break;
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static int fileId(String dataGroup) throws IOException {
        if ("com".equals(dataGroup)) {
            return 0x011E;
        }
        if ("sod".equals(dataGroup)) {
            return 0x011D;
        }
        if (dataGroup != null && dataGroup.startsWith("dg")) {
            try {
                int n = Integer.parseInt(dataGroup.substring(2));
                if (n >= 1 && n <= 16) {
                    return 0x0100 + n;
                }
            } catch (NumberFormatException ignored) {
                // falls through to the error below
            }
        }
        throw new IOException("unknown data group " + dataGroup);
    }

    /** Sends one APDU; answers the data without the status word, which must be 9000. */
    private byte[] transceive(byte[] apdu) throws IOException {
        byte[] response;
        try {
            response = isoDep.transceive(apdu);
        } catch (IOException e) {
            errorCode = 2;
            throw e;
        }
        int n = response == null ? 0 : response.length;
        if (n < 2 || response[n - 2] != (byte) 0x90 || response[n - 1] != 0x00) {
            errorCode = 1;
            throw new IOException("chip refused the command");
        }
        byte[] data = new byte[n - 2];
        System.arraycopy(response, 0, data, 0, n - 2);
        return data;
    }
}
