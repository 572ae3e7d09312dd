package app.listener;

import com.fenlelio.ieltsprep.responsemodel.TestCountry;

/**
 * Receives the country picked in the country selector dialog.
 */
public interface CountrySelectListener {
    void testCountrySelected(TestCountry country);
}
