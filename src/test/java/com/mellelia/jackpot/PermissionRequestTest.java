/*
 * Drives the runtime-permission flow of PermissionRequest against a resumed JackpotActivity under
 * Robolectric. Each listener callback is recorded as a string in events, so the tests can assert
 * the exact order and content of the outcomes. A test starts a request with startRequestPermission
 * and then resolves it in one of three ways: by granting the permission beforehand, by dispatching
 * an answer through the activity, or by returning from the settings screen. The
 * shouldShowRequestPermissionRationale flag, set on the package manager before the request, after
 * it, or not at all, decides which explain type the listener is expected to receive.
 */
package com.mellelia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    private JackpotActivity activity;
    private ShadowActivity shadow;
    /**
     * Ordered log of callbacks. Tests compare it whole with List.of or index into it, so a
     * callback that fires twice or out of order fails them.
     */
    private final List<String> events = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void requestPermissionGranted() {
            events.add("granted");
        }

        @Override
        public void requestPermissionDenied() {
            events.add("denied");
        }

        @Override
        public void requestPermissionNeedExplain(int type, String permission) {
            // Encodes both the type and the permission, so one string comparison pins the explain
            // type and the permission it concerns.
            events.add("explain " + type + " " + permission);
        }
    };

    @Before
    public void setUp() {
        // The activity is taken through create, start and resume, so requests and
        // activities-for-result are started from a foreground activity.
        activity = Robolectric.buildActivity(JackpotActivity.class).create().start().resume().get();
        // The shadow exposes the last requested permission and the activities started for a
        // result, which the tests read back.
        shadow = shadowOf(activity);
    }

    @Test
    public void grantedPermissionIsReportedAtOnce() {
        // The permission is granted before the request, so no dialog is expected: granted must
        // already be logged when startRequestPermission returns, with no answer dispatched.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionRequest.getInstance().startRequestPermission(CAMERA, listener);
        assertEquals(List.of("granted"), events);
    }

    @Test
    public void askedPermissionGrantedByTheUser() {
        PermissionRequest.getInstance().startRequestPermission(CAMERA, listener);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The first request is expected to carry REQUEST_PERMISSION_FIRST, and the answer below
        // reuses that code.
        assertEquals(JackpotActivity.REQUEST_PERMISSION_FIRST, request.requestCode);
        assertEquals(CAMERA, request.requestedPermissions[0]);

        answer(request.requestCode, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("granted"), events);
    }

    @Test
    public void deniedOnceNeedsExplainThenFinalDenial() {
        PermissionRequest.getInstance().startRequestPermission(CAMERA, listener);
        // The rationale flag is set after the request but before the denial, which is expected to
        // yield the Normal type. Set before the request it yields AppFinish; never set, it yields
        // OpenSettings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(JackpotActivity.REQUEST_PERMISSION_FIRST, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("explain " + PermissionExplainType.Normal.getType() + " " + CAMERA), events);

        // The second ask uses REQUEST_PERMISSION_FINAL, and a denial under that code is expected
        // to end in denied instead of another explain.
        PermissionRequest.getInstance().requestPermission(CAMERA, JackpotActivity.REQUEST_PERMISSION_FINAL);
        answer(JackpotActivity.REQUEST_PERMISSION_FINAL, PackageManager.PERMISSION_DENIED);
        assertEquals("denied", events.get(1));
    }

    @Test
    public void interruptedRequestIsDenied() {
        PermissionRequest.getInstance().startRequestPermission(CAMERA, listener);
        // Empty permission and result arrays are what an interrupted dialog delivers, and the test
        // expects this to count as denied.
        activity.onRequestPermissionsResult(JackpotActivity.REQUEST_PERMISSION_FIRST, new String[0], new int[0]);
        assertEquals(List.of("denied"), events);
    }

    @Test
    public void rationaleAlreadyShownAsksTheAppToExplainAndFinish() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionRequest.getInstance().startRequestPermission(CAMERA, listener);
        assertEquals(List.of("explain " + PermissionExplainType.AppFinish.getType() + " " + CAMERA), events);
    }

    @Test
    public void settingsRoundTripChecksThePermissionAgain() {
        PermissionRequest.getInstance().startRequestPermission(CAMERA, listener);
        answer(JackpotActivity.REQUEST_PERMISSION_FIRST, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("explain " + PermissionExplainType.OpenSettings.getType() + " " + CAMERA), events);

        // openSettings is expected to start the application-details settings screen for a result,
        // which the shadow records.
        PermissionRequest.getInstance().openSettings();
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The first return has the permission still missing and expects denied. The second return
        // comes after the permission is granted and expects granted, so the permission is checked
        // again on every return.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("denied", events.get(1));

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionRequest.getInstance().openSettings();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("granted", events.get(2));
    }

    /** The user's answer to the request in flight, delivered as the framework delivers it. */
    private void answer(int requestCode, int result) {
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // dispatchRequestPermissionsResult is not public, so it is reached by reflection. Going
        // through it rather than calling onRequestPermissionsResult directly makes the activity
        // unpack the extras itself.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(Intent.class, data));
    }
}
