/*
 * Hands out three lazily built OkHttpClient instances from one process-wide holder: a plain
 * client, one that answers authentication challenges with one set of basic credentials, and one
 * that uses a second, staging set. The holder instance comes from the holder-class idiom, so the
 * JVM creates it when getInstance first touches SingletonHelper. Each public static getter
 * delegates to a private method that builds its client on the first call and returns the cached
 * client afterwards. The three clients are independent and share no configuration.
 */
package com.zaldarix.nch.data.api;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Credentials;

import java.io.IOException;
import java.net.Proxy;

public class OkHttpClientSingleton {
    private OkHttpClientSingleton() {}

    /** Holder */
    private static class SingletonHelper {
        /**
         * The JVM initializes SingletonHelper once, on first access, and makes that initialization
         * thread-safe, so INSTANCE is created exactly once.
         */
        private static final OkHttpClientSingleton INSTANCE = new OkHttpClientSingleton();
    }

    private static OkHttpClientSingleton getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Each field stays null until its getter first runs, then holds that client for the life of
     * the process.
     */
    private OkHttpClient mOkHttpClient;
    private OkHttpClient mOkHttpClientAuth;
    private OkHttpClient mOkHttpClientStagingAuth;

    /**
     * Singleton accessor for the OkHttpClient. This may return
     * a new client or re-use an existing one
     * @return the OkHttp client for making API calls
     */
    public static OkHttpClient get() {
        return getInstance().getOkHttpClient();
    }

    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public static OkHttpClient getAuthClient() {
        return getInstance().getOkHttpClientWithAuth();
    }

    private OkHttpClient getOkHttpClientWithAuth() {
        if (mOkHttpClientAuth == null) {
            OkHttpClient client = new OkHttpClient();
            // OkHttp calls authenticate when a response demands credentials, such as a 401. The
            // original request is rebuilt with an Authorization header, and OkHttp retries with
            // it.
            client.setAuthenticator(new Authenticator() {
                @Override
                public Request authenticate(Proxy proxy, Response response) throws IOException {
                    // Credentials.basic produces "Basic " followed by the Base64 encoding of
                    // user:password.
                    String credential = Credentials.basic("<auth-username>", "<auth-password>");
                    Request.Builder requestBuilder = response.request().newBuilder();
                    requestBuilder.header("Authorization", credential);
                    return requestBuilder.build();
                }

                @Override
                public Request authenticateProxy(Proxy proxy, Response response) throws IOException {
                    // Returning null declines the proxy challenge, so a 407 response from a proxy
                    // is passed back to the caller as it is.
                    return null;
                }
            });

            mOkHttpClientAuth = client;
        }
        return mOkHttpClientAuth;
    }

    public static OkHttpClient getStagingAuthClient() {
        return getInstance().getOkHttpClientWithStagingAuth();
    }

    private OkHttpClient getOkHttpClientWithStagingAuth() {
        if (mOkHttpClientStagingAuth == null) {
            OkHttpClient client = new OkHttpClient();
            // Set up the same way as getOkHttpClientWithAuth; only the credentials differ.
            client.setAuthenticator(new Authenticator() {
                @Override
                public Request authenticate(Proxy proxy, Response response) throws IOException {
                    String credential = Credentials.basic("<staging-username>", "<staging-password>");
                    Request.Builder requestBuilder = response.request().newBuilder();
                    requestBuilder.header("Authorization", credential);
                    return requestBuilder.build();
                }

                @Override
                public Request authenticateProxy(Proxy proxy, Response response) throws IOException {
                    return null;
                }
            });

            mOkHttpClientStagingAuth = client;
        }
        return mOkHttpClientStagingAuth;
    }

}
