/*
 * Runs the app under Robolectric against the local ApiServer. It follows the launcher activity and
 * each activity started after it until none is left. For every screen it prints the visible text
 * and saves a PNG under target/screens. Each step waits until the splash has moved on so that the
 * next started intent exists.
 */
package com.solrarex.bookai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrarex.bookai.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the server stand-in, then the manifest's launcher activity and
 * each activity it starts; prints what every screen shows and writes a picture of it to
 * target/screens. Run it with the command in the README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Screens are numbered from 1; the loop ends when no activity was started by the previous
        // one.
        for (int screen = 1; intent != null; screen++) {
            // The class name from the intent is loaded by reflection; asSubclass fails fast if it
            // is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // For any activity other than the splash the condition holds at once; a splash that
            // stays on a retry or update dialog never finishes, so idleUntil fails with "timed
            // out".
            idleUntil(() -> activity.isFinishing() || !(activity instanceof SplashActivity));
            show(activity, screen);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // visited once.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName() + "\n" + text);
        // Sized from the laid-out decor view; with the 360x640dp xhdpi qualifiers this is 720x1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first run; the same screen number and class name
        // overwrites the earlier picture.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    private static void collect(View view, StringBuilder text) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty TextViews are printed, in depth-first order, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
