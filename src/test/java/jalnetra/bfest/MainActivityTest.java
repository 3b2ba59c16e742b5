/*
 * Launches MainActivity under Robolectric with Remote Config values set beforehand. With no values
 * it opens on Home, and the tab labels swap the fragment in R.id.container. The values
 * force_update_required and force_update_current_version decide whether a dialog sends the user to
 * force_update_store_url. Config must be activated before the activity is built, and every test
 * ends by activating an empty map so its values do not reach the next test.
 */
package jalnetra.bfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jalnetra.bfest.Fragment.Home;
import jalnetra.bfest.Fragment.Jadwal;
import jalnetra.bfest.Fragment.Tiket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Ui.reset();
    }

    @After
    public void emptyTheConfigServer() {
        // Fetching and activating an empty map clears what serverSays put there; the idle in
        // between runs the work the fetch posted before activateFetched is called.
        FirebaseRemoteConfig.getInstance().setServerValues(new HashMap<>());
        FirebaseRemoteConfig.getInstance().fetch(0);
        Ui.idle();
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    @Test
    public void launcherShowsHomeAndTheNavigationSwitchesScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing was put on the server in this test, so this URL with the package id comes from a
        // default.
        assertTrue(FirebaseRemoteConfig.getInstance().getString("force_update_store_url").contains("id=jalnetra.bfest"));
        assertTrue(shown(activity) instanceof Home);
        Ui.tap(activity, "Jadwal");
        assertTrue(shown(activity) instanceof Jadwal);
        Ui.tap(activity, "Tiket");
        assertTrue(shown(activity) instanceof Tiket);
        Ui.tap(activity, "Home");
        assertTrue(shown(activity) instanceof Home);
        // Neither the launch nor the three taps created a force-update dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void requiredUpdateToAnotherVersionOpensTheStore() {
        serverSays(true, "2.0.0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link is the server's value, not the default checked in the first test.
        assertEquals("https://store.example/bfest", intent.getDataString());
    }

    @Test
    public void noDialogWhenNotRequiredOrAlreadyThatVersion() {
        serverSays(false, "2.0.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // Required, but this is the version the test treats as installed, so again no dialog
        // appears; this null check also covers the first launch.
        serverSays(true, "1.0.1");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** What the config server holds, fetched and activated as App does before the launcher opens. */
    private static void serverSays(boolean required, String version) {
        Map<String, Object> values = new HashMap<>();
        values.put("force_update_required", required);
        values.put("force_update_current_version", version);
        values.put("force_update_store_url", "https://store.example/bfest");
        FirebaseRemoteConfig.getInstance().setServerValues(values);
        FirebaseRemoteConfig.getInstance().fetch(0).addOnCompleteListener(task ->
                FirebaseRemoteConfig.getInstance().activateFetched());
        // Runs the main looper so that the completion listener has activated the values before the
        // caller builds the activity.
        Ui.idle();
    }

    private static androidx.fragment.app.Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
