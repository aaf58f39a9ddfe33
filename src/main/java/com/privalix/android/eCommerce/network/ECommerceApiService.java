/*
 * Retrofit interface whose calls return Observables of Gson-parsed responses.
 */
package com.privalix.android.eCommerce.network;

import com.privalix.android.eCommerce.data.ECommerceData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ECommerceApiService {
    /**
     * The leading slash makes Retrofit resolve this path against the base URL's host, dropping any
     * base path.
     */
    @GET("/api/1/associate/getUserDi")
    Observable<ECommerceData> getUserDi(@Query("userid") String userId);
}
