/*
 * Serves remote data from a local HTTP server on port 8089, whose reply the test changes while the
 * app runs, and checks how the app loads, falls back, saves and reuses that data. Covered cases: a
 * failed first fetch shows the bundled data and a later retry replaces it, fresh saved data is
 * read back without a new fetch, and a failed fetch keeps saved data that was due for a refresh.
 * Promo cards on the program choice take turns from one start to the next, open their link, and
 * are hidden for premium users. body and failing are written by the test thread and read by the
 * server's handler thread, hence volatile.
 */
package com.meltetra.absexercisesathome.controller.managers.remote_data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.meltetra.absexercisesathome.AppRunner;
import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.managers.PremiumManager;
import com.meltetra.absexercisesathome.controller.managers.remote_data.model.RemoteData;
import com.meltetra.absexercisesathome.data.storage.files.FileKeys;
import com.meltetra.absexercisesathome.view.cross_promo.VCrossPromo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {

    /**
     * Stands in for the remote data host of R.string.settings_url (http://localhost:8089/data.json).
     * Other processes on this machine may ask it too, so the test follows the app's data, not a
     * count of requests.
     */
    private HttpServer server;
    private volatile boolean failing;
    private volatile String body;

    /**
     * The handler reads body and failing on each request, so later changes to them change the next
     * reply; a failing reply still sends the body, only with status 500.
     */
    private void serve(String json) throws IOException {
        body = json;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/data.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(failing ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the port for the next test's serve call.
        if (server != null) server.stop(0);
    }

    /**
     * Builds the JSON shape the app parses; each promo text becomes an item with id i + 1 and a
     * click link ending in the same number, so with texts "First", "Second" the items are 1 and 2.
     * lastUpdate becomes the saved update time that decides whether a fetch is due.
     */
    private static String json(String email, long lastUpdate, String strategy, String... promoTexts) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < promoTexts.length; i++) {
            if (i > 0) items.append(',');
            items.append("{\"id\":").append(i + 1).append(",\"click_url\":\"https://promo.example/").append(i + 1)
                    .append("\",\"image\":\"\",\"first_screen_index\":1,\"text\":{\"en\":\"")
                    .append(promoTexts[i]).append("\"}}");
        }
        return "{\"meta_data\":{\"request_frequency_hours\":24,\"last_update_time\":" + lastUpdate
                + "},\"config\":{\"feed_back_email\":\"" + email + "\"},"
                + "\"cross_promo\":{\"strategy\":\"" + strategy + "\",\"promo_items\":[" + items + "]}}";
    }

    private static String email() {
        return RemoteDataManager.getInstance().getRemoteData().config.feed_backEmail;
    }

    /**
     * Only tears the activity down; each caller starts a new one itself.
     */
    private static void restart(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
    }

    /** The promo card on the program choice, if one shows. */
    private static VCrossPromo promoCard() {
        // Returns the first VCrossPromo in the program list, or null when none is shown.
        ViewGroup list = AppRunner.current().getView().findViewById(R.id.training_programms);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof VCrossPromo) return (VCrossPromo) list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void retriedFetchReplacesBundledDataIsSavedAndReadBackWithoutRefetchWhileFresh() throws IOException {
        failing = true;
        serve(json("served@example.com", 0, "wheel", "Served promo"));
        ActivityController<MainActivity> controller = AppRunner.start();
        // The server answers 500 at first, so the first load fails and the data bundled with the
        // app stays in use.
        AppRunner.waitFor(() -> RemoteDataManager.getInstance().isLoadFailed());
        assertEquals("feedback@example.com", email()); // the bundled app_config/data.json

        failing = false;
        // Once failing is cleared, the next retry gets the served data.
        AppRunner.waitFor(() -> "served@example.com".equals(email())); // the retry, 5 s later
        assertTrue(RemoteDataManager.getInstance().getRemoteData().metaData.wasLoadedOnce);
        assertFalse(RemoteDataManager.getInstance().isLoadFailed());
        long fetchedAt = RemoteDataManager.getInstance().getRemoteData().metaData.lasUpdatedTime;

        restart(controller);
        // The body now differs, so any new fetch after the restart would show up as a changed
        // email.
        body = json("newer@example.com", 0, "wheel", "Newer promo");
        AppRunner.start();
        // Idles longer than the 5 s retry interval, so any fetch would have finished before the
        // checks; the email and update time staying the same show none happened.
        AppRunner.idle(6000);
        // MetaData: the saved data is fresh, so it is read back and no fetch is due yet.
        assertEquals("served@example.com", email());
        assertEquals(fetchedAt, RemoteDataManager.getInstance().getRemoteData().metaData.lasUpdatedTime);
        assertEquals("Served promo", AppRunner.texts(promoCard()).get(0));
    }

    @Test
    public void failedFetchKeepsSavedData() throws IOException {
        // Parsed with Gson into RemoteData and saved before the app starts, so the start reads it
        // from storage.
        RemoteData saved = new Gson().fromJson(json("saved@example.com", 1, "wheel", "Saved promo"), RemoteData.class);
        FileKeys.RemoteDataStorage.save(saved); // last fetched long ago: a fetch is due
        failing = true;
        serve(json("served@example.com", 0, "wheel", "Served promo"));

        AppRunner.start();
        AppRunner.waitFor(() -> RemoteDataManager.getInstance().isLoadFailed());
        assertEquals("saved@example.com", email());
        assertEquals("Saved promo", AppRunner.texts(promoCard()).get(0));
    }

    @Test
    public void promoCardsTakeTurnsOpenTheirLinkAndPremiumUsersSeeNone() {
        RemoteData saved = new Gson().fromJson(
                json("saved@example.com", System.currentTimeMillis(), "wheel", "First", "Second"), RemoteData.class);
        FileKeys.RemoteDataStorage.save(saved);

        ActivityController<MainActivity> controller = AppRunner.start();
        VCrossPromo card = promoCard();
        // The first start shows only the first item, and clicking it opens its click link with
        // ACTION_VIEW.
        assertEquals(List.of("First"), AppRunner.texts(card));
        card.performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://promo.example/1", open.getDataString());

        restart(controller);
        controller = AppRunner.start();
        // With two items, each start shows the other one: Second, then First again.
        assertEquals(List.of("Second"), AppRunner.texts(promoCard()));
        restart(controller);
        controller = AppRunner.start();
        assertEquals(List.of("First"), AppRunner.texts(promoCard()));

        // Set before the restart, so the next start is premium and the program list holds no promo
        // card.
        PremiumManager.getInstance().setPremium(true);
        restart(controller);
        AppRunner.start();
        assertNull(promoCard());
    }
}
