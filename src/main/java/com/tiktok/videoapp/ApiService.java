/*
 * Declares two Retrofit GET calls that return raw String bodies: one takes a full URL, the other a
 * filename path.
 */
package com.tiktok.videoapp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<String> getHtmlContent(@Url String url);

    @GET("{filename}")
    Call<String> getTextFileContent(@Path("filename") String filename);
}
