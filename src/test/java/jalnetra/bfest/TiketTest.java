/*
 * Each test writes ticket nodes under tiket/<id>, signs in as an email or stays signed out, and
 * opens the Tiket tab of MainActivity. It then reads the screen as a user would: the shown texts
 * in layout order, the text a QR image decodes to, and the detail screen that tapping a ticket id
 * opens.
 */
package jalnetra.bfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My tickets: the signed-in user's tickets in the Tiket tab, and a ticket's detail. */
@RunWith(RobolectricTestRunner.class)
public class TiketTest {

    @Before
    public void setUp() {
        Ui.reset();
    }

    /**
     * Only id, email and status vary; the event name is "Festival " plus the id, so each row can
     * be told apart.
     */
    private static void ticket(String id, String email, String status) {
        Map<String, Object> ticket = new HashMap<>();
        ticket.put("email", email);
        ticket.put("idTiket", id);
        ticket.put("idEvent", "f1");
        ticket.put("kursi", "A12");
        ticket.put("jumlahOrang", 2);
        ticket.put("namaEvent", "Festival " + id);
        ticket.put("tanggal", "2027-03-10");
        ticket.put("bulan", "3");
        ticket.put("jam", "19:00");
        ticket.put("lokasi", "Semarang");
        ticket.put("status", status);
        ticket.put("jam_masuk", "2027-03-10 19:05");
        Ui.put("tiket/" + id, ticket);
    }

    private static Activity tickets() {
        // Ui.tap runs a second of looper time, so the work the tap posted has run when this
        // returns.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(home, "Tiket");
        return home;
    }

    /** The text that the QR code in the view encodes. */
    private static String qr(ImageView view) throws Exception {
        // Assumes the drawable is a BitmapDrawable; decode throws when it finds no QR code, which
        // fails the test.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, row after row with the width as stride, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void theUsersTicketsAreListedAndOpenWithTheirQrCode() throws Exception {
        ticket("TKT-1", "budi@mail.example", "1");
        // Another user's ticket; a count of one shows the list keeps only the signed-in email's
        // tickets.
        ticket("TKT-2", "lain@mail.example", "1");
        Ui.signIn("budi@mail.example");
        Activity home = tickets();
        RecyclerView list = home.findViewById(R.id.rvTiket);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row shows only name, date, place and id, with the stored yyyy-MM-dd date turned into
        // day, month name and year.
        assertEquals(List.of("Festival TKT-1", "10 March 2027", "Semarang", "TKT-1"), Ui.texts(list));
        assertEquals("TKT-1", qr(list.getChildAt(0).findViewById(R.id.foto)));

        Ui.tap(home, "TKT-1");
        Activity detail = Ui.next(home);
        assertTrue(detail instanceof DetailTiket);
        // containsAll ignores order. On this screen the date keeps its stored form, and
        // jumlahOrang, stored as a number, shows as "2".
        assertTrue(Ui.texts(detail.getWindow().getDecorView()).containsAll(List.of(
                "TKT-1", "2027-03-10 19:05", "Festival TKT-1", "2027-03-10", "19:00", "Semarang", "A12", "2")));
        // Status "1" shows the verified mark; the next test uses "0" to hide it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgVerified).getVisibility());
        assertEquals("TKT-1", qr(detail.findViewById(R.id.foto)));
    }

    @Test
    public void anUnusedTicketSaysSoWithoutTheVerifiedMark() throws Exception {
        ticket("TKT-3", "budi@mail.example", "0");
        Ui.signIn("budi@mail.example");
        Activity home = tickets();
        Ui.tap(home, "TKT-3");
        Activity detail = Ui.next(home);
        assertTrue(Ui.texts(detail.getWindow().getDecorView()).contains("Tiket belum Digunakan"));
        assertEquals(View.GONE, detail.findViewById(R.id.imgVerified).getVisibility());
    }

    @Test
    public void aTicketWithoutADateIsListedWithoutIt() {
        ticket("TKT-4", "budi@mail.example", "1");
        // Writing null removes the date field; the row then shows no date text, because Ui.texts
        // skips hidden and empty views.
        Ui.put("tiket/TKT-4/tanggal", null);
        Ui.signIn("budi@mail.example");
        assertEquals(List.of("Festival TKT-4", "Semarang", "TKT-4"), Ui.texts(tickets().findViewById(R.id.rvTiket)));
    }

    @Test
    public void signedOutTheTabAsksToLogInAndListsNothing() {
        ticket("TKT-1", "budi@mail.example", "1");
        // There is no signIn after Ui.reset, so no user is signed in; the ticket exists, yet the
        // list stays empty.
        Activity home = tickets();
        assertEquals("Mohon login terlebih dahulu untuk melihat tiket", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rvTiket)).getAdapter().getItemCount());
    }
}
