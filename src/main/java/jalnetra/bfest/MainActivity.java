/*
 * Hosts the app's three top-level screens in one container and swaps them from a bottom navigation
 * bar. Each selection builds a new fragment and replaces whatever the container held; Home is
 * shown on a fresh start. Once the UI is set up, cekUpdate compares the remote config's version
 * with this app's version name and may block the screen with an update dialog.
 */
package jalnetra.bfest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import jalnetra.bfest.Fragment.Home;
import jalnetra.bfest.Fragment.Jadwal;
import jalnetra.bfest.Fragment.Tiket;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The launcher: Home, the month schedule and the user's tickets behind a bottom navigation. It
 * asks for an update when the remote config that App sets requires one.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item other than the schedule and the tickets falls through to Home, so a new
                // menu item shows Home until it gets its own branch.
                if (item.getItemId() == R.id.navigation_jadwal) {
                    tampilkan(new Jadwal());
                } else if (item.getItemId() == R.id.navigation_tiket) {
                    tampilkan(new Tiket());
                } else {
                    tampilkan(new Home());
                }
                return true;
            }
        });
        // Only on a fresh start. After recreation the fragment manager restores the fragment last
        // shown, and replacing it here would discard that state.
        if (savedInstanceState == null) {
            tampilkan(new Home());
        }
        cekUpdate();
    }

    private void tampilkan(Fragment fragment) {
        // replace removes the current fragment, so every tab switch rebuilds its screen and
        // reloads its data. The transaction is not added to the back stack, so Back leaves the
        // activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Reads the values that App sets as defaults and the server may override. When an update is
     * required and the version there is not this app's, the dialog's button opens the store.
     */
    private void cekUpdate() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String versiTerbaru = remoteConfig.getString("force_update_current_version");
        final String url = remoteConfig.getString("force_update_store_url");
        String versiApp;
        try {
            // The version name is compared as a whole string, so "1.2" and "1.2.0" count as
            // different versions.
            versiApp = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name differs from any non-empty version on the server, so when an update is
            // required a failed lookup also leads to the dialog.
            versiApp = "";
        }
        // Both conditions are needed, so users already on the listed version are not prompted.
        // Example: required true, server version "2.0", app "1.9" shows the dialog; app "2.0" does
        // not.
        if (remoteConfig.getBoolean("force_update_required") && !versiTerbaru.equals(versiApp)) {
            // With cancel turned off, Back and taps outside do not close the dialog. The only way
            // on is the button, which opens the store URL through ACTION_VIEW.
            new AlertDialog.Builder(this)
                    .setTitle("Versi baru tersedia")
                    .setMessage("Mohon perbarui aplikasi ke versi " + versiTerbaru)
                    .setCancelable(false)
                    .setPositiveButton("Perbarui", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    })
                    .show();
        }
    }
}
