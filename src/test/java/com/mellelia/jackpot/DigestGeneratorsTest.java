/*
 * Checks both generators against fixed hex digests of two test inputs, an asset file and a signing
 * certificate. It also checks that a missing asset, a closed generator and a package without
 * signing info read as unavailable.
 */
package com.mellelia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class DigestGeneratorsTest {
    private JackpotActivity activity;

    @Before
    public void setUp() {
        // Each test starts with a created JackpotActivity; the signing test edits the info of its
        // package.
        activity = Robolectric.buildActivity(JackpotActivity.class).create().get();
    }

    @Test
    public void assetDigestInEachAlgorithm() {
        // One generator per index, all closed at the block's end.
        try (AssetsDigestGenerator md5 = AssetsDigestGenerator.open("data/sample.txt");
             AssetsDigestGenerator sha1 = AssetsDigestGenerator.open("data/sample.txt");
             AssetsDigestGenerator sha256 = AssetsDigestGenerator.open("data/sample.txt")) {
            // Index 0 gives 32 hex digits, 1 gives 40 and 2 gives 64, the sizes of MD5, SHA-1 and
            // SHA-256.
            assertEquals("30d0811e89b5530abbbb1daa1cd9d627", md5.get(0));
            assertEquals("bb04efb97905e6d7633a1b650c84c0d9df3c06d0", sha1.get(1));
            assertEquals("5c275d3434205971cd446b890a4ebb64284f8527206a82ac4e4bdd936988195c", sha256.get(2));
        }
    }

    @Test
    public void missingAssetIsUnavailable() {
        AssetsDigestGenerator generator = AssetsDigestGenerator.open("data/none.txt");
        assertFalse(generator.available());
        // No exception for a missing asset: get just answers null.
        assertNull(generator.get(0));
    }

    @Test
    public void signingCertificateDigest() throws Exception {
        byte[] cert;
        // A relative name, so the DER file is looked up beside this class in its package.
        try (InputStream in = getClass().getResourceAsStream("signing-cert.der")) {
            cert = in.readAllBytes();
        }
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature(cert)});
        PackageInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        // The app's own package now reports this single certificate, which SignGenerator.open
        // reads.
        info.signingInfo = signingInfo;

        SignGenerator generator = SignGenerator.open();
        assertEquals("5f629ae26f2fc1d3f8e8181753b70083", generator.get(0));
        assertEquals("ed358935983a9aa810f0f6a17b99c005a99bae3b86c8c66a3ad168db9d6fd960", generator.get(2));
        generator.close();
        assertNull(generator.get(0));

        info.signingInfo = null;
        assertFalse(SignGenerator.open().available());
    }
}
