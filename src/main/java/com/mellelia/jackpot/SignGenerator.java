/*
 * Computes a lower-case hex MD5, SHA-1 or SHA-256 digest of the app's signing certificate. The
 * private constructor, reached through open, fetches the first signature, parses it as an X.509
 * certificate and keeps its encoded bytes. Any failure on that path leaves mBytes null, so
 * available is false and get returns null. get digests the stored bytes afresh on each call, so
 * repeated calls give the same result until close clears them.
 */
package com.mellelia.jackpot;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignGenerator {

    /*
     * Create Instance
     * */
    public static SignGenerator open() {
        return new SignGenerator();
    }

    public boolean available() {
        return this.mBytes != null;
    }

    /*
     * Obtain SignGenerator
     *
     * @param cryptedValue
     *            A type of digest.
     *            cryptedValue == 0: md5
     *            cryptedValue == 1: sha1
     *            any other value: sha256
     * @return lower-case hex digest; null if unavailable or the algorithm is missing
     * */
    public String get(int cryptedValue) {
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
        * Crypted Bytes
        * */
        byte[] bytes = digest.digest(this.mBytes);
        BigInteger bi = new BigInteger(1, bytes);
        // Signum 1 keeps the value non-negative, and the width puts back leading zeros. For
        // example, the 20 bytes of SHA-1 give the format %040X, so the result is 40 hex digits.
        return String.format( "%0" + (bytes.length << 1) + "X", bi ).toLowerCase();
    }

    public void close() {
        this.mBytes = null;
    }

    private byte[] mBytes;

    private SignGenerator() {
        Activity activity = UnityPlayer.currentActivity;

        Signature signatures;
        // API 28 and up read the signing info; older levels use the package's signatures field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            signatures = getSignatures(activity);
        else
            signatures = getSignaturesApiLevelBelow28(activity);

        if (signatures == null)
            return;

        byte[] bytes = signatures.toByteArray();
        if (bytes == null)
            return;

        /*
        * Get Certificate To Array
        * */
        final ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        CertificateFactory factory = null;
        try {
            // A failed lookup here, or a failed parse or encoding below, is swallowed and ends
            // construction with mBytes still null.
            factory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
        }
        if (factory == null)
            return;

        X509Certificate certificate = null;
        try {
            certificate = (X509Certificate)factory.generateCertificate(stream);
        } catch (CertificateException e) {
        }
        if (certificate == null)
            return;

        try {
            this.mBytes = certificate.getEncoded();
        } catch (CertificateEncodingException e) {
        }
    }

    private Signature getSignatures(Context context) {
        try {
            PackageInfo pack = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = pack.signingInfo;
            Signature[] history = signingInfo != null ? signingInfo.getSigningCertificateHistory() : null;
            // Takes the first entry of the signing certificate history. A missing signing info, an
            // empty history or an unknown package each give null.
            return (history != null && history.length > 0) ? history[0] : null;
        } catch(PackageManager.NameNotFoundException e) {}
        return null;
    }

    private Signature getSignaturesApiLevelBelow28(Context context) {
        try {
            PackageInfo pack = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is used when several are listed.
            return (pack.signatures != null && pack.signatures.length > 0) ?
                    pack.signatures[0] : null;
        } catch(PackageManager.NameNotFoundException e) {}
        return null;
    }
}
