/*
 * Shows one festival's details, passed in through its arguments, and offers an action button that
 * depends on sign-in and on the event's priority value. onCreate copies the argument strings into
 * fields. onCreateView writes them into the layout and reformats the date. It then wires the
 * button to either the invitation request form or the ticket screen, passing along the event id or
 * the url.
 */
package jalnetra.bfest.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jalnetra.bfest.BeliTiket;
import jalnetra.bfest.FormRequestUndangan;
import jalnetra.bfest.R;

import com.google.firebase.auth.FirebaseAuth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass showing the details of a festival.
 */
public class OneFragment extends Fragment {
    FirebaseAuth firebaseAuth;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate; any key missing from the bundle leaves its field
     * null.
     */
    private String mParam1, mParam2, desc, alamat, bayar, jam, tanggal, lokasi, prioritas, idFestival, url;

    private OnFragmentInteractionListener mListener;

    public OneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Details reach this fragment only through arguments set by the caller, under the keys
        // read below.
        if (getArguments() != null) {
            lokasi = getArguments().getString("lokasi");
            jam = getArguments().getString("jam");
            alamat = getArguments().getString("alamat");
            tanggal = getArguments().getString("tanggal");
            desc = getArguments().getString("deskripsi");
            bayar = getArguments().getString("bayar");
            idFestival = getArguments().getString("idFestival");
            prioritas = getArguments().getString("prioritas");
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_one, container, false);

        TextView tvLokasi = view.findViewById(R.id.tvLokasi);
        TextView tvTanggal = view.findViewById(R.id.tvTanggal);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        TextView tvJam = view.findViewById(R.id.tvJam);
        TextView tvAlamat = view.findViewById(R.id.tvAlamat);
        TextView tvBayar = view.findViewById(R.id.tvBayar);
        TextView tvAnjuran = view.findViewById(R.id.anjuran);
        ImageView imgUser = view.findViewById(R.id.imgUser);
        RatingBar rating = view.findViewById(R.id.rating);
        Button btnMinta = view.findViewById(R.id.btnMinta);

        // tanggal is expected in year-month-day form. parse throws ParseException for other text
        // and NullPointerException when tanggal is null, and either case leaves date null.
        SimpleDateFormat original = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = original.parse(tanggal);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatTd = new SimpleDateFormat("dd MMMM yyyy");
        // A parsed value is shown as a two-digit day, the full month name in the default locale
        // and a four-digit year; otherwise the raw tanggal string is shown unchanged.
        String text = date == null ? tanggal : formatTd.format(date);

        tvLokasi.setText(lokasi);
        tvTanggal.setText(text);
        tvDesc.setText(desc);
        tvJam.setText(jam);
        tvAlamat.setText(alamat);
        tvBayar.setText(bayar);

        // getCurrentUser is read once, while the view is built, so the button reflects the sign-in
        // state at that moment only.
        firebaseAuth = FirebaseAuth.getInstance();

        // Priority "1" requests an invitation, "2" buys a ticket
        if (firebaseAuth.getCurrentUser() == null) {
            // Signed-out users get no button, whatever the priority.
            btnMinta.setVisibility(View.GONE);
        } else if (prioritas.equals("1")){
            btnMinta.setVisibility(View.VISIBLE);
            btnMinta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    // The request form receives the festival id under the key idEvent, not
                    // idFestival.
                    mBundle.putString("idEvent",idFestival);
                    Intent intent = new Intent(getActivity(), FormRequestUndangan.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
        } else if (prioritas.equals("2")){
            btnMinta.setVisibility(View.VISIBLE);
            // Only the ticket case relabels the button; the invitation case keeps the label from
            // the layout.
            btnMinta.setText("Beli Tiket");
            btnMinta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    // The ticket screen receives the festival's url under the key url.
                    mBundle.putString("url",url);
                    Intent intent = new Intent(getActivity(), BeliTiket.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
        } else {
            // Any priority value other than "1" or "2" hides the button.
            btnMinta.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Forwards uri only while a listener is set.
     */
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
        // Dropping the listener on detach keeps the fragment from holding on to it after it leaves
        // its host.
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
