/*
 * Keeps the country list used for lookups by ISO code. The constructor parses a bundled JSON
 * resource into a sorted list, then calls downloadCountryList to fetch a newer list over HTTP. If
 * that list parses, it is sorted and swapped in. The list reference is replaced whole rather than
 * edited, so a reader sees either the old list or the new one. Downloads go through an OkHttp
 * client with a disk cache, and its network interceptor marks every response cacheable for seven
 * days.
 */
package com.valsano.android.app.rest;

import android.content.Context;

import com.valsano.android.app.R;
import com.valsano.android.app.model.Country;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CountryProvider {

    /**
     * Written by the constructor and by downloadCountryList, which may run on another thread. Read
     * by getCountries and getCountry.
     */
    private volatile List<Country> countries;


    public List<Country> getCountries() {
        return countries;
    }


    public CountryProvider(Context context) {


        try (InputStream is = context.getResources().openRawResource(R.raw.eu_countries)) {

            Gson gson = new Gson();
            Country[] countryArray = gson.fromJson(new InputStreamReader(is), Country[].class);
            countries = new ArrayList<>(Arrays.asList(countryArray));
        } catch (IOException ignore) {
        }

        sortCountries();
        downloadCountryList(context);
    }


    void downloadCountryList(Context context) {

        try { // ignore exceptions here

            Request request = new Request.Builder().url("https://cdn.picture-shop.example/eucountries/postcode_patterns.json").build();
            OkHttpClient client = buildClient(context);
            // execute blocks the calling thread until the response or an IOException arrives.
            Response response = client.newCall(request).execute();
            // If the request fails, there is no usable body or an IOException occurs, the current
            // list is kept.
            if (response.isSuccessful() && response.body() != null) {

                String json = response.body().string();
                Gson gson = new Gson();
                Country[] countryArray = gson.fromJson(json, Country[].class);
                if (countryArray != null) {
                    List<Country> downloaded = new ArrayList<>(Arrays.asList(countryArray));
                    // Sorting happens before the assignment, so readers never see an unsorted
                    // downloaded list.
                    Collections.sort(downloaded);
                    countries = downloaded;
                }
            }
        } catch (IOException | JsonParseException ignore) {
        }
    }


    private void sortCountries() {
        Collections.sort(countries);
    }


    private OkHttpClient buildClient(Context context) {

        // The cache sits in an http-cache folder under the app's cache directory and is capped at
        // 10 MiB (10 * 1024 * 1024 = 10485760 bytes).
        Cache cache = new Cache(new File(context.getCacheDir(), "http-cache"), 10 * 1024 * 1024);
        return new OkHttpClient.Builder()

                .addNetworkInterceptor(buildInterceptor())
                .cache(cache)
                .build();
    }


    private Interceptor buildInterceptor() {
        // As a network interceptor, this replaces the server's Cache-Control header with max-age
        // of seven days. Repeat downloads within a week can then be answered from the disk cache.
        return chain -> {

            Response response = chain.proceed(chain.request());
            CacheControl cacheControl = new CacheControl.Builder()

                    .maxAge(7, TimeUnit.DAYS)
                    .build();

            return response.newBuilder()

                    .header("Cache-Control", cacheControl.toString())
                    .build();
        };
    }


    /**
     * Scans the list in order and compares exact ISO strings. Returns the first match, or null
     * when none matches.
     */
    public Country getCountry(String iso) {

        for (Country country : countries) {

            if (country.getIso().equals(iso)) {
                return country;
            }
        }

        return null;
    }
}
