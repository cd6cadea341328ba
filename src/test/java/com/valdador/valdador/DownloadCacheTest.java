/*
 * Exercises the history download manager and the per-user cache against the local API server. Each
 * listener callback is recorded as a string in a shared log, so the order of callbacks can be
 * checked in one comparison. The first test seeds the cache with an empty history and lets two
 * callers wait on one fetch. It then stops the server and checks a cached read, a failing refresh
 * and the caller queued behind it. The second test writes and reads values for two signed-in users
 * through a synchronous read helper, then checks the process's open file descriptors.
 */
package com.valdador.valdador;

import com.valdador.valdador.model.wrapper.HistoryWrapper;
import com.valdador.valdador.util.cache.Cache;
import com.valdador.valdador.util.cache.SimpleReadCacheListener;
import com.valdador.valdador.util.download.DownloadManagerListener;
import com.valdador.valdador.util.download.HistoryDownloadManager;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Rules of jobs 16-18: the download manager's cache and queue, and the per-user cache.
 */
public class DownloadCacheTest extends AppTest {

    @Test
    public void managerServesCacheFetchesEmptyQueuesCallersAndTellsErrorsToTheRequester() throws Exception {
        signIn("ann@example.com").history.add("4012345000023");
        // An empty history in the cache does not count as cached data, so the first get below has
        // to fetch the one-item history from the server.
        HistoryWrapper empty = new HistoryWrapper();
        empty.history = new ArrayList<>();
        Cache.write(Valdador.getInstance(), "history", empty);
        HistoryDownloadManager manager = HistoryDownloadManager.getInstance();
        List<String> log = new ArrayList<>();

        manager.get(listener("first", log), () -> log.add("wait"));
        manager.get(listener("queued", log), () -> log.add("wait"));
        waitFor(() -> log.size() == 4);
        // Both callers get the wait callback, and when the fetch ends the queued caller is told
        // before the first one.
        assertEquals("[wait, wait, queued:1, first:1]", log.toString());

        server.stop();
        log.clear();
        manager.get(listener("cached", log), () -> log.add("wait"));
        // No wait comes before this check, so the cached history must reach the listener during
        // the get call itself.
        assertEquals("[cached:1]", log.toString());

        manager.refresh(listener("refresh", log));
        manager.get(listener("queued", log), () -> log.add("wait"));
        // Per the final log, the queued listener hears neither success nor error; only the
        // requester hears of the failed refresh, and the cache still answers afterwards.
        waitFor(() -> log.size() == 3);
        manager.get(listener("after", log), () -> log.add("wait"));
        assertEquals("[cached:1, wait, refresh:error, after:1]", log.toString());
    }

    @Test
    public void cacheIsKeptPerUser() throws Exception {
        signIn("ann@example.com");
        Cache.write(Valdador.getInstance(), "favorites", "ann's");
        // Writing null reads back through onEmpty, not as a null value.
        Cache.write(Valdador.getInstance(), "history", null);
        assertEquals("ann's|empty", read("favorites") + "|" + read("history"));
        signIn("bob@example.com");
        assertEquals("empty", read("favorites"));
        signIn("ann@example.com");
        assertEquals("ann's", read("favorites"));
        String file = Valdador.getInstance().getFileStreamPath(
                Cache.computeKey(Valdador.getInstance(), "favorites")).getCanonicalPath();
        // Lists the descriptors open in this process through Linux /proc; none may point at the
        // cache file, so reads and writes must have closed it.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file, fd.getCanonicalPath());
        }
    }

    /**
     * Returns whatever the listener set before Cache.read returned, so it relies on the read
     * calling back synchronously; with no callback it returns null.
     */
    private static String read(String key) {
        String[] found = new String[1];
        Cache.read(Valdador.getInstance(), key, new SimpleReadCacheListener<String>() {
            @Override
            public void onSuccess(String data) {
                found[0] = data;
            }

            @Override
            public void onEmpty() {
                found[0] = "empty";
            }
        });
        return found[0];
    }

    private static DownloadManagerListener<HistoryWrapper> listener(String name, List<String> log) {
        return new DownloadManagerListener<HistoryWrapper>() {
            @Override
            public void onSuccess(HistoryWrapper data) {
                log.add(name + ":" + data.history.size());
            }

            @Override
            public void onError(RetrofitError error) {
                log.add(name + ":error");
            }
        };
    }
}
