// Stand-in for Google Maps' map fragment (a map renderer and service, not available here): a plain
// grey view, and one GoogleMap that keeps what the app hands it.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /**
     * Never null, even before the view exists, unlike the real method.
     */
    public GoogleMap getMap() {
        return map;
    }
}
