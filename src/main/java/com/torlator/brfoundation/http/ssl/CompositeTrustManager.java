package com.torlator.brfoundation.http.ssl;

import com.torlator.brfoundation.http.util.Logger;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * This class allows a person to pass in additional Keystores, whose trust
 * managers are used alongside the default ones.
 */
public class CompositeTrustManager implements X509TrustManager {
	private static final String TAG = "CompositeTrustManager";
    protected ArrayList<X509TrustManager> trustManagers = new ArrayList<>();

    /**
     * The platform default trust managers always come first, followed by one factory per extra
     * keystore in argument order. Any setup failure is rethrown unchecked.
     */
    protected CompositeTrustManager(KeyStore... additionalKeyStores) {
    	ArrayList<TrustManagerFactory> factories = new ArrayList<>();
    	
    	//Get Default Trust manager from local store
    	TrustManagerFactory factory;
		try {
			factory = 
				TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	    	// A null keystore makes the factory use the system trust store.
	    	factory.init((KeyStore)null);
	    	factories.add(factory);
			for (KeyStore keyStore : additionalKeyStores) { 
    			factory = 
    				TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()); 
    			Logger.info(TAG, "Adding additional certs TrustManger: " + factory.toString());
    			factory.init(keyStore);
    			factories.add(factory);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
		
		for (TrustManagerFactory trustFactory : factories) {
	    	for (TrustManager trustMgr : trustFactory.getTrustManagers()) {
	    		if (trustMgr instanceof X509TrustManager) {
	    			//Add the X509 Trust managers to our list
	    			Logger.info(TAG,"Adding X509 TrustManager " + 
	    					trustMgr.toString() + " from " + trustFactory.toString());
	    			this.trustManagers.add((X509TrustManager)trustMgr);
	    		}
	    	}
		}
		// Ensures that trustManagers.get(0) in checkClientTrusted has an element.
		if (trustManagers.size() == 0) {
			throw new RuntimeException("Couldn't find any X509TrustManagers");
		}
    }

    /*
     * Delegate to the default trust manager.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client chains are checked only against the first manager added, which comes from the
        // default factory when it supplies one.
        X509TrustManager defaultX509TrustManager = this.trustManagers.get(0);
        defaultX509TrustManager.checkClientTrusted(chain, authType);
    }

    /*
     * Loop over the trustmanagers until we find one that accepts our server
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    	
    	Logger.info(TAG, "Checking chain with authType:" + authType);
    	ArrayList<X509Certificate> distinctChain = new ArrayList<X509Certificate>();
    	BigInteger prevSerial = null;
    	// A certificate is dropped only when its serial equals the serial just before it. Repeated
    	// serials that are not adjacent are kept.
    	for (X509Certificate cert : chain) {
    		if (!cert.getSerialNumber().equals(prevSerial)) {
    			//Differs from the previous link, it's distinct in the chain
            	Logger.info(TAG, "Chain link: " + cert.getSubjectDN());
    			distinctChain.add(cert);
    		} else {
    			Logger.warn(TAG, "Discarded redundant chain link: " + cert.getSubjectDN());
    		}
    		prevSerial = cert.getSerialNumber();
    	}
    	X509Certificate[] distinctArray = distinctChain.toArray(
    			new X509Certificate[distinctChain.size()]);
    	
        // The chain is accepted as soon as any manager, in list order, trusts it. The method
        // throws only if every manager rejects it.
        for(X509TrustManager trustManager: this.trustManagers){
            try {
            	//Just check the distinct chain
                trustManager.checkServerTrusted(distinctArray, authType);
                return;
            } catch (CertificateException e) {
                // This one doesn't trust the server.  Try the next one
            	Logger.info(TAG, "Cert failed with Trust Manager: " + trustManager.toString());
            }
        }

        throw new CertificateException();

    }

    /*
     * Merge lists of acceptable issuers from all of our trust managers
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        ArrayList<X509Certificate> allIssuers = new ArrayList<>();
        for(X509TrustManager trustManager: trustManagers){
            // Issuers from all managers are concatenated without removing duplicates.
            allIssuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }
        return allIssuers.toArray(new X509Certificate[allIssuers.size()]);
    }
}
