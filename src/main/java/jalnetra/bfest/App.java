/*
 * Registers in-app default values for three force-update keys with Firebase Remote Config when the
 * process starts. It then requests fresh values from the server and activates them only if that
 * fetch succeeds. The update URL default is a Play Store listing.
 */
package jalnetra.bfest;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {

    private static final String TAG = "App";

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaultConfig = new HashMap<>();

        // set default value.
        defaultConfig.put("force_update_required", false);
        defaultConfig.put("force_update_current_version", "1.0.1");
        defaultConfig.put("force_update_store_url",
                "https://play.google.com/store/apps/details?id=jalnetra.bfest&hl=en_US");
        // Defaults are registered before the fetch starts. Any read made before a fetch has been
        // activated then returns these values instead of empty ones.
        firebaseRemoteConfig.setDefaults(defaultConfig);


        // fetch the latest values from the config server.
        firebaseRemoteConfig.fetch(60) // cache expiration in seconds
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "remote config is fetched.");
                            // Fetched values stay pending until this call. If the fetch fails, the
                            // defaults or earlier activated values stay in effect.
                            firebaseRemoteConfig.activateFetched();
                        }
                    }
                });
    }
}
