/*
 * Lists the month entries of DummyContent in a plain ListFragment. A tap opens ListBulan with the
 * tapped month's id and name.
 */
package jalnetra.bfest.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import jalnetra.bfest.ListBulan;
import jalnetra.bfest.Fragment.dummy.DummyContent;

/**
 * The month schedule: the months of {@link DummyContent}, each opening that month's events.
 */
public class Jadwal extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ArrayAdapter renders each item through its toString. Row positions equal indexes in
        // ITEMS, which onListItemClick relies on when it looks the item up by position.
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, DummyContent.ITEMS));
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        DummyContent.DummyItem item = DummyContent.ITEMS.get(position);
        Intent intent = new Intent(getActivity(), ListBulan.class);
        // ListBulan passes idBulan to EventParser.getEvent and shows namaBulan as its title.
        intent.putExtra("idBulan", item.id);
        intent.putExtra("namaBulan", item.content);
        startActivity(intent);
    }
}
