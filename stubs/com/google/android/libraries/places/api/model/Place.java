// Stand-in for the Places SDK's Place: id, name, address and position of a place.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    /**
     * Only four fields here; the Places SDK's Place.Field has many more, such as PHONE_NUMBER and
     * RATING.
     */
    public enum Field { ADDRESS, ID, LAT_LNG, NAME }

    private final String id, name, address;
    private final LatLng latLng;

    private Place(Builder b) {
        id = b.id;
        name = b.name;
        address = b.address;
        latLng = b.latLng;
    }

    public static Builder builder() { return new Builder(); }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public LatLng getLatLng() { return latLng; }

    public static class Builder {
        private String id, name, address;
        private LatLng latLng;

        public Builder setId(String id) { this.id = id; return this; }

        public Builder setName(String name) { this.name = name; return this; }

        public Builder setAddress(String address) { this.address = address; return this; }

        public Builder setLatLng(LatLng latLng) { this.latLng = latLng; return this; }

        public Place build() { return new Place(this); }
    }
}
