/*
 * Builds a TLS socket factory whose trust combines the platform defaults with a BKS keystore read
 * from a raw resource, its password coming from a string resource.
 */
package com.torlator.brfoundation.http.ssl;

import android.content.Context;

import com.torlator.brfoundation.http.util.Logger;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSocketFactories {

	public static final String TAG = "SslSocketFactories";

	/**
	 * Builds an SSLSocketFactory from a Keystore resource
	 */
	public static SSLSocketFactory createSocketFactory(Context context, int httpsResource, int storeResource, int storePasswordResource) {
		SSLSocketFactory sslSocketFactory;
		try {
			KeyStore ks = KeyStore.getInstance("BKS");

			InputStream store = context.getResources().openRawResource(storeResource);
			try {
				// A load failure is logged, not rethrown, and the resource stream is closed either
				// way.
				ks.load(store, context.getString(storePasswordResource).toCharArray());
			} catch (Exception e) {
				Logger.error(TAG, "Failed to load keystore.", e);
			} finally {
				store.close();
			}

			SSLContext sslContext = SSLContext.getInstance("TLS");
			// CompositeTrustManager accepts a server chain when either the default trust managers
			// or those built from ks accept it.
			CompositeTrustManager trustManager = new CompositeTrustManager(ks);
			sslContext.init(null, new TrustManager[]{trustManager}, null);

			sslSocketFactory = sslContext.getSocketFactory();
		} catch (Exception e) {
			// Any failure, such as an unknown keystore type or TLS algorithm, surfaces as an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		}
		return sslSocketFactory;
	}
}
