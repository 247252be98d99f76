// Stand-in for SafetyNet of Google Play services (play-services-safetynet, not served): only what
// this plug-in calls. The attestation service is Google's server and is not reachable here.
package com.google.android.gms.safetynet;

import android.app.Activity;

public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
