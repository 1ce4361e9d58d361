/*
 * Exercises MemoryResponseCache against the DiskLruCache that DiskCacheManager opens for the same
 * CacheConfig. Bytes written to a stream opened for a key are decoded into a response by
 * loadContent. A stored response comes back through get, also from a second cache built with that
 * config. Closing either cache closes the shared disk cache for both.
 */
package com.torlator.brfoundation.http.cache;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;
import com.torlator.brfoundation.http.HttpResponse;
import com.zaldarix.nch.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A caller of the response cache: downloads into memory, stores on disk, reads back, closes. */
@RunWith(RobolectricTestRunner.class)
public class MemoryResponseCacheTest {

    @Test
    public void downloadIsDecodedStoredAndReadBackUntilClosed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheConfig config = new CacheConfig(7, "responses");
        // The disk cache is opened first, so the test can later check that closing a
        // MemoryResponseCache closes this same instance.
        DiskLruCache disk = DiskCacheManager.getInstance().openCache(config, context);
        MemoryResponseCache cache = new MemoryResponseCache(config, context);

        HttpResponse page = new HttpResponse("http://127.0.0.1:8765/page");
        OutputStream download = cache.openOutputStream(page.getKey(), 3);
        download.write("Küche".getBytes(StandardCharsets.UTF_8));
        // loadContent fills the given response and returns true when the key has content; with no
        // content type set, the bytes come back as "Küche".
        assertTrue(cache.loadContent(page.getKey(), page));
        assertEquals("Küche", page.getBody());

        HttpResponse wide = new HttpResponse("http://127.0.0.1:8765/wide");
        wide.setContentType("text/plain; charset=UTF-16");
        // A length of -1 is accepted too, and the charset named in the content type decides the
        // decoding; loadContent leaves the content type as it was.
        cache.openOutputStream(wide.getKey(), -1).write("Bad".getBytes(StandardCharsets.UTF_16LE));
        assertTrue(cache.loadContent(wide.getKey(), wide));
        assertEquals("Bad", wide.getBody());
        assertEquals("text/plain; charset=UTF-16", wide.getContentType());

        // 1L << 40 is 1,099,511,627,776 bytes; a declared length that large gets no stream at all.
        assertNull(cache.openOutputStream("big", 1L << 40));

        assertTrue(cache.store(page));
        assertEquals("Küche", cache.get(page.getKey()).getBody());
        // Twenty reads of the same key must add fewer than 10 open descriptors, so get has to
        // release the files it opens.
        int open = AppTest.openFiles();
        for (int i = 0; i < 20; i++) {
            cache.get(page.getKey());
        }
        assertTrue(AppTest.openFiles() - open < 10);
        // A second cache built with the same config finds the entry stored through the first one,
        // so the entry is reached through the shared disk cache.
        MemoryResponseCache later = new MemoryResponseCache(config, context);
        assertEquals("http://127.0.0.1:8765/page", later.get(page.getKey()).getUrl());

        // Closing the second cache closes the disk cache the first one also uses and removes it
        // from DiskCacheManager; after that, the first cache returns null for the key.
        later.close();
        assertTrue(disk.isClosed());
        assertNull(DiskCacheManager.getInstance().getCache(config));
        assertNull(cache.get(page.getKey()));
    }
}
