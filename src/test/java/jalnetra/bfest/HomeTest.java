/*
 * Checks Home's two festival lists against seeded festival data. The earliest upcoming festival
 * fills the top list with its day, month name, name and location, and later ones fill the near
 * list in date order. Only dates from today to sixty days ahead appear. A date that fails to parse
 * is displayed as stored, both on Home and on the page a tap opens.
 */
package jalnetra.bfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Ui.reset();
    }

    @Test
    public void homeShowsTheFirstFestivalOnTopAndTheRestNear() {
        String first = Ui.day(3);
        Ui.put("festival/b", Ui.festival("b", "Festival B", Ui.day(20), "1"));
        // Stored after B yet dated earliest, so the top slot must follow the date, not the storing
        // order.
        Ui.put("festival/a", Ui.festival("a", "Festival A", first, "1"));
        Ui.put("festival/c", Ui.festival("c", "Festival C", Ui.day(40), "1"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();

        // first is yyyy-MM-dd, so characters 5 to 7 hold the month number and 8 onward the day.
        // DateFormatSymbols gives the default locale's month name for that number, minus one for
        // its zero-based index.
        String month = new DateFormatSymbols().getMonths()[Integer.parseInt(first.substring(5, 7)) - 1];
        assertEquals(Arrays.asList(first.substring(8), month, "Festival A", "Lokasi a"), Ui.texts(activity.findViewById(R.id.rvTopEvent)));
        assertEquals(Arrays.asList("Festival B", "Festival C"), names(activity.findViewById(R.id.rvNearEvent)));
        // The loading placeholder hides once the data has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void homeListsOnlyTodayToSixtyDaysAhead() {
        // Boundary cases: days -1 and 61 fall outside the range, while 0 and 60 are included.
        Ui.put("festival/yesterday", Ui.festival("yesterday", "Kemarin", Ui.day(-1), "1"));
        Ui.put("festival/today", Ui.festival("today", "Hari ini", Ui.day(0), "1"));
        Ui.put("festival/day60", Ui.festival("day60", "Hari ke-60", Ui.day(60), "1"));
        Ui.put("festival/day61", Ui.festival("day61", "Hari ke-61", Ui.day(61), "1"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();

        // With only today and day 60 left, the earlier one becomes the top event and the other the
        // only near one.
        assertEquals(Arrays.asList("Hari ini"), names(activity.findViewById(R.id.rvTopEvent)));
        assertEquals(Arrays.asList("Hari ke-60"), names(activity.findViewById(R.id.rvNearEvent)));
    }

    @Test
    public void aDateThatDoesNotParseIsShownAsStored() throws Exception {
        // Keeps the "yyyy-MM-" part of a date twenty days ahead and puts letters in place of the
        // day, so parsing fails while the month still matches.
        String top = Ui.day(20).substring(0, 8) + "xx";
        String near = Ui.day(20).substring(0, 8) + "xy";
        Ui.put("festival/x", Ui.festival("x", "Festival X", top, "1"));
        Ui.put("festival/y", Ui.festival("y", "Festival Y", near, "1"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();

        assertTrue(Ui.texts(activity.findViewById(R.id.rvTopEvent)).contains(top));
        assertTrue(Ui.texts(activity.findViewById(R.id.rvNearEvent)).contains(near));
        Ui.tap(activity, "Festival Y");
        // Ui.next gives the activity the tap started, and its whole view tree is searched for the
        // raw date text.
        assertTrue(Ui.texts(Ui.next(activity).getWindow().getDecorView()).contains(near));
    }

    /** The festival names that a list's rows show. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so rows scrolled off screen are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.namaEvent)).getText().toString());
        }
        return names;
    }
}
