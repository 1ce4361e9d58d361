/*
 * Builds a BKS store that holds only the certificate of a freshly generated server key. It hands
 * that store to SslSocketFactories.createSocketFactory through a Context whose resources answer
 * two chosen ids. The resulting factory is then connected to two local TLS servers: the one whose
 * certificate is in the store must deliver its single byte, and the one with a separately
 * generated key must fail the handshake. Keys come from the JDK's keytool, run as a child process,
 * and each server accepts one connection on a daemon thread.
 */
package com.torlator.brfoundation.http.ssl;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** A caller that ships its own keystore: its server is trusted, a server nobody knows is refused. */
@RunWith(RobolectricTestRunner.class)
public class SslSocketFactoriesTest {

    /**
     * Ids that withRawStore answers itself: STORE gives the keystore bytes and PASSWORD gives its
     * password, while any other id goes to the app's own resources.
     */
    private static final int STORE = 0x7f990001;
    private static final int PASSWORD = 0x7f990002;

    /**
     * Holds the keytool stores and logs, which are deleted after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void trustsTheExtraKeystoresServerAndRefusesAStranger() throws Exception {
        KeyStore own = serverKeys("own");
        KeyStore extra = KeyStore.getInstance("BKS");
        // load(null, null) creates an empty store, which a KeyStore needs before entries can be
        // set.
        extra.load(null, null);
        // Only the certificate of the "own" key goes in; no private key is stored.
        extra.setCertificateEntry("own", own.getCertificate("server"));
        ByteArrayOutputStream store = new ByteArrayOutputStream();
        // This password is the one withRawStore returns for PASSWORD, so the factory can open
        // these bytes.
        extra.store(store, "secret".toCharArray());

        SSLSocketFactory factory = SslSocketFactories.createSocketFactory(
                withRawStore(store.toByteArray(), "secret"), 0, STORE, PASSWORD);

        // Reading the first byte drives the handshake, and 42 is the byte the server thread
        // writes, so receiving it proves the own certificate was trusted. Closing both sockets
        // ends the exchange before the next server starts.
        try (SSLServerSocket server = serve(own); SSLSocket client = connect(factory, server)) {
            assertEquals(42, client.getInputStream().read());
        }
        // The stranger key has its own self-signed certificate, which is not in the store, so the
        // explicit handshake must throw; the server thread then swallows the IOException from its
        // side.
        try (SSLServerSocket server = serve(serverKeys("stranger")); SSLSocket client = connect(factory, server)) {
            assertThrows(SSLHandshakeException.class, client::startHandshake);
        }
    }

    /** A key pair and self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private KeyStore serverKeys(String name) throws Exception {
        File file = new File(dir.getRoot(), name + ".p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + name, "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", "changeit")
                .redirectErrorStream(true).redirectOutput(new File(dir.getRoot(), name + ".log")).start();
        // waitFor returns false if keytool is still running after 60 seconds, which fails the test
        // instead of letting it hang; a non-zero exit code means no usable store was written.
        assertTrue(keytool.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, keytool.exitValue());
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, "changeit".toCharArray());
        }
        return keys;
    }

    /** Serves TLS with these keys on 127.0.0.1 for one connection, writing one byte. */
    private static SSLServerSocket serve(KeyStore keys) throws Exception {
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // For a PKCS12 store, keytool gives the key the store password, so the same password
        // unlocks the key here.
        managers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which connect reads back through getLocalPort;
        // the backlog of 1 matches the single connection served.
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // accept gives up after 10 seconds, so a client that never connects cannot leave the
        // thread waiting forever.
        server.setSoTimeout(10000);
        // The accept runs on its own thread because the test thread has to connect and handshake
        // at the same time.
        Thread thread = new Thread(() -> {
            try (SSLSocket socket = (SSLSocket) server.accept()) {
                socket.setSoTimeout(10000);
                socket.getOutputStream().write(42);
                socket.getOutputStream().flush();
            } catch (IOException refused) {
                // the client refused the handshake
            }
        });
        // The thread is a daemon, so one still blocked in accept does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    private static SSLSocket connect(SSLSocketFactory factory, SSLServerSocket server) throws IOException {
        // Only the socket is created here; the handshake happens on the first read or on
        // startHandshake, and either is bounded by the 10-second read timeout.
        SSLSocket client = (SSLSocket) factory.createSocket("127.0.0.1", server.getLocalPort());
        client.setSoTimeout(10000);
        return client;
    }

    /** The app's context, its resources also holding this keystore as a raw resource and its password as a string. */
    private static Context withRawStore(byte[] store, String password) {
        Context app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // Built over the app's assets, display metrics and configuration, so every id other than
        // the two answered here resolves as it does in the app.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // Each call returns a new stream, so the keystore can be read more than once.
                return id == STORE ? new ByteArrayInputStream(store) : super.openRawResource(id);
            }

            @Override
            public String getString(int id) {
                return id == PASSWORD ? password : super.getString(id);
            }
        };
        // Only getResources is overridden; every other call goes to the application context.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
