package com.fenlelio.ieltsprep.responsemodel;

import java.io.Serializable;

/**
 * One country of the test-booking list: its name, ISO code and booking page.
 */
public class TestCountry implements Serializable {

    private String name;
    private String isoCode;
    private String url;

    public String getName() {
        return name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getUrl() {
        return url;
    }
}
