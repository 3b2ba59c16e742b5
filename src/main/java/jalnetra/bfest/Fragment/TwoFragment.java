/*
 * Shows the reviews of one festival, stored in the "komentar" node of Firebase Realtime Database,
 * and lets a signed-in user add a rated review. onCreate reads the festival id and the database
 * reference. onCreateView binds the views and turns a change of the rating bar into a dialog that
 * writes a new KomenModel. getData runs on each onStart and after each submission. It reloads
 * every review for the festival, computes the average and the count, shows the user's own review
 * in its own block and lists all reviews horizontally. A shimmer placeholder runs until that read
 * succeeds or fails.
 */
package jalnetra.bfest.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalnetra.bfest.R;
import jalnetra.bfest.adapter.UlasanAdapter;
import jalnetra.bfest.model.KomenModel;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass showing the reviews of a festival.
 */
public class TwoFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Festival whose reviews are read and written; every query and every new review uses it.
     */
    private String idFestival;
    /**
     * Backing list for the review adapter, rebuilt on each getData call.
     */
    private ArrayList<KomenModel> list;
    private FirebaseAuth firebaseAuth;
    private DatabaseReference databaseKomen;
    private RecyclerView rvUlasan;
    private TextView tvAnjuran,tvUlasan,tvNamaUser,tvWaktu,tvRata2,tvJumlahRating;
    private RatingBar ratingBar,ratingPublish;
    private RecyclerView.Adapter adapter;
    private ImageView imgUser,imgUserPublish;
    private LinearLayout linear1,linear2;

    public TwoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying idFestival, since they are read here without a check.
        idFestival =  getArguments().getString("idFestival");
        firebaseAuth = FirebaseAuth.getInstance();
        // One reference serves both the reads in getData and the writes from the dialog.
        databaseKomen = FirebaseDatabase.getInstance().getReference().child("komentar");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        tvAnjuran = view.findViewById(R.id.anjuran);
        imgUserPublish = view.findViewById(R.id.imgUser1);
        imgUser = view.findViewById(R.id.imgUser);
        tvNamaUser = view.findViewById(R.id.namaUser);
        tvUlasan = view.findViewById(R.id.tvUlasan);
        tvWaktu = view.findViewById(R.id.tvWaktu);
        tvRata2 = view.findViewById(R.id.tvRata2);
        tvJumlahRating = view.findViewById(R.id.tvJumlahRating);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        // Signed-out users keep the layout's default image in imgUser.
        if (firebaseAuth.getCurrentUser() != null) {
            Picasso.get().load(firebaseAuth.getCurrentUser().getPhotoUrl()).into(imgUser);
        }



        ratingBar = view.findViewById(R.id.rating);
        // A change to the rating bar starts the review flow, with the new value arriving as v.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float v, boolean b) {
                // Signed-out users get a toast asking them to log in first, and nothing is saved.
                if (firebaseAuth.getCurrentUser()!=null){
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    // Inflated with no parent because the dialog takes the view through setView
                    // and supplies its own container.
                    View promptsView = li.inflate(R.layout.user_input_dialog, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    alertDialogBuilder.setView(promptsView);

                    // Declared final so the button's anonymous listener can read the typed text at
                    // click time.
                    final EditText userInputDialogEditText = promptsView
                            .findViewById(R.id.userInputDialog);

                    RatingBar ratingDialog = promptsView
                            .findViewById(R.id.rating);

                    // The dialog's bar is only preset to v. Changes made to it in the dialog are
                    // not saved, because the rating saved is v.
                    ratingDialog.setRating(v);

                    // Not cancelable, so a back press or a tap outside cannot close it; only the
                    // two buttons can.
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("Kirim",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            // Save the review with the current date and time
                                            DateFormat jam = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                                            Calendar cal = Calendar.getInstance();
                                            // The date is stored as month-day-year with US
                                            // formatting, unlike the year-month-day form of
                                            // festival dates; the time uses 24-hour format in the
                                            // default locale.
                                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                            String tgl = sdf.format(cal.getTime());
                                            String waktu = jam.format(cal.getTime());
                                            String namaUser = firebaseAuth.getCurrentUser().getDisplayName();
                                            String email = firebaseAuth.getCurrentUser().getEmail();
                                            // push().getKey() creates a new child key on the
                                            // client without writing anything. setValue below
                                            // stores the review under that key, so each submission
                                            // becomes a separate entry.
                                            String idKomen = databaseKomen.push().getKey();
                                            String ulasan = userInputDialogEditText.getText().toString();
                                            KomenModel model = new KomenModel(idKomen,idFestival,email,namaUser,ulasan
                                                    ,tgl,waktu,v);

                                            // The write is asynchronous, and its result is not
                                            // observed here.
                                            databaseKomen.child(idKomen).setValue(model);

                                            // Hides the rating input and reloads the reviews.
                                            setelahKomen(namaUser,ulasan,v);
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            // Cancel closes the dialog without writing; the rating
                                            // bar keeps the value the user picked.
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                } else {
                    Toast.makeText(getActivity(),"Mohon login terlebih dahulu untuk memberi ulasan",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows the stored rating of the user's own review, set in getData.
        ratingPublish = view.findViewById(R.id.rating_publish);

        rvUlasan = view.findViewById(R.id.rvUlasan);

        list = new ArrayList<>();
        // Containers for the user's own review; getData makes them visible once it finds that
        // review.
        linear1 = view.findViewById(R.id.linear1);
        linear2 = view.findViewById(R.id.linear2);

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the reviews every time the fragment starts, so returning to it shows reviews
        // added in the meantime.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stops the placeholder animation while the fragment is not in the foreground; onResume
        // starts it again.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Hides the input row right after a submission instead of waiting for getData to find the new
     * review.
     */
    private void setelahKomen(String namaUser,String ulasan,Float rate){
        ratingBar.setVisibility(View.GONE);
        imgUser.setVisibility(View.GONE);
        tvAnjuran.setVisibility(View.GONE);
        getData();
    }

    public void getData(){
        // One-shot read of all reviews whose idFestival equals this fragment's id; it does not
        // listen for later changes.
        databaseKomen.orderByChild("idFestival").equalTo(idFestival).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared because getData can run several times against the same list.
                list.clear();
                Float totalRating = 0.0f;

                // false when the festival has no reviews yet.
                if (dataSnapshot.exists()) {
                    int i = 0;
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        KomenModel model = postSnapshot.getValue(KomenModel.class);

                        // The signed-in user's own review is shown separately and hides the rating input
                        if (firebaseAuth.getCurrentUser()!=null && model.getEmail().equals(firebaseAuth.getCurrentUser().getEmail())){
                            // Hiding the input row means a user who already has a review cannot
                            // start another one from here.
                            ratingBar.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            tvAnjuran.setVisibility(View.GONE);
                            Picasso.get().load(firebaseAuth.getCurrentUser().getPhotoUrl()).into(imgUserPublish);
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.VISIBLE);
                            tvUlasan.setVisibility(View.VISIBLE);
                            tvNamaUser.setText(model.getNamaUser());
                            tvUlasan.setText(model.getUlasan());
                            ratingPublish.setRating(model.getRating());
                        }


                        // The user's own review also counts toward the total and the count.
                        totalRating = totalRating + model.getRating();
                        i++;

                        list.add(model);
                    }

                    // The pattern keeps at most one decimal digit and omits it when it is zero.
                    // Example: ratings 4, 5 and 5 give 14 / 3 = 4.67, shown as "4.7" with "dari
                    // 3"; ratings 4 and 4 give 4.0, shown as "4".
                    DecimalFormat df = new DecimalFormat(".#");

                    // i is at least 1 here because the snapshot exists, so the division never has
                    // a zero divisor.
                    tvRata2.setText(df.format(totalRating.doubleValue() / i));
                    tvJumlahRating.setText("dari " + i);

                    // A new adapter is built for each load, around the refilled list.
                    adapter = new UlasanAdapter(list, getActivity());
                    LinearLayoutManager myLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                    rvUlasan.setAdapter(adapter);
                    rvUlasan.setLayoutManager(myLinearLayoutManager);
                    // A list hidden while there were no reviews shows again.
                    rvUlasan.setVisibility(View.VISIBLE);


                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                } else {
                    // With no reviews the list is hidden, and the average and count texts keep
                    // whatever they held before.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    rvUlasan.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read only the placeholder goes away; the list and the texts stay as
                // they were.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
