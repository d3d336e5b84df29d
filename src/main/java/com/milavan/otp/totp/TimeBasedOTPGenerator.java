package com.milavan.otp.totp;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time passwords (RFC 6238): the HMAC of the number of whole time steps since the
 * epoch, truncated dynamically (RFC 4226) to a number of passwordLength decimal digits.
 */
public class TimeBasedOTPGenerator {
    private final long timeStepMillis;
    private final String algorithm;
    private final int modDivisor;

    public TimeBasedOTPGenerator(long timeStep, TimeUnit timeStepUnit, int passwordLength, String algorithm)
            throws NoSuchAlgorithmException {
        if (passwordLength < 1 || passwordLength > 9) {
            throw new IllegalArgumentException("password length must be between 1 and 9 digits");
        }
        this.timeStepMillis = timeStepUnit.toMillis(timeStep);
        if (timeStepMillis <= 0) {
            throw new IllegalArgumentException("time step must be positive");
        }
        this.algorithm = algorithm;
        // fails early for an algorithm this platform lacks
        Mac.getInstance(algorithm);
        int divisor = 1;
        for (int i = 0; i < passwordLength; i++) {
            divisor *= 10;
        }
        this.modDivisor = divisor;
    }

    public int generateOneTimePassword(byte[] key, Date timestamp) throws InvalidKeyException {
        long counter = timestamp.getTime() / timeStepMillis;
        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        mac.init(new SecretKeySpec(key, algorithm));
        byte[] hmac = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        int offset = hmac[hmac.length - 1] & 0x0f;
        int binary = ((hmac[offset] & 0x7f) << 24)
                | ((hmac[offset + 1] & 0xff) << 16)
                | ((hmac[offset + 2] & 0xff) << 8)
                | (hmac[offset + 3] & 0xff);
        return binary % modDivisor;
    }
}
