/*
 * Drives the festival detail screen through Robolectric the way a user reaches it. Each test seeds
 * one festival, launches MainActivity, taps the festival on Home and works with the activity that
 * tap starts. setUp resets the shared Ui state so that no test sees another's data or sign-in. The
 * tests cover the tab titles, the calendar intent, the invitation request and its checks, which
 * button each prioritas value shows, and the review tab's rating, average, panel and video.
 */
package jalnetra.bfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.marlonlom.utilities.timeago.TimeAgo;
import com.google.firebase.database.DataSnapshot;

import jalnetra.bfest.Fragment.ThreeFragment;
import jalnetra.bfest.Fragment.TwoFragment;
import jalnetra.bfest.model.FormModel;
import jalnetra.bfest.model.KomenModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** A festival opened from Home: its tabs, the calendar button, the request, ticket and review paths. */
@RunWith(RobolectricTestRunner.class)
public class FestivalTest {

    /**
     * Five days ahead, inside Home's range of today to sixty days, so the festival is listed and
     * can be tapped.
     */
    private final String tanggal = Ui.day(5);

    @Before
    public void setUp() {
        Ui.reset();
    }

    /** Home, then a tap on the festival, as a user opens it. */
    private Activity open(String prioritas) throws Exception {
        // prioritas decides the detail page's button. In these tests "1" gives the invitation
        // request, "2" gives Beli Tiket and "0" gives no request button.
        Ui.put("festival/f", Ui.festival("f", "Festival F", tanggal, prioritas));
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home's lists fill only after Ui.idle, so the tap that looks for the row must come after
        // it.
        Ui.idle();
        Ui.tap(home, "Festival F");
        return Ui.next(home);
    }

    @Test
    public void festivalOpensWithItsTitleAndThreeTabs() throws Exception {
        Activity detail = open("1");
        assertTrue(detail instanceof DetailFestivalTab);
        assertEquals("Festival F", ((AppCompatActivity) detail).getSupportActionBar().getTitle());
        for (String tab : new String[]{"RINGKASAN", "ULASAN", "Video"}) {
            assertTrue(Ui.texts(detail.findViewById(R.id.tabs)).contains(tab));
        }
    }

