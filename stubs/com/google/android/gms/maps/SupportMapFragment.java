// Stand-in for Google Play services maps: com.google.android.gms.maps.SupportMapFragment.
// A support Fragment usable from a layout's <fragment android:name="com.google.android.gms.maps.SupportMapFragment">.
// Nothing is drawn: its view is a plain View that takes the map's place in the layout. getMapAsync hands this
// fragment's one GoogleMap to the callback on the main thread (a post to the main looper).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        final GoogleMap ready = map;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(ready);
            }
        });
    }
}
