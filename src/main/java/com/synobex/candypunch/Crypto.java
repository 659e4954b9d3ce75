/*
 * Wraps a string in two layers of Triple DES (DESede, CBC, PKCS5 padding) and unwraps it again.
 * encrypt makes a fresh random key and encrypts the cleartext with it. It then joins, as Base64
 * text, that ciphertext, the Base64 form of the seed and the random key, and encrypts the joined
 * text under a key derived from the seed. decrypt reverses this: it decrypts with the seed key,
 * splits on the Base64 seed marker, and uses the second piece as the key for the first. Both
 * methods return their input unchanged if any step throws.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    public static String encrypt(String seed, String cleartext) {
        try {
            // A null seed makes getRawKey generate a new random key, so each call gives different
            // ciphertext for the same cleartext.
            byte[] rawKey = getRawKey(null);
            String rawKeyStr = new String(Base64Coder.encode(rawKey));
            byte[] result = encrypt(rawKey, cleartext.getBytes("UTF-8"));
            String resultStr = new String(Base64Coder.encode(result));

            rawKey = getRawKey(seed.getBytes("UTF-8"));
            // Layout before the outer encryption: inner ciphertext in Base64, then Base64(seed) as
            // a separator, then the random key in Base64. decrypt relies on this order.
            result = encrypt(rawKey, (resultStr+Base64Coder.encodeString(seed)+rawKeyStr).getBytes("UTF-8"));
            return new String(Base64Coder.encode(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cleartext;
    }

    public static String decrypt(String seed, String encrypted) {
        try {
            byte[] rawKey = getRawKey(seed.getBytes("UTF-8"));
            byte[] enc = Base64Coder.decode(encrypted);
            byte[] result = decrypt(rawKey, enc);
            String resultStr = new String(result, "UTF-8");
            // Splitting on the quoted Base64 seed gives chunk[0], the inner ciphertext, and
            // chunk[1], the random key.
            String[] chunk = resultStr.split(Pattern.quote(Base64Coder.encodeString(seed)));
            rawKey = Base64Coder.decode(chunk[1]);
            enc = Base64Coder.decode(chunk[0]);
            result = decrypt(rawKey, enc);
            String rawstring = new String(result, "UTF-8");
            Gdx.app.log("save", rawstring);
            return rawstring;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted;
    }

    /**
     * Both paths return a 24-byte key, which is the length that the DESede SecretKeySpec in crypt
     * uses.
     */
    public static byte[] getRawKey(byte[] seed) throws Exception {
        if (seed != null) {
            // The seed's digest, so the same seed gives the same key on every platform.
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 24);
        }

        KeyGenerator kgen = KeyGenerator.getInstance("DESede");
        // A 168-bit DESede key has an encoded form of 24 bytes, parity bits included.
        kgen.init(168);

        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    private static byte[] encrypt(byte[] raw, byte[] text) throws Exception {
        return crypt(raw, text, true);
    }

    private static byte[] decrypt(byte[] raw, byte[] text) throws Exception {
        return crypt(raw, text, false);
    }

    private static byte[] crypt(byte[] raw, byte[] text, boolean encrypt) throws Exception {
        // The same fixed 8-byte IV is used for both directions, so decryption gets back exactly
        // what encryption produced.
        byte[] myAlgorithmParameter = { 0x10, 0x10, 0x01, 0x04, 0x01, 0x01, 0x01, 0x02 };
        AlgorithmParameterSpec algParamSpec = new IvParameterSpec(myAlgorithmParameter);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "DESede");

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(encrypt?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE, skeySpec, algParamSpec);
        return cipher.doFinal(text);
    }

}
