// Stand-in for the Places SDK's AutocompleteSupportFragment: an empty placeholder type (the app only declares a field of it; not a Fragment, so no layout may host it).
package com.google.android.libraries.places.widget;

public class AutocompleteSupportFragment {
}
