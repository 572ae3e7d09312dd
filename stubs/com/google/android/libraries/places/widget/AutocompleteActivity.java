// Stand-in for the Places SDK's AutocompleteActivity: only its result code; no search screen exists.
package com.google.android.libraries.places.widget;

public class AutocompleteActivity {
    public static final int RESULT_ERROR = 2;

    private AutocompleteActivity() {}
}
