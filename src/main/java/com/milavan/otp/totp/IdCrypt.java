/*
 * Encodes and decodes decimal digit strings one digit at a time with an affine map modulo 10. The
 * key picks a multiplier from {3, 7, 9}, which are all coprime to 10. Decoding uses the inverse
 * multiplier at the same index, since 3·7 and 9·9 are both 1 mod 10. For example, key 4 uses 7:
 * digit 5 → (35+4)%10 = 9, and decode gives 3·(9−4)%10 = 5.
 */
package com.milavan.otp.totp;

public class IdCrypt {
    /**
     * Index i here must pair with its modular inverse at index i in decodeKeyS, or decode stops
     * reversing encode.
     */
    private static int[] encodeKeyS = {3, 7, 9};
    private static int[] decodeKeyS = {7, 3, 9};

    private static int encode(int secretKey, int key, int factor, int c) {
        return (secretKey * c + key) % factor;
    }

    private static int decode(int secretKey, int key, int factor, int c) {
        // Java's % keeps the sign, so when c is below key the negative remainder gets factor
        // added. For key 4 and c 1: 3·(−3)%10 = −9, +10 = 1.
        return (c < key
                ? secretKey * (c - key) % factor + factor
                : secretKey * (c - key)) % factor;
    }

    public static String encode(String src, int key) {
        StringBuilder result = new StringBuilder();

        int secretKey = encodeKeyS[key % encodeKeyS.length];

        for (int i = 0; i < src.length(); i++) {
            // Each character is treated as a digit by subtracting '0'.
            result.append(encode(secretKey, key, 10, src.charAt(i) - '0'));
        }
        return result.toString();
    }

    public static String decode(String src, int key) {
        StringBuilder result = new StringBuilder();

        int secretKey = decodeKeyS[key % decodeKeyS.length];

        for (int i = 0; i < src.length(); i++) {
            result.append(decode(secretKey, key, 10, src.charAt(i) - '0'));
        }
        return result.toString();
    }
}
