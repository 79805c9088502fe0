/*
 * Wraps two native byte routines that take an int key. encryptString passes the string's
 * default-charset bytes through encrypt and returns Base64 text. decryptString Base64-decodes the
 * text, decrypts it and rebuilds a string. Null input gives null.
 */
package com.talvetra.gamesdk.api;

class Utils {

    static String encryptString(String inData, int key) {
        if (inData == null) {
            return null;
        }
        byte[] localCopy = inData.getBytes();
        byte[] result = encrypt(localCopy, localCopy.length, key);
        return Base64Codec.encode(result);
    }

    static String decryptString(String inData, int key) {
        if (inData == null) {
            return null;
        }
        byte[] localCopy = Base64Codec.decode(inData);
        byte[] result = decrypt(localCopy, localCopy.length, key);
        return new String(result);
    }

    private native static byte[] encrypt(byte[] inData, int length, int key);

    private native static byte[] decrypt(byte[] inData, int length, int key);
}
