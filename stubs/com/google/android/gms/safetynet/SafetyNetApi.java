// Stand-in for SafetyNet of Google Play services (play-services-safetynet, not served): the
// attestation response type, with the one member this plug-in reads.
package com.google.android.gms.safetynet;

public interface SafetyNetApi {
    abstract class AttestationResponse {
        public abstract String getJwsResult();
    }
}
