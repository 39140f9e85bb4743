/*
 * Shows the dashboard layout and wires two buttons that open SendActivity and ReceiverActivity for
 * a result, each under its own request code. It then starts a DataLoader, but only when every
 * permission that the running Android version needs is already held. If any permission is missing,
 * EasyPermissions asks for the whole set with a rationale. The user's answer comes back through
 * onRequestPermissionsResult, and on a grant EasyPermissions runs the annotated method again,
 * which now finds the permissions and starts the loader.
 */
package com.bribezo.shareme;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bribezo.shareme.activities.common.DataLoader;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The hub SplashActivity opens: Send and Receive start their screens for a result. Once the
 * runtime permissions Nearby and storage need are granted, the apps, video and photo sections are
 * built in the background.
 */
public class DashBoard extends AppCompatActivity {

    /**
     * RC_SEND and RC_RECEIVE differ, so a returned result can be matched to the screen that
     * produced it.
     */
    private static final int RC_SEND = 1;
    private static final int RC_RECEIVE = 2;
    private static final int RC_PERMISSIONS = 1025;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(DashBoard.this, SendActivity.class), RC_SEND);
            }
        });
        findViewById(R.id.receive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(DashBoard.this, ReceiverActivity.class), RC_RECEIVE);
            }
        });
        // Runs on every onCreate, recreation included, so with permissions held a new DataLoader
        // starts each time the activity is created.
        loadDataWithPermissions();
    }

    /**
     * Runs again through EasyPermissions once the request is granted.
     */
    @AfterPermissionGranted(RC_PERMISSIONS)
    private void loadDataWithPermissions() {
        String[] perms = requiredPermissions();
        // True only when every entry of perms is granted; if any one is missing, the full set is
        // requested again.
        if (EasyPermissions.hasPermissions(this, perms)) {
            new DataLoader(this).execute();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_rationale),
                    RC_PERMISSIONS, perms);
        }
    }

    /**
     * The list depends on the API level. API 33 and up gives 7 entries (location, three Bluetooth,
     * nearby Wi-Fi, images, video). API 31–32 gives 5 (location, three Bluetooth, external
     * storage). Below 31 gives 2 (location, external storage).
     */
    private String[] requiredPermissions() {
        List<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            perms.add(Manifest.permission.BLUETOOTH_SCAN);
            perms.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            perms.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms.add(Manifest.permission.NEARBY_WIFI_DEVICES);
            perms.add(Manifest.permission.READ_MEDIA_IMAGES);
            perms.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return perms.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what triggers the @AfterPermissionGranted rerun; without it a grant
        // would not restart loading.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
