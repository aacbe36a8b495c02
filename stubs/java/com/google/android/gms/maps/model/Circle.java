// Stand-in for Google Play services maps: a circle a GoogleMap holds until remove().
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final CircleOptions options;
    private final List<Circle> owner;
    private final Runnable onChange;

    /** owner is the map's circle list; onChange redraws the map. */
    public Circle(CircleOptions options, List<Circle> owner, Runnable onChange) {
        this.options = options;
        this.owner = owner;
        this.onChange = onChange;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public void remove() {
        if (owner.remove(this)) {
            onChange.run();
        }
    }
}
