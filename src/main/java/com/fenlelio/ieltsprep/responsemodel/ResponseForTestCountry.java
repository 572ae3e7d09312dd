/*
 * Wraps the list of TestCountry entries under the JSON key countryList, which Jackson reaches
 * through the getter and setter because the field has no annotation.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties
public class ResponseForTestCountry<T>{

    private List<TestCountry> countryList;
    public List<TestCountry> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<TestCountry> countryList) {
        this.countryList = countryList;
    }

    @Override
    public String toString() {
        return "ResponseData{" +
                "countryList = '" + countryList + '\'' +
                "}";
    }
}
