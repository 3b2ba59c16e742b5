/*
 * Exercises the month schedule end to end against a local HTTP stub of the festival API. setUp
 * writes three festivals to a temporary JSON file, starts FestivalApiServer on a free port and
 * points EventParser at it through the bfest.api.url system property. tearDown stops the server
 * and clears the property. Tests open Jadwal from the launcher, tap a month, wait for ListBulan's
 * background fetch, then open an event's DetailEvent, covering the parser's results, empty and
 * failed loads, and the request and review paths.
 */
package jalnetra.bfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import jalnetra.bfest.parser.EventParser;
import jalnetra.bfest.stub.FestivalApiServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The month schedule: months, a month's events from the festival API, and an event's detail. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTest {

    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        Ui.reset();
        Map<String, Object> festivals = new LinkedHashMap<>();
        festivals.put("m3a", Ui.festival("m3a", "Festival Maret A", "2027-03-10", "1"));
        // Its day is letters, to check a date that doesn't parse. Its prioritas "2" leaves it
        // without a request button, as the last request test shows.
        festivals.put("m3b", Ui.festival("m3b", "Festival Maret B", "2027-03-xx", "2"));
        festivals.put("m5", Ui.festival("m5", "Festival Mei", "2027-05-01", "1"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("festival", festivals);
        Path file = Files.createTempFile("festivals", ".json");
        Files.write(file, new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        // The port is read back from the server, so passing 0 lets any free port be used.
        server = FestivalApiServer.start(0, file);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // EventParser takes its base URL from this property, as the tests that change it and then
        // get a different result show.
        System.setProperty("bfest.api.url", url);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so that later test classes are not pointed at a stopped server.
        System.clearProperty("bfest.api.url");
    }

    /** Jadwal in the launcher, then a tap on the month. */
    private static Activity month(String name, int events) throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(home, "Jadwal");
        Ui.tap(home, name);
        Activity month = Ui.next(home);
        RecyclerView list = month.findViewById(R.id.rvBulan);
        // For an expected count of zero the condition never holds, so the wait runs its full
        // course. That gives the background fetch time to finish before callers check the empty
        // list.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == events && events > 0);
        return month;
    }

    private static Activity event(String month, String name) throws Exception {
        // MARET, the only month passed here, has two events in the stub data.
        Activity list = month(month, 2);
        Ui.tap(list, name);
        return Ui.next(list);
    }

    @Test
    public void aMonthListsItsEventsAndAnEventOpensItsDetail() throws Exception {
        // A rating-4 review of m3a by another user, expected as the first row of the detail's
        // review list.
        Ui.put("komentar/k1", Map.of("idFestival", "m3a", "email", "budi@mail.example", "namaUser", "Budi",
                "ulasan", "Bagus", "tanggal", "3-10-2027", "jam", "10:00:00", "rating", 4));
        Activity month = month("MARET", 2);
        // The tapped row's month name becomes the title through the namaBulan extra.
        assertEquals("MARET", month.getTitle());
        // The list shows dates as stored, including the one that doesn't parse.
        assertTrue(Ui.texts(month.findViewById(R.id.rvBulan)).containsAll(List.of("Festival Maret A", "2027-03-10", "Festival Maret B", "2027-03-xx")));

        Ui.tap(month, "Festival Maret A");
        Activity detail = Ui.next(month);
        assertTrue(detail instanceof DetailEvent);
        assertTrue(Ui.texts(detail.getWindow().getDecorView()).containsAll(List.of(
                "Festival Maret A", "10 Mar 2027", "Lokasi m3a", "Alamat m3a", "Deskripsi m3a", "Gratis")));
        assertEquals("Bagus", ((TextView) ((RecyclerView) detail.findViewById(R.id.rvUlasan)).getChildAt(0)
                .findViewById(R.id.tvUlasan)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadData().data
                .contains("https://www.youtube.com/embed/vidm3a\""));
        // A date that doesn't parse is shown as stored.
        assertTrue(Ui.texts(event("MARET", "Festival Maret B").getWindow().getDecorView()).contains("2027-03-xx"));
    }

    @Test
    public void getEventPostsTheMonthAndGivesNullOnFailure() {
        // Month "5" yields exactly the one festival stored in month 05.
        JSONArray may = EventParser.getEvent("5");
        assertEquals(1, may.length());
        assertEquals("Festival Mei", may.optJSONObject(0).optString("namaFestival"));
        // A wrong path gives null, not an exception.
        System.setProperty("bfest.api.url", url + "nothing/");
        assertNull(EventParser.getEvent("5"));
        server.stop(0);
        // The property is restored, so this null comes from the stopped server, not from the path.
        System.setProperty("bfest.api.url", url);
        assertNull(EventParser.getEvent("5"));
    }

    @Test
    public void aMonthWithoutEventsShowsAnEmptyList() throws Exception {
        Activity month = month("FEBRUARI", 0);
        assertEquals(0, ((RecyclerView) month.findViewById(R.id.rvBulan)).getAdapter().getItemCount());
        // An empty month is not a failure, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerShowsAMessage() throws Exception {
        // Stopped first, so getEvent fails and ListBulan receives null.
        server.stop(0);
        Activity month = month("MARET", 0);
        // The toast is posted from the UI-thread hand-off after the background call fails, so it
        // needs its own wait.
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Gagal memuat event, periksa koneksi internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) month.findViewById(R.id.rvBulan)).getAdapter().getItemCount());
    }

    @Test
    public void signedOutTheEventOffersNoRequestNorRating() throws Exception {
        Activity detail = event("MARET", "Festival Maret A");
        // Signed out, the detail hides both the request button and the rating bar.
        assertEquals(View.GONE, detail.findViewById(R.id.btnMinta).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rating).getVisibility());
    }

    @Test
    public void signedInTheRequestFormOpensUntilARequestIsSent() throws Exception {
        Ui.signIn("ani@mail.example");
        Activity form = Ui.sendRequest(event("MARET", "Festival Maret A"), "Ani", "Jl. Mawar 1", "3201");
        // The detail page started the form with its event's id.
        assertEquals("m3a", form.getIntent().getStringExtra("idEvent"));

        Activity again = event("MARET", "Festival Maret A");
        // With a request already stored for this email and event, the button shows a toast and
        // starts nothing.
        Ui.tap(again, "Minta Undangan");
        assertEquals("Maaf anda sudah meminta tiket", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
        // Festival Maret B, with prioritas "2", has no request button even when signed in.
        assertEquals(View.GONE, event("MARET", "Festival Maret B").findViewById(R.id.btnMinta).getVisibility());
    }

    @Test
    public void theUsersOwnReviewFillsItsPanelAndIsListedOnceOnReturn() throws Exception {
        Ui.put("komentar/k1", Map.of("idFestival", "m3a", "email", "ani@mail.example", "namaUser", "Ani",
                "ulasan", "Meriah", "tanggal", "3-10-2027", "jam", "10:00:00", "rating", 5));
        Ui.signIn("ani@mail.example");
        Activity list = month("MARET", 2);
        Ui.tap(list, "Festival Maret A");
        // Built from the started intent through a controller, so the test can drive its lifecycle
        // below.
        ActivityController<DetailEvent> controller = Robolectric.buildActivity(DetailEvent.class,
                shadowOf(list).getNextStartedActivity()).setup();
        Ui.idle();
        Activity detail = controller.get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear1).getVisibility());
        assertEquals("Ani", ((TextView) detail.findViewById(R.id.namaUser)).getText().toString());
        assertEquals("Meriah", ((TextView) detail.findViewById(R.id.tvUlasan)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.rating).getVisibility());

        // Stopping and restarting runs onStart again. The review list must still hold the one
        // review, not a second copy.
        controller.pause().stop().restart().start().resume();
        Ui.idle();
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvUlasan)).getAdapter().getItemCount());
    }
}
