/*
 * Computes a lower-case hex MD5, SHA-1 or SHA-256 digest of one file from the current Unity
 * activity's assets. The private constructor, reached through open, opens the asset stream and
 * leaves it null if that fails. available reports whether the open worked, get reads the stream to
 * its end through the chosen digest, and close releases the stream. get never rewinds the stream,
 * so a second call on the same instance digests no remaining bytes.
 */
package com.mellelia.jackpot;

import com.unity3d.player.UnityPlayer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AssetsDigestGenerator implements Closeable {

    /*
    * Create Instance
    * */
    public static AssetsDigestGenerator open(String path) {
        return new AssetsDigestGenerator(path);
    }

    public boolean available() {
        return this.mStream != null;
    }

    /*
    * Obtain AssetsDigestGenerator
    *
    * @param cryptedValue
    *            A type of digest.
    *            cryptedValue == 0: md5
    *            cryptedValue == 1: sha1
    *            any other value: sha256
    * @return lower-case hex digest; null if unavailable, the algorithm is missing or reading fails
    * */
    public String get(int cryptedValue) {
        // Returns null at once when the constructor failed to open the asset or close has already
        // run.
        if (!available())
            return null;

        /*
        * Get Crypted Algorithm
        * */
        MessageDigest digest = null;
        try {
            if (cryptedValue == 0)
                digest = MessageDigest.getInstance("md5");
            else if (cryptedValue == 1)
                digest = MessageDigest.getInstance("sha1");
            else
                digest = MessageDigest.getInstance("sha256");
        } catch (NoSuchAlgorithmException e) {
        }
        if (digest == null)
            return null;

        /*
        * Stream in Bytes
        * */
        byte[] buf = new byte[8192];
        // ret starts at 0 so the body runs at least once. The loop ends only when read reports end
        // of stream with -1, and a read of 0 bytes just loops again.
        for (int ret = 0; ret != -1; ) {
            try {
                ret = this.mStream.read(buf);
            }
            catch (IOException e) {
                return null;
            }
            if (ret > 0)
                digest.update(buf, 0, ret);
        }

        /*
        * Crypted Bytes
        * */
        byte[] bytes = digest.digest();
        // Signum 1 keeps the value non-negative, and the width puts back any leading zeros. For
        // example, the 16 bytes of MD5 give the format %032X, so the result is 32 hex digits.
        BigInteger bi = new BigInteger(1, bytes);
        return String.format( "%0" + (bytes.length << 1) + "X", bi ).toLowerCase();
    }

    @Override
    public void close() {
        if (this.mStream == null)
            return;

        try {
            this.mStream.close();
        } catch (IOException e) {}
        this.mStream = null;
    }

    private InputStream mStream;

    private AssetsDigestGenerator(String path) {
        try {
            this.mStream = UnityPlayer.currentActivity.getAssets().open(path);
        } catch (IOException e) {}
    }
}
