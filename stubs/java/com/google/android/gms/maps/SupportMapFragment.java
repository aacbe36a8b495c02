// Stand-in for Google Play services maps: a fragment whose view lists, as plain text, what its GoogleMap holds.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            render();
        }
    });
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        render();
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        text = null;
    }

    /** Answers on the main looper, as the real map does once loaded. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // No main-thread check here, unlike the real fragment, which must be called on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** One line per marker ("Marker: title at lat/lng: (a,b)"), per circle ("Circle: lat/lng: (a,b) radius r m") and the camera. */
    private void render() {
        if (text == null) {
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (Marker marker : map.getMarkers()) {
            lines.append("Marker: ").append(marker.getTitle()).append(" at ").append(marker.getPosition()).append('\n');
        }
        for (Circle circle : map.getCircles()) {
            lines.append("Circle: ").append(circle.getCenter()).append(" radius ").append(circle.getRadius()).append(" m\n");
        }
        CameraUpdate camera = map.getCamera();
        if (camera != null) {
            lines.append("Camera: ").append(camera.target).append(" zoom ").append(camera.zoom).append('\n');
        }
        text.setText(lines);
    }
}
