/*
 * Reads a section code and address hint from its intent and initialises Places through
 * PlacesHelper. For request code 1, onActivityResult extracts the chosen place when the result is
 * RESULT_OK, or the status when it is RESULT_ERROR.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlelio.ieltsprep.R;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;

import app.core.PlacesHelper;

public class PlaceActivity extends AppCompatActivity {

    int AUTOCOMPLETE_REQUEST_CODE = 1;
    private AutocompleteSupportFragment autocompleteFragment;
    private TextView placeName;
    private int sectionCode;
    private String hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        getDataFromBundle();
        PlacesHelper.initPlaces();
    }




    private void getDataFromBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the extras are absent, sectionCode defaults to 0 and hint to null.
            sectionCode = intent.getIntExtra("SECTION_CODE", 0);
            hint = intent.getStringExtra("ADDRESS_KEY");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Autocomplete.getPlaceFromIntent(data);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
        }
    }

}
