// Stand-in for the Places SDK's Autocomplete: builds a search intent nothing answers; a result intent's simple extras (see below) are read back as the picked place.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no search screen, so no place is ever picked on its own. A test that simulates a
 * pick returns a result intent with the extras "place_id", "place_name", "place_address" (Strings)
 * and "place_lat", "place_lng" (doubles, both or neither); getPlaceFromIntent reads those.
 * getStatusFromIntent reads the int extra "status_code" (default 13, an internal error).
 */
public final class Autocomplete {
    /** Action of the intent from IntentBuilder.build(); no activity answers it. */
    public static final String ACTION_AUTOCOMPLETE = "com.google.android.libraries.places.widget.AUTOCOMPLETE";

    private Autocomplete() {}

    public static Place getPlaceFromIntent(Intent intent) {
        Place.Builder b = Place.builder()
                .setId(intent.getStringExtra("place_id"))
                .setName(intent.getStringExtra("place_name"))
                .setAddress(intent.getStringExtra("place_address"));
        if (intent.hasExtra("place_lat") && intent.hasExtra("place_lng")) {
            b.setLatLng(new LatLng(intent.getDoubleExtra("place_lat", 0), intent.getDoubleExtra("place_lng", 0)));
        }
        return b.build();
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent == null ? 13 : intent.getIntExtra("status_code", 13));
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;
        private TypeFilter typeFilter;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = new ArrayList<>(fields);
        }

        public IntentBuilder setCountry(String country) { this.country = country; return this; }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) { this.typeFilter = typeFilter; return this; }

        public Intent build(Context context) {
            Intent intent = new Intent(ACTION_AUTOCOMPLETE).setPackage(context.getPackageName());
            intent.putExtra("mode", mode.name());
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field f : fields) names.add(f.name());
            intent.putStringArrayListExtra("fields", names);
            if (country != null) intent.putExtra("country", country);
            if (typeFilter != null) intent.putExtra("type_filter", typeFilter.name());
            return intent;
        }
    }
}
