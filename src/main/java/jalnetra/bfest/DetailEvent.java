/*
 * Shows one event from intent extras and lets a signed-in user rate and review it. It also lists
 * the event's reviews from the "komentar" database node. onCreate fills the views, formats the
 * date, and wires the rating bar to a dialog that pushes a KomenModel. It shows the
 * invitation-request button only to signed-in users whose event has prioritas "1". onStart runs
 * two one-shot reads. The first searches "request" by the user's email and swaps the button's
 * action for a "ticket already requested" toast when this event matches. The second loads reviews
 * by event id, hides the rating input if the user has already reviewed, and rebuilds the list
 * adapter.
 */
package jalnetra.bfest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalnetra.bfest.adapter.UlasanAdapter;
import jalnetra.bfest.model.FormModel;
import jalnetra.bfest.model.KomenModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DetailEvent extends AppCompatActivity {
    /**
     * The activity itself, used to obtain a LayoutInflater for the review dialog.
     */
    Context context = this;
    FirebaseAuth firebaseAuth;
    Button btnMinta;
    /**
     * databaseReference points at the "request" node and databaseKomen at "komentar". Both are
     * assigned in onCreate, which runs before onStart queries them.
     */
    DatabaseReference databaseReference, databaseKomen;
    /**
     * Hidden containers that become visible only when the signed-in user's own review is found in
     * onStart.
     */
    LinearLayout linear1, linear2;
    private RecyclerView.Adapter adapter;
    /**
     * Backs the review list. It is refilled on each onStart read and handed to a new
     * UlasanAdapter.
     */
    private ArrayList<KomenModel> list;
    private ImageView imgUser, imgUserPublish;
    private RatingBar ratingBar, ratingPublish;
    TextView tvAnjuran, tvNamaUser, tvUlasan, tvWaktu;
    private RecyclerView rvUlasan;
    /**
     * Event id from the extras. It filters reviews by "idFestival", matches existing requests, and
     * is stored on each new review.
     */
    String idEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_event);
        // The launching intent must carry extras. "prioritas" must also be non-null for signed-in
        // users, because it is compared with equals below.
        Bundle extras = getIntent().getExtras();
        String namaEvent = extras.getString("namaEvent");
        idEvent = extras.getString("idEvent");
        String lokasi = extras.getString("lokasi");
        String jam = extras.getString("jam");
        String alamat = extras.getString("alamat");
        String tanggal = extras.getString("tanggal");
        String deskripsi = extras.getString("deskripsi");
        String foto = extras.getString("foto");
        String bayar = extras.getString("bayar");
        String youtube = extras.getString("youtube");
        String prioritas = extras.getString("prioritas");


        TextView tvNamaEvent = findViewById(R.id.tvNamaEvent);
        TextView tvLokasi = findViewById(R.id.tvLokasi);
        TextView tvTanggal = findViewById(R.id.tvTanggal);
        TextView tvDesc = findViewById(R.id.tvDesc);
        TextView tvJam = findViewById(R.id.tvJam);
        TextView tvAlamat = findViewById(R.id.tvAlamat);
        TextView tvBayar = findViewById(R.id.tvBayar);
        tvAnjuran = findViewById(R.id.anjuran);
        imgUserPublish = findViewById(R.id.imgUser1);
        tvNamaUser = findViewById(R.id.namaUser);
        tvUlasan = findViewById(R.id.tvUlasan);
        tvWaktu = findViewById(R.id.tvWaktu);
        ratingPublish = findViewById(R.id.rating_publish);
        rvUlasan = findViewById(R.id.rvUlasan);
        list = new ArrayList<>();

        linear1 = findViewById(R.id.linear1);
        linear2 = findViewById(R.id.linear2);

        ratingBar = findViewById(R.id.rating);
        // Every rating change opens the review dialog with the chosen star value v.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float v, boolean b) {
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.user_input_dialog, null);
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(DetailEvent.this);
                // set user_input_dialog.xml to alertdialog builder
                mAlertDialog.setView(promptsView);
                final EditText userInputDialogEditText = promptsView.findViewById(R.id.userInputDialog);
                final RatingBar rating = promptsView.findViewById(R.id.rating);
                // The dialog's bar only displays v. The value saved on "Kirim" is v itself, so
                // stars changed inside the dialog are not stored.
                rating.setRating(v);

                // Set dialog message
                mAlertDialog.setCancelable(false).setPositiveButton("Kirim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        // The time is formatted as 24-hour HH:mm:ss in the default locale. The
                        // date is month-day-four-digit-year in Locale.US. Both come from the same
                        // Calendar instant, so they describe one moment.
                        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                        Calendar currentCal = Calendar.getInstance();
                        SimpleDateFormat dataTanggal = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

                        String tanggalIni = dataTanggal.format(currentCal.getTime());
                        String jamIni = dateFormat.format(currentCal.getTime());


                        // No null check is needed here because the rating bar is hidden when no
                        // one is signed in, so this dialog is only reachable by a signed-in user.
                        String namaUser = firebaseAuth.getCurrentUser().getDisplayName();
                        String emailUser = firebaseAuth.getCurrentUser().getEmail();
                        // push() creates a new unique key on the client. The same key is the child
                        // node name and the model's own id.
                        String idKomen = databaseKomen.push().getKey();
                        String ulasan = userInputDialogEditText.getText().toString();
                        KomenModel komenModel = new KomenModel(idKomen, idEvent, emailUser, namaUser, ulasan, tanggalIni, jamIni, v);
                        // The write has no completion listener. setelahKomen hides the input at
                        // once, and the review list is not reloaded until the next onStart.
                        databaseKomen.child(idKomen).setValue(komenModel);
                        setelahKomen();

                    }
                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closes the dialog without writing anything. The rating
                                        // bar keeps the star value that was chosen.
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = mAlertDialog.create();

                // show it
                alertDialog.show();
            }
        });

        imgUser = findViewById(R.id.imgUser);


        // Incoming dates are expected as year-month-day. If parsing fails, hasilFormat stays null
        // and the raw string is shown instead of the "dd MMM yyyy" form, whose month name uses the
        // default locale.
        SimpleDateFormat formatTanggal = new SimpleDateFormat("yyyy-MM-dd");
        Date hasilFormat = null;
        databaseReference = FirebaseDatabase.getInstance().getReference().child("request");
        databaseKomen = FirebaseDatabase.getInstance().getReference().child("komentar");
        try {
            hasilFormat = formatTanggal.parse(tanggal);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        String tanggalFormat = hasilFormat == null ? tanggal : dateFormat.format(hasilFormat);
        btnMinta = findViewById(R.id.btnMinta);
        firebaseAuth = FirebaseAuth.getInstance();
        // Signed-out users get no request button, rating bar, avatar or prompt text. onStart also
        // skips the request lookup for them.
        if (firebaseAuth.getCurrentUser() == null) {
            btnMinta.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            imgUser.setVisibility(View.GONE);
            tvAnjuran.setVisibility(View.GONE);
        } else {
            // Only prioritas "1" exposes the request button. It opens FormRequestUndangan with
            // just the event id. onStart may later replace this listener.
            if (prioritas.equals("1")) {
                btnMinta.setVisibility(View.VISIBLE);
                btnMinta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("idEvent", idEvent);
                        Intent pindah = new Intent(DetailEvent.this, FormRequestUndangan.class);

                        pindah.putExtras(bundle);
                        startActivity(pindah);
                    }
                });
            } else {
                btnMinta.setVisibility(View.GONE);
            }
        }

        ImageView imgEvent = findViewById(R.id.imgEvent);

        tvNamaEvent.setText(namaEvent);
        tvLokasi.setText(lokasi);
        tvTanggal.setText(tanggalFormat);
        tvDesc.setText(deskripsi);
        tvJam.setText(jam);
        tvAlamat.setText(alamat);
        tvBayar.setText(bayar);
        // fit() waits for the ImageView to be measured and scales to its size. centerCrop then
        // fills it and trims the overflow.
        Picasso.get().load(foto).fit().centerCrop().into(imgEvent);
        putarVideo(findViewById(R.id.webView), youtube);
    }

    /**
     * Embeds the YouTube video in the WebView; the festival's video tab embeds it the same way.
     */
    public static void putarVideo(WebView webView, String youtube) {
        // String.valueOf turns a missing id into the text "null". htmlEncode escapes characters
        // such as quotes, ampersands and angle brackets so the value is inserted as attribute text
        // in the iframe's src.
        String code = "<html><body><center><iframe width=\"100%\" height=\"315\" src=\"https://www.youtube.com/embed/" + TextUtils.htmlEncode(String.valueOf(youtube)) + "\" " +
                "frameborder=\"0\" allowfullscreen></iframe></center></body></html>";
        // Returning false keeps every navigation inside this WebView rather than passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // The embedded YouTube player needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadData(code, "text/html", "utf-8");


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both the avatar load and the request lookup need the signed-in user's profile.
        if (firebaseAuth.getCurrentUser() != null) {
            Picasso.get().load(firebaseAuth.getCurrentUser().getPhotoUrl()).into(imgUser);
            // Matches request records whose "email" child equals the user's email. The read runs
            // once per onStart.
            databaseReference.orderByChild("email").equalTo(firebaseAuth.getCurrentUser().getEmail()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot noteDataSnapshot : dataSnapshot.getChildren()) {
                            FormModel model = noteDataSnapshot.getValue(FormModel.class);
                            // A match only replaces the click action with a toast. Visibility is
                            // unchanged, so the button stays hidden when prioritas was not "1".
                            if (model.getIdEvent().equals(idEvent)) {
                                btnMinta.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Toast.makeText(DetailEvent.this, "Maaf anda sudah meminta tiket", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }

                        }


                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });

        }
        // Runs for signed-out users too, loading every review whose "idFestival" equals this
        // event's id.
        databaseKomen.orderByChild("idFestival").equalTo(idEvent).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // When no reviews exist, no adapter is set and the list keeps whatever it held
                // before.
                if (dataSnapshot.exists()) {
                    // Cleared first, so a return to the screen does not list the reviews twice.
                    list.clear();
                    for (DataSnapshot komenDataSnapshot : dataSnapshot.getChildren()) {

                        KomenModel komenModel = komenDataSnapshot.getValue(KomenModel.class);

                        if (firebaseAuth.getCurrentUser() != null) {
                            // The user's own review replaces the rating input with a read-only
                            // copy. If several reviews share the email, the last one read fills
                            // the fields.
                            if (komenModel.getEmail().equals(firebaseAuth.getCurrentUser().getEmail())) {
                                ratingBar.setVisibility(View.GONE);
                                imgUser.setVisibility(View.GONE);
                                tvAnjuran.setVisibility(View.GONE);

                                linear1.setVisibility(View.VISIBLE);
                                linear2.setVisibility(View.VISIBLE);
                                tvUlasan.setVisibility(View.VISIBLE);

                                tvNamaUser.setText(komenModel.getNamaUser());
                                tvUlasan.setText(komenModel.getUlasan());
                                ratingPublish.setRating(komenModel.getRating());
                            }
                        }
                        // Every review is added to the list, including the user's own.
                        list.add(komenModel);
                    }
                    // A fresh adapter is built each time, so the list always reflects this read
                    // only.
                    adapter = new UlasanAdapter(list, DetailEvent.this);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    rvUlasan.setAdapter(adapter);
                    rvUlasan.setLayoutManager(mLayoutManager);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * Hides the rating input right after a submission. The user's own review panel appears only
     * after the next onStart read finds it.
     */
    private void setelahKomen() {
        ratingBar.setVisibility(View.GONE);
        imgUser.setVisibility(View.GONE);
        tvAnjuran.setVisibility(View.GONE);
    }

}
