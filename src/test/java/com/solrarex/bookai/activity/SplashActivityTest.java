/*
 * Drives SplashActivity under Robolectric against the local ApiServer. The tests cover a first
 * start reaching HomeActivity, the saved dark theme and ad id, a TEL link passing its number to
 * the home screen's lookup, the offline retry dialog, and the update dialog opening a URL. Each
 * test waits for the next started intent so the status request finishes inside that test.
 */
package com.solrarex.bookai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        // peek leaves the intent in the queue, so repeated calls in a wait loop keep seeing it.
        return shadowOf(app).peekNextStartedActivity();
    }

    @Test
    public void firstStartRegistersAndGoesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The status call is asynchronous; the started HomeActivity intent is the sign it
        // succeeded.
        idleUntil(() -> nextStarted() != null);

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Token and user code come from the server's reply and are stored by StatusCallback.
        assertFalse(G.getToken().isEmpty());
        assertFalse(G.userCode.isEmpty());
    }

    @Test
    public void savedDarkThemeAndTheAdIdAreApplied() throws Exception {
        // Set before the activity is built so the splash reads it during setup.
        G.preferences.edit().putBoolean("dark_theme", true).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // On a device the app's ApplicationInfo carries the manifest's meta-data; here it is asked for.
        splash.getApplicationInfo().metaData = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // The manifest carries "unset" until setAdMobAppId replaces it.
        assertEquals("unset", splash.getApplicationInfo().metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));
        splash.setAdMobAppId("ca-app-pub-test");
        assertEquals("ca-app-pub-test", splash.getApplicationInfo().metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));
        // Waits for navigation so the pending status request does not finish during a later test.
        idleUntil(() -> nextStarted() != null);
    }

    @Test
    public void telLinkNumberIsLookedUpOnTheHomeScreen() {
        // The scheme is upper-case TEL, so the splash must accept it regardless of case.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("TEL:09121234567"));
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // The number is taken during setup, before any server reply.
        assertEquals("09121234567", G.phoneNumber);
        idleUntil(() -> nextStarted() != null);

        // Passing the started intent builds HomeActivity as the splash launched it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
        assertEquals("09121234567", ((TextView) home.findViewById(R.id.edtPhone)).getText().toString());
        TextView result = home.findViewById(R.id.txtResult);
        // The home screen looks the number up by itself and shows the server's name for it.
        idleUntil(() -> result.getText().toString().equals("علی رضایی"));
    }

    @Test
    public void offlineShowsRetryDialogAndRetryGoesOn() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the splash treat the device as offline before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog uses the app's own layout ids rather than an AlertDialog.
        assertTrue(((TextView) dialog.findViewById(R.id.txtContent)).getText().toString().contains("اینترنت"));
        assertEquals("بررسی مجدد", ((TextView) dialog.findViewById(R.id.txtBtnSuccess)).getText().toString());
        assertEquals("بستن برنامه", ((TextView) dialog.findViewById(R.id.txtBtnCancel)).getText().toString());

        // Connectivity is restored before the click, so the retry succeeds and the flow reaches
        // HomeActivity.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.txtBtnSuccess).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> nextStarted() != null);
    }

    @Test
    public void olderVersionShowsUpdateDialogThatOpensTheUrl() {
        // The server reports a newer version, so its status reply asks for an update.
        server.setNewestVersion("1.0.13");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The splash stays open while the update dialog shows.
        assertFalse(splash.isFinishing());
        // The positive button is expected to start an ACTION_VIEW intent for an https URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> nextStarted() != null);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().startsWith("https://"));
    }
}
