/*
 * Checks the launch path and DashBoard under Robolectric: the launcher ends on DashBoard, its send
 * and receive buttons start SendActivity and ReceiverActivity for a result, and the shared app
 * list stays empty until the requested permissions are granted.
 */
package com.bribezo.shareme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bribezo.shareme.activities.model.DatabaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherEndsOnDashBoardWhoseButtonsOpenSendAndReceive() throws Exception {
        Activity screen = AppStart.launch();
        assertTrue(screen instanceof DashBoard);

        ShadowActivity dashBoard = shadowOf(screen);
        screen.findViewById(R.id.send_button).performClick();
        // Each click records one started-for-result intent and this call consumes it, so the next
        // call sees the receive intent rather than the send one.
        ShadowActivity.IntentForResult send = dashBoard.getNextStartedActivityForResult();
        assertEquals(SendActivity.class.getName(), send.intent.getComponent().getClassName());
        screen.findViewById(R.id.receive_button).performClick();
        Intent receive = dashBoard.getNextStartedActivityForResult().intent;
        assertEquals(ReceiverActivity.class.getName(), receive.getComponent().getClassName());
    }

    @Test
    public void dashBoardAsksForPermissionsAndBuildsTheListsOnceGranted() {
        // Clears the process-wide lists so apps loaded by an earlier test cannot be read here.
        DatabaseService.onDestroy();
        // AsyncTask background work then runs on the calling thread, so the lists are built by the
        // time the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dashBoard).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_VIDEO));
        assertTrue(DatabaseService.getInstance().getAppsList().isEmpty());

        // The grant is recorded on the application and the result is then delivered by hand, with
        // every requested permission marked granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        dashBoard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(DatabaseService.getInstance().getAppsList().isEmpty());
    }
}
