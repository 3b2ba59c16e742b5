/*
 * Shows upcoming festivals from the "festival" node of Firebase Realtime Database in two lists.
 * onCreateView builds empty backing lists and the adapters that wrap them. Each onStart then runs
 * a one-shot query for events dated from today to 60 days ahead, fills those same lists in place,
 * and only then attaches the adapters and layout managers to the RecyclerViews. A shimmer
 * placeholder runs from onResume until that query succeeds or fails, and is then hidden.
 */
package jalnetra.bfest.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalnetra.bfest.R;
import jalnetra.bfest.adapter.NearEventAdapter;
import jalnetra.bfest.adapter.TopEventAdapter;
import jalnetra.bfest.model.JadwalModel;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Home#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Home extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private RecyclerView rvTopEvent, rvNearEvent;
    DatabaseReference databaseEvent;
    private RecyclerView.Adapter adapter, nearEventAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Backing list for the top event adapter; onDataChange puts at most one event in it, the
     * earliest one returned.
     */
    private ArrayList<JadwalModel> list;
    /**
     * Backing list for the near event adapter; it receives every returned event after the first,
     * so at most four under the query limit of five.
     */
    private ArrayList<JadwalModel> listEvent;
    private LinearLayoutManager topLayoutManager, nearLayoutManager;
    private ShimmerFrameLayout mShimmerViewContainer;

    public Home() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Home.
     */
    public static Home newInstance(String param1, String param2) {
        // Values travel in the arguments Bundle rather than in constructor parameters because the
        // framework recreates fragments through the empty constructor and restores only the
        // arguments.
        Home fragment = new Home();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor, and both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // onStart queries this reference, so it has to be set here; onCreateView runs before
        // onStart.
        databaseEvent = FirebaseDatabase.getInstance().getReference().child("festival");

        rvTopEvent = view.findViewById(R.id.rvTopEvent);
        rvNearEvent = view.findViewById(R.id.rvNearEvent);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

        // With reverse layout, a vertical list is laid out from the bottom, so the first adapter
        // item is drawn lowest.
        topLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        topLayoutManager.setReverseLayout(true);

        nearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // The adapters keep these two list instances, so later updates must change their contents
        // rather than replace the lists.
        list = new ArrayList<>();
        listEvent = new ArrayList<>();

        adapter = new TopEventAdapter(list, getActivity());
        nearEventAdapter = new NearEventAdapter(listEvent, getActivity());

        return view;
    }

    /**
     * Forwards uri only while a listener is set; onDetach clears it.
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
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the placeholder each time the fragment resumes; onPause stops it so it does not
        // animate while the fragment is off screen.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start of the range: the current time, formatted below as year-month-day.
        Date date = Calendar.getInstance().getTime();

        Calendar c = new GregorianCalendar();
        // End of the range: 60 days after now.
        c.add(Calendar.DATE, 60);
        Date afterDate = c.getTime();

        // Zero-padded year-month-day strings sort in the same order as the dates they stand for,
        // and the string range query on tanggal depends on this, provided stored values use the
        // same pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String strDate = formatter.format(date);
        String afterStrDate = formatter.format(afterDate);

        // First event in the next 60 days goes to the top list, the rest to the near list
        databaseEvent.orderByChild("tanggal").startAt(strDate).endAt(afterStrDate).limitToFirst(5).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first keeps repeated onStart calls from stacking duplicates in the
                // lists.
                listEvent.clear();
                list.clear();
                int i = 0;

                // Children arrive in ascending tanggal order. Example: four events returned means
                // the earliest goes to list and the other three go to listEvent; zero events
                // leaves both lists and both views empty.
                for (DataSnapshot itemSnapshot: dataSnapshot.getChildren()) {
                    if (i == 0){
                        JadwalModel model = itemSnapshot.getValue(JadwalModel.class);

                        list.add(model);
                    }

                    if (i>0){
                        JadwalModel model = itemSnapshot.getValue(JadwalModel.class);
                        listEvent.add(model);
                    }
                    i++;
                }

                // Adapters are attached here, after the data is in, not back in onCreateView.
                nearEventAdapter.notifyDataSetChanged();
                rvNearEvent.setAdapter(nearEventAdapter);
                rvNearEvent.setLayoutManager(nearLayoutManager);

                adapter.notifyDataSetChanged();
                rvTopEvent.setAdapter(adapter);
                rvTopEvent.setLayoutManager(topLayoutManager);

                // Once set to GONE, the placeholder stays hidden; a later onResume restarts its
                // animation but does not make it visible again.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed read leaves both lists as they were and only hides the placeholder.
                System.out.println("The read failed: " + databaseError.getCode());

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
