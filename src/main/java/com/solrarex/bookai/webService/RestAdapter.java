package com.solrarex.bookai.webService;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's REST server. The base URL is the string resource
 * {@code base_url}; replies are posted on the main thread through {@link G#mainHandler}.
 */
public class RestAdapter {

    private static ApiInterface api;

    public static synchronized ApiInterface createAPI() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(G.appContext.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> G.mainHandler.post(command))
                    .build();
            api = retrofit.create(ApiInterface.class);
        }
        return api;
    }
}
