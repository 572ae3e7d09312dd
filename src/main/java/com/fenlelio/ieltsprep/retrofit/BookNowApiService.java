/*
 * Separate Retrofit interface with one GET of test_countries.json, parsed into a TestCountry list
 * and resolved against the base URL of its Retrofit instance.
 */
package com.fenlelio.ieltsprep.retrofit;

import com.fenlelio.ieltsprep.responsemodel.TestCountry;

import retrofit2.http.GET;

import java.util.List;

import retrofit2.Call;

public interface BookNowApiService {
    @GET("test_countries.json")
    Call<List<TestCountry>> getTestCountriesData();
}
