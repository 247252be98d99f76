// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// The stand-in's own state and settings: the signed-in account and the owned purchases live in
// the app's SharedPreferences "hms_standin"; the player comes from the system properties
// hms.playerId and hms.openId (defaults below). Billing never pays by itself.
package standin.hms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class HmsStandIn {
    private HmsStandIn() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
    }

    public static String playerId() {
        return System.getProperty("hms.playerId", "900086000001");
    }

    public static String openId() {
        return System.getProperty("hms.openId", "MDFAMTAwMjEwMDAx");
    }

    /** Base64 SHA-256 of the parts joined by "|": the signature a player's ids carry. */
    public static String sign(String... parts) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs on the main thread, where HMS delivers its results. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
