/*
 * Shows the signed-in user's tickets in a RecyclerView. onCreateView builds the list and adapter
 * once per view. onStart runs each time the fragment becomes visible: it queries the "tiket" node
 * for children whose email equals the current user's, refills the shared list and notifies the
 * adapter. A signed-out user gets a toast and no query.
 */
package jalnetra.bfest.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalnetra.bfest.R;
import jalnetra.bfest.adapter.TiketAdapter;
import jalnetra.bfest.model.TiketModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The signed-in user's tickets from the "tiket" node, matched by email.
 */
public class Tiket extends Fragment {

    /**
     * Shared between onCreateView and the query callback. The adapter holds this same instance, so
     * refilling it in place is what updates the rows.
     */
    private ArrayList<TiketModel> list;
    private RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiket, container, false);
        RecyclerView rvTiket = view.findViewById(R.id.rvTiket);
        list = new ArrayList<>();
        adapter = new TiketAdapter(list, getActivity());
        rvTiket.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTiket.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() == null) {
            Toast.makeText(getActivity(), "Mohon login terlebih dahulu untuk melihat tiket", Toast.LENGTH_SHORT).show();
            return;
        }
        // orderByChild with equalTo returns only tickets whose email child matches exactly. The
        // single-value listener reads once per onStart and does not follow later changes.
        FirebaseDatabase.getInstance().getReference().child("tiket").orderByChild("email").equalTo(firebaseAuth.getCurrentUser().getEmail()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first so that a repeated onStart replaces the rows instead of appending
                // duplicates of tickets already shown.
                list.clear();
                for (DataSnapshot tiketSnapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped field by field onto TiketModel, in the query's order.
                    list.add(tiketSnapshot.getValue(TiketModel.class));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
}
