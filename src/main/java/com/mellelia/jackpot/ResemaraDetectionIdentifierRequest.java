/*
 * Reads the device's Widevine DRM unique id through MediaDrm and reports it, hex-encoded, to a
 * listener together with an int result kind. Each failure path reports an empty id with its own
 * kind. The MediaDrm object is released in finally, using the call suited to the API level.
 */
package com.mellelia.jackpot;

import android.media.MediaCrypto;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import java.util.UUID;

/**
 * GetResemaraDetectionId implementation.
 *
 * Device builtin widevine drm device id for Resemara Detection API.
 */
public class ResemaraDetectionIdentifierRequest {

    public ResemaraDetectionIdentifierRequest(Listener listener) {
        this.mListener = listener;
    }

    private static final String WIDEVINE_UUID_STRING = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";

    public void createResemaraDetectionId() {

        // [Note]
        // For API_Level_28
        // MediaDrm.close has been newly defined.

        MediaDrm mediaDrm = null;
        try {
            UUID widevineUuid = UUID.fromString(WIDEVINE_UUID_STRING);

            boolean isWidevineSupported = MediaCrypto.isCryptoSchemeSupported(widevineUuid);
            // Returns before MediaDrm is created, so finally has nothing to close.
            if (!isWidevineSupported) {
                sendMessage("", ResemaraDetectionIdResultKind.WideVineIDIsNotSupported);
                Log.d("[E] WIDEVINE IS NOT SUPPORTED");
                return;
            }

            mediaDrm = new MediaDrm(widevineUuid);
            final byte[] widevineDeviceUniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);

            String deviceUniqueIdStr = hexStr(widevineDeviceUniqueId);
            sendMessage(deviceUniqueIdStr, ResemaraDetectionIdResultKind.Succeeded);

        } catch (UnsupportedSchemeException e) {
            sendMessage("", ResemaraDetectionIdResultKind.MediaDrmUnsupportedSchemeException);
        } catch (Exception e) {
            // Any other failure, including a property read that throws, is reported as
            // UnknownError with an empty id.
            sendMessage("", ResemaraDetectionIdResultKind.UnknownError);
        } finally {
            if (mediaDrm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    closeMediaDrm(mediaDrm);
                }
                else {
                    closeMediaDrmApiLevelBelow28(mediaDrm);
                }
            }
        }
    }

    private void closeMediaDrmApiLevelBelow28(MediaDrm mediaDrm)
    {
        mediaDrm.release();
    }

    private void closeMediaDrm(MediaDrm mediaDrm)
    {
        mediaDrm.close();
    }

    private void sendMessage(String resemaraDetectionId, ResemaraDetectionIdResultKind resultKind) {

        // With no listener the result is dropped. Otherwise the listener is called synchronously
        // on the caller's thread.
        if (this.mListener == null) return;
        this.mListener.onReceived(resemaraDetectionId, resultKind.getKindInt());
    }

    private String hexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();

        for (byte val : b) {
            // Masking turns the signed byte into 0 to 255, so -1 becomes 255 and prints as ff. Two
            // digits per byte keep leading zeros.
            sb.append(String.format("%02x", val & 0xff));
        }
        return sb.toString();
    }

    private Listener mListener;
}
