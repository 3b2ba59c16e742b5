/*
 * Static helpers shared by the tests and StartApp. Data goes in and out through FirebaseDatabase
 * and FirebaseAuth, and the screen is read by walking the view tree for shown TextViews. Taps and
 * started activities are followed as a user would follow them. Actions end by running the main
 * looper so that the work they posted is done before the caller checks the screen.
 */
package jalnetra.bfest;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does, and puts data in through the Firebase stand-ins. */
final class Ui {

    private Ui() {
    }

    /** Signed out, an empty database, and Picasso's provider, which Robolectric does not create. */
    static void reset() {
        FirebaseAuth.getInstance().signOut();
        // Null at the root removes the whole tree, so each test starts from an empty database.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static void signIn(String email) {
        // The display name is "User " plus the email, with no photo.
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser("User " + email, email, null));
    }

    static void put(String path, Object value) {
        // Slashes in path become nested children, as in "tiket/TKT-4/tanggal"; a null value
        // removes that node.
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    /** yyyy-MM-dd of today plus the given days. */
    static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, and the default time zone decides which day
        // is today.
        calendar.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** A festival as the "festival" node holds it, on the given date. */
    static Map<String, Object> festival(String id, String nama, String tanggal, String prioritas) {
        Map<String, Object> festival = new HashMap<>();
        festival.put("idFestival", id);
        festival.put("namaFestival", nama);
        festival.put("tanggal", tanggal);
        // Characters 5 and 6 of yyyy-MM-dd hold the month, parsed so that 03 is stored as "3"; a
        // shorter or differently formatted tanggal throws.
        festival.put("bulan", String.valueOf(Integer.parseInt(tanggal.substring(5, 7))));
        festival.put("lokasi", "Lokasi " + id);
        festival.put("deskripsi", "Deskripsi " + id);
        festival.put("jam", "19:00");
        festival.put("alamat", "Alamat " + id);
        festival.put("bayar", "Gratis");
        festival.put("youtube", "vid" + id);
        festival.put("prioritas", prioritas);
        festival.put("url", "https://tiket.example/" + id);
        return festival;
    }

    /** What the database holds at path, read as the app reads it. */
    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand back the snapshot; the result stays
        // null if the listener has not run by the end of idle().
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return result[0];
    }

    static void idle() {
        // Runs the tasks due now without moving the looper's clock, so delayed tasks wait; waitFor
        // and tap advance the clock.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (3 s at most), for work that comes back from another thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round. Each round gives 10 ms of looper time and 10
        // ms of real sleep, so 150 rounds give at most 1.5 s of each.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The texts of the shown TextViews below root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors to be visible. Buttons are TextViews, so
        // their labels count too, and a parent's text comes before its children's.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    static TextView findText(View root, String text) {
        // Only the whole text matches, and the first hit in depth-first order wins.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text as a user does: its clickable row, tab or button, or its list item. */
    static void tap(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" in " + texts(activity.getWindow().getDecorView()));
        }
        // Climbs to the nearest clickable ancestor but stops below an AdapterView, so a ListView
        // row gets an item click. RecyclerView is no AdapterView, so there the climb just looks
        // for a clickable row.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        ViewParent parent = view.getParent();
        if (!view.isClickable() && parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // A second of looper time lets delayed work run before the next check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** From an event's page: the invitation request form, filled in and sent. */
    static Activity sendRequest(Activity event, String nama, String alamat, String noId) throws ClassNotFoundException {
        tap(event, "Minta Undangan");
        Activity form = next(event);
        ((TextView) form.findViewById(R.id.etNama)).setText(nama);
        ((TextView) form.findViewById(R.id.etAlamat)).setText(alamat);
        ((TextView) form.findViewById(R.id.etNoId)).setText(noId);
        tap(form, "Kirim");
        return form;
    }

    /** Opens the screen of this app that the activity started last. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the intent off the queue. The intent must name a component; otherwise intent or
        // getComponent() is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent is passed along, so its extras reach the new activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }
}
