/*
 * Receives the outcome of one permission request from PermissionRequest.
 */
package com.mellelia.jackpot;

public interface PermissionListener {
    void requestPermissionGranted();
    void requestPermissionDenied();
    void requestPermissionNeedExplain(int type, String permission);
}
