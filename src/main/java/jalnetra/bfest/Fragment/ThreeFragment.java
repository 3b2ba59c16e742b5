/*
 * Inflates a layout holding a WebView and hands that WebView, with the "youtube" argument, to
 * DetailEvent.putarVideo to play the festival's video.
 */
package jalnetra.bfest.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jalnetra.bfest.DetailEvent;
import jalnetra.bfest.R;

/**
 * A simple {@link Fragment} subclass showing the festival's video.
 */
public class ThreeFragment extends Fragment {

    public ThreeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three, container, false);
        // The fragment must be created with arguments holding "youtube". The video tab test checks
        // that the loaded page embeds the video id taken from them.
        DetailEvent.putarVideo(view.findViewById(R.id.webView), getArguments().getString("youtube"));
        return view;
    }
}
