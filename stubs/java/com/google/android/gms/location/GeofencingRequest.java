// Stand-in for Google Play services: the geofences to register and the initial trigger.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

/**
 * build() returns the same request on every call and accepts one with no geofences, which Play
 * services rejects with an exception.
 */
public class GeofencingRequest {

    public static final int INITIAL_TRIGGER_ENTER = 1;

    private final List<Geofence> geofences = new ArrayList<>();
    private int initialTrigger;

    private GeofencingRequest() {
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public int getInitialTrigger() {
        return initialTrigger;
    }

    public static class Builder {
        private final GeofencingRequest request = new GeofencingRequest();

        public Builder setInitialTrigger(int initialTrigger) {
            request.initialTrigger = initialTrigger;
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            request.geofences.add(geofence);
            return this;
        }

        public GeofencingRequest build() {
            return request;
        }
    }
}
