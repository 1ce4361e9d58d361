package com.zaldarix.nch.data.api;

import c.d.a.E;
import c.d.a.H;
import c.d.a.K;
import c.d.a.b_2;
import c.d.a.s;

import java.io.IOException;
import java.net.Proxy;

/**
 * Keeps one lazily created client of each kind: plain, auth and staging auth. Each getter returns
 * the same instance on later calls.
 */
public class OkHttpClientSingleton {
    private OkHttpClientSingleton() {}

    /** Holder */
    private static class SingletonHelper {
        private static final OkHttpClientSingleton INSTANCE = new OkHttpClientSingleton();
    }

    private static OkHttpClientSingleton getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private E mOkHttpClient;
    private E mOkHttpClientAuth;
    private E mOkHttpClientStagingAuth;

    /**
     * Singleton accessor for the OkHttpClient. This may return
     * a new client or re-use an existing one
     * @return the OkHttp client for making API calls
     */
    public static E get() {
        return getInstance().getOkHttpClient();
    }

    private E getOkHttpClient() {
        // Created on the first call. Later calls return the same object.
        if (mOkHttpClient == null) {
            mOkHttpClient = new E();
        }
        return mOkHttpClient;
    }

    public static E getAuthClient() {
        return getInstance().getOkHttpClientWithAuth();
    }

    private E getOkHttpClientWithAuth() {
        if (mOkHttpClientAuth == null) {
            E client = new E();
            // authenticate returns a request rebuilt from the response with an Authorization
            // header added. authenticateProxy always returns null.
            client.a(new b_2() {
                @Override
                public H authenticate(Proxy proxy, K response) throws IOException {
                    String credential = s.a("<auth-username>", "<auth-password>");
                    H.a_2 requestBuilder = response.l().g();
                    requestBuilder.b("Authorization", credential);
                    return requestBuilder.a();
                }

                @Override
                public H authenticateProxy(Proxy proxy, K response) throws IOException {
                    return null;
                }
            });

            mOkHttpClientAuth = client;
        }
        return mOkHttpClientAuth;
    }

    public static E getStagingAuthClient() {
        return getInstance().getOkHttpClientWithStagingAuth();
    }

    private E getOkHttpClientWithStagingAuth() {
        if (mOkHttpClientStagingAuth == null) {
            E client = new E();
            // Same setup as getOkHttpClientWithAuth, but with the staging credentials. Changes to
            // one usually belong in both.
            client.a(new b_2() {
                @Override
                public H authenticate(Proxy proxy, K response) throws IOException {
                    String credential = s.a("<staging-username>", "<staging-password>");
                    H.a_2 requestBuilder = response.l().g();
                    requestBuilder.b("Authorization", credential);
                    return requestBuilder.a();
                }

                @Override
                public H authenticateProxy(Proxy proxy, K response) throws IOException {
                    return null;
                }
            });

            mOkHttpClientStagingAuth = client;
        }
        return mOkHttpClientStagingAuth;
    }

}
