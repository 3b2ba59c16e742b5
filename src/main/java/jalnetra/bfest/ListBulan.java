/*
 * Shows one month's events from the festival API. onCreate sets the month name as the title and
 * builds an empty list and adapter. It then starts a background thread that calls
 * EventParser.getEvent with the month id and posts the resulting JSONArray back to tampilkan on
 * the UI thread, where Gson maps it to JadwalModel rows.
 */
package jalnetra.bfest;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalnetra.bfest.adapter.ListBulanAdapter;
import jalnetra.bfest.model.JadwalModel;
import jalnetra.bfest.parser.EventParser;

import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One month's events, fetched with {@link EventParser} off the main thread. A row opens
 * DetailEvent.
 */
public class ListBulan extends AppCompatActivity {

    private ArrayList<JadwalModel> list;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bulan);
        Bundle extras = getIntent().getExtras();
        // Declared final so the background Runnable can capture it.
        final String idBulan = extras.getString("idBulan");
        setTitle(extras.getString("namaBulan"));

        RecyclerView rvBulan = findViewById(R.id.rvBulan);
        list = new ArrayList<>();
        adapter = new ListBulanAdapter(list, this);
        rvBulan.setLayoutManager(new LinearLayoutManager(this));
        rvBulan.setAdapter(adapter);

        // getEvent blocks on the network, so it runs on its own thread and hands back to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONArray hasil = EventParser.getEvent(idBulan);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // tampilkan touches views and the adapter, so it must run on the UI
                        // thread, not the fetching thread.
                        tampilkan(hasil);
                    }
                });
            }
        }).start();
    }

    private void tampilkan(JSONArray hasil) {
        // The tests show getEvent giving null for an unreachable server or a missing path, which
        // leads to this toast. An empty array is not null: it yields an empty list and no toast.
        if (hasil == null) {
            Toast.makeText(this, "Gagal memuat event, periksa koneksi internet", Toast.LENGTH_SHORT).show();
            return;
        }
        // The array goes through its JSON text so Gson can bind each object's fields to
        // JadwalModel. Rows keep the array's order.
        list.addAll(Arrays.asList(new Gson().fromJson(hasil.toString(), JadwalModel[].class)));
        adapter.notifyDataSetChanged();
    }
}
