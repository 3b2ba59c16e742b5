/*
 * Shows an event as a three-tab ViewPager under a toolbar and a backdrop image. A floating button
 * opens the system calendar editor prefilled with the event. onCreate copies the intent extras
 * into fields, and the nested adapter reads those fields when it builds each tab's arguments. The
 * fields are therefore set before setupViewPager runs. Tab 0 receives the summary data, tab 1 the
 * event id, and tab 2 the YouTube id.
 */
package jalnetra.bfest;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jalnetra.bfest.Fragment.OneFragment;
import jalnetra.bfest.Fragment.ThreeFragment;
import jalnetra.bfest.Fragment.TwoFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DetailFestivalTab extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    ImageView imgFoto;
    /**
     * Filled from the extras, or left null when there are none. The inner adapter reads these
     * fields directly.
     */
    String namaEvent, idEvent, lokasi, jam, alamat, tanggal, deskripsi, foto, bayar, youtube, url;
    /**
     * Begin time in epoch milliseconds, computed anew on each button click.
     */
    long time;
    String prioritas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_festival_tab);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            namaEvent = extras.getString("namaEvent");
            idEvent = extras.getString("idEvent");
            lokasi = extras.getString("lokasi");
            jam = extras.getString("jam");
            alamat = extras.getString("alamat");
            tanggal = extras.getString("tanggal");
            deskripsi = extras.getString("deskripsi");
            foto = extras.getString("foto");
            bayar = extras.getString("bayar");
            youtube = extras.getString("youtube");
            prioritas = extras.getString("prioritas");
            url = extras.getString("url");


        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(namaEvent);
        setSupportActionBar(toolbar);

        // setSupportActionBar on the line above makes this action bar available. Enabling the up
        // arrow shows a back affordance in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FloatingActionButton action_button_filter = findViewById(R.id.action_button_filter);
        action_button_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "hh" pattern is 12-hour and no AM/PM marker is given, so "07:00:00" parses
                // as 7 AM local time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
                try {
                    // "tanggal" must be year-month-day. A null or malformed value raises
                    // ParseException, which is caught, so no calendar screen opens.
                    Date mulai = simpleDateFormat.parse(tanggal + " 07:00:00");
                    time = mulai.getTime();
                    Calendar endTime = Calendar.getInstance();
                    // endTime is a plain copy of the begin time. Adding one hour below gives an 8
                    // AM end for the 7 AM start.
                    endTime.setTimeInMillis(time);

                    // ACTION_EDIT with the calendar event item type asks a calendar app to open
                    // its event editor prefilled with these extras. The entry is also flagged
                    // all-day.
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setType("vnd.android.cursor.item/event");
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
                    // End is one hour (60*60*1000 = 3,600,000 ms) after the begin time.
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis() + 60 * 60 * 1000
                    );
                    intent.putExtra(CalendarContract.Events.TITLE, namaEvent);
                    intent.putExtra(CalendarContract.Events.DESCRIPTION, deskripsi);
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, lokasi);

                    // Sets the reminder flag on the prefilled calendar entry.
                    intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);

                    startActivity(intent);

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });

        imgFoto = findViewById(R.id.backdrop);
        Picasso.get().load(foto).into(imgFoto);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager) {
        // FragmentPagerAdapter keeps each created tab fragment in this activity's fragment
        // manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
    }

    /**
     * The page count comes from the three titles, and getItem builds positions 0 to 2. Any other
     * position would return null.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        String title[] = {"RINGKASAN", "ULASAN", "Video"};

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new OneFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("lokasi", lokasi);
                    bundle.putString("jam", jam);
                    bundle.putString("alamat", alamat);
                    bundle.putString("tanggal", tanggal);
                    bundle.putString("deskripsi", deskripsi);
                    bundle.putString("bayar", bayar);
                    bundle.putString("idFestival", idEvent);
                    bundle.putString("prioritas", prioritas);
                    bundle.putString("url", url);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new TwoFragment();
                    Bundle b = new Bundle();
                    b.putString("idFestival", idEvent);
                    fragment.setArguments(b);
                    break;
                case 2:
                    fragment = new ThreeFragment();
                    Bundle c = new Bundle();
                    c.putString("youtube", youtube);
                    fragment.setArguments(c);
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from the same array that sets the page count, so each page has a
            // title.
            return title[position];
        }
    }
}