    @Test
    public void calendarButtonOpensTheEditorWithTheFestival() throws Exception {
        Activity detail = open("1");
        detail.findViewById(R.id.action_button_filter).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        // The begin time is the festival date at 07:00 local time, parsed with the same pattern,
        // so both sides are that day's 07:00 in epoch milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(tanggal + " 07:00").getTime(),
                intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Festival F", intent.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Deskripsi f", intent.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertEquals("Lokasi f", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void invitationRequestIsWrittenForTheSignedInUser() throws Exception {
        Ui.signIn("ani@mail.example");
        // The three strings must reach the stored request as nama, alamat and noId, as the
        // assertions below check.
        Activity form = Ui.sendRequest(open("1"), "Ani", "Jl. Mawar 1", "3201");

        DataSnapshot requests = Ui.read("request");
        // After a reset only this one request exists, so the first child is the one just written.
        FormModel request = requests.getChildren().iterator().next().getValue(FormModel.class);
        assertEquals("f", request.getIdEvent());
        assertEquals("ani@mail.example", request.getEmail());
        assertEquals("Ani", request.getNama());
        assertEquals("Jl. Mawar 1", request.getAlamat());
        assertEquals("3201", request.getNoId());
        assertEquals("Permintaan undangan terkirim", ShadowToast.getTextOfLatestToast());
        // kirim calls finish right after the write, so the form is already finishing.
        assertTrue(form.isFinishing());
    }

    @Test
    public void formRefusesAnEmptyField() throws Exception {
        Ui.signIn("ani@mail.example");
        // An empty address alone is enough to refuse the whole request.
        Activity form = Ui.sendRequest(open("1"), "Ani", "", "3201");

        assertEquals("Mohon lengkapi semua data", ShadowToast.getTextOfLatestToast());
        assertFalse(Ui.read("request").exists());
        assertFalse(form.isFinishing());
    }

    @Test
    public void prioritasTwoBuysTheTicketAtTheFestivalsPage() throws Exception {
        Ui.signIn("ani@mail.example");
        Activity detail = open("2");
        Ui.tap(detail, "Beli Tiket");
        Activity page = Ui.next(detail);
        assertTrue(page instanceof BeliTiket);
        // The festival's ticket address reaches BeliTiket's WebView unchanged through the url
        // extra.
        assertEquals("https://tiket.example/f", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void noButtonForAnotherPrioritasOrWhenSignedOut() throws Exception {
        Ui.signIn("ani@mail.example");
        assertEquals(View.GONE, open("0").findViewById(R.id.btnMinta).getVisibility());
        // After the reset no user is signed in, so this checks a prioritas "1" festival viewed
        // while signed out.
        Ui.reset();
        assertEquals(View.GONE, open("1").findViewById(R.id.btnMinta).getVisibility());
    }

    @Test
    public void signedInUserSendsAReview() throws Exception {
        Ui.signIn("ani@mail.example");
        View reviews = page(open("1"), TwoFragment.class);
        ((RatingBar) reviews.findViewById(R.id.rating)).setRating(4);
        // Setting a rating while signed in opens the review dialog, which is the latest
        // AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText("Seru");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the write and the reviews' re-read finish before the checks.
        Ui.idle();

        KomenModel review = Ui.read("komentar").getChildren().iterator().next().getValue(KomenModel.class);
        assertEquals("f", review.getIdFestival());
        assertEquals("ani@mail.example", review.getEmail());
        assertEquals("Seru", review.getUlasan());
        assertEquals(4f, review.getRating(), 0);
        // Once the user has reviewed, their own panel shows and the rating bar hides; one review
        // makes the count read "dari 1".
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.linear1).getVisibility());
        assertEquals(View.GONE, reviews.findViewById(R.id.rating).getVisibility());
        assertEquals("dari 1", text(reviews, R.id.tvJumlahRating));
    }

    @Test
    public void reviewsAverageTheirRatingsAndTheUsersOwnFillsItsPanel() throws Exception {
        // The last 12:30 that has passed: the 12-hour clock would put it twelve hours earlier.
        Calendar noon = Calendar.getInstance();
        // Going back 12h30m and then setting 12:30 on that day gives today's 12:30 if it has
        // passed, else yesterday's. Example: at 14:00 this steps to 01:30 today and sets 12:30
        // today. At 09:00 it steps to 20:30 yesterday and sets 12:30 yesterday.
        noon.add(Calendar.MINUTE, -(12 * 60 + 30));
        noon.set(noon.get(Calendar.YEAR), noon.get(Calendar.MONTH), noon.get(Calendar.DATE), 12, 30, 0);
        // Milliseconds are zeroed so the moment equals the stored date plus "12:30:00" exactly,
        // the same moment the expected TimeAgo text is computed from.
        noon.set(Calendar.MILLISECOND, 0);
        Map<String, Object> atNoon = review("k1", "ani@mail.example", 4);
        // Stored month-first without zero padding, the same pattern the default review date
        // follows.
        atNoon.put("tanggal", new SimpleDateFormat("M-dd-yyyy").format(noon.getTime()));
        atNoon.put("jam", "12:30:00");
        Ui.put("komentar/k1", atNoon);
        review("k2", "budi@mail.example", 5);
        review("k3", "citra@mail.example", 5);
        // The idFestival field is changed to "lain" and the review stored again, so this rating of
        // 1 must not count in f's average.
        Map<String, Object> otherFestival = review("k4", "budi@mail.example", 1);
        otherFestival.put("idFestival", "lain");
        Ui.put("komentar/k4", otherFestival);
        Ui.signIn("ani@mail.example");
        View reviews = page(open("1"), TwoFragment.class);

        // k1 to k3 give (4 + 5 + 5) / 3 = 4.67, shown to one decimal as "4.7". k4 belongs to
        // another festival and is left out.
        assertEquals("4.7", text(reviews, R.id.tvRata2));
        assertEquals("dari 3", text(reviews, R.id.tvJumlahRating));
        // The signed-in user's own review, k1, fills the panel even though others reviewed too.
        assertEquals("Ulasan k1", text(reviews, R.id.tvUlasan));
        // The noon review's row shows TimeAgo's relative text for its exact moment.
        assertTrue(Ui.texts(reviews.findViewById(R.id.rvUlasan)).contains(TimeAgo.using(noon.getTimeInMillis())));
        assertEquals(View.GONE, reviews.findViewById(R.id.rating).getVisibility());
    }

    @Test
    public void signedOutRatingAsksToLogIn() throws Exception {
        View reviews = page(open("1"), TwoFragment.class);
        ((RatingBar) reviews.findViewById(R.id.rating)).setRating(3);
        assertEquals("Mohon login terlebih dahulu untuk memberi ulasan", ShadowToast.getTextOfLatestToast());
        // Signed out, the toast is the only response and no dialog opens.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void videoTabEmbedsTheFestivalsVideo() throws Exception {
        Activity detail = open("1");
        Ui.tap(detail, "Video");
        WebView video = page(detail, ThreeFragment.class).findViewById(R.id.webView);
        // The embed URL ends right after the festival's video id, as the closing quote in the
        // expected text shows.
        assertTrue(shadowOf(video).getLastLoadData().data.contains("https://www.youtube.com/embed/vidf\""));
    }

    /**
     * Builds a review of festival f and stores it at komentar/<id> at once. A caller that changes
     * fields afterwards must put it again, as the test does for k1 and k4.
     */
    private static Map<String, Object> review(String id, String email, float rating) {
        Map<String, Object> review = new HashMap<>();
        review.put("idKomen", id);
        review.put("idFestival", "f");
        review.put("email", email);
        review.put("namaUser", "User " + email);
        review.put("ulasan", "Ulasan " + id);
        review.put("tanggal", "12-01-2026");
        review.put("jam", "10:00:00");
        review.put("rating", rating);
        Ui.put("komentar/" + id, review);
        return review;
    }

    /**
     * Finds the attached fragment of the given type in the detail activity and returns its view.
     * It fails the test if none is attached.
     */
    private static View page(Activity detail, Class<? extends Fragment> type) {
        for (Fragment fragment : ((AppCompatActivity) detail).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
