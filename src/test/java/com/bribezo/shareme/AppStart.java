/*
 * Runs the app's real entry path under Robolectric: launch resolves the package's launcher
 * activity, sets it up, reads the activity it started, builds that one visible and drains the main
 * looper. LaunchTest reuses launch; start draws the resulting decor view into a bitmap and walks
 * its view tree depth-first to print each shown text.
 */
package com.bribezo.shareme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a launcher would (the README's start command):
 * launches the manifest's launcher activity, follows it to the screen it opens, saves a
 * screenshot to target/start.png and prints the texts on screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Launches the manifest's MAIN/LAUNCHER activity and returns the screen it moves on to. */
    static Activity launch() throws Exception {
        // Restricting the intent to this package keeps other apps' launchers out of the query;
        // get(0) takes the first match and throws if the manifest declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, main).setup().get();
        // The launcher must start another activity during setup; otherwise this is null and
        // reading its component throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // visible attaches the window so the decor view gets a size, which the bitmap needs;
        // idling runs the work posted during startup.
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        View root = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on launch having laid the
        // screen out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; mkdirs creates target when it is absent.
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Buttons and EditTexts are TextViews too, so their labels and contents print; a view that
        // is not shown is skipped, and a TextView is never descended into.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
