package com.solrarex.bookai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.fragments.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Runs the server stand-in at the app's base_url, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static ApiServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        }
        server.reset();
        G.phoneNumber = "";
    }

    @After
    public void dayTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The home activity of a known user, as after the splash. */
    public static HomeActivity startHome() {
        G.preferences.edit().putString("token", "demo-token").apply();
        G.userCode = "100001";
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The screen the home activity shows. */
    public static Fragment shown(HomeActivity home) {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Looks a number up on the home screen and returns what it shows. */
    public static String lookUp(HomeActivity home, String phone) {
        home.show(new Home());
        shown(home);
        ((EditText) home.findViewById(R.id.edtPhone)).setText(phone);
        home.findViewById(R.id.btnSearch).performClick();
        TextView result = home.findViewById(R.id.txtResult);
        idleUntil(() -> !result.getText().toString().startsWith("در حال"));
        return result.getText().toString();
    }

    /** Lets the main looper run what the server's replies post, until done holds. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
