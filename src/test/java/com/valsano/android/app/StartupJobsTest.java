/*
 * Checks the jobs the app runs at each start against the server that ShopServerRule keeps running
 * for the class. The jobs fetch and cache the portal configuration and catalogue, download the
 * country list through the OkHttp cache, and resend stored cancellations. They run after AppTest
 * has started the activity, so each test polls with waitUntil instead of asserting once. The
 * helpers list the canceled orders left in the database and read files as text.
 */
package com.valsano.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.Iterators;
import com.valsano.android.app.dao.CanceledOrder;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.rest.CountryProvider;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.service.OrderXmlBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The jobs the app runs at each start, against the outside servers' stand-in (stubs/server).
 */
public class StartupJobsTest extends AppTest {

    @ClassRule
    public static final ShopServerRule SHOP_SERVER = new ShopServerRule();

    @Test
    public void portalConfigurationAndCatalogueAreFetchedAndCached() throws Exception {
        // The stand-in's configuration is version 2 (the bundled one 1), and it sells the
        // 24-page small book for 13.95 (the bundled catalogue for 14.95).
        File product = new File(activity.getExternalFilesDir(null), "Product");
        // Both parts must hold together. Version 2 shows the served configuration replaced the
        // bundled one in memory, and price 1395 (13.95 in hundredths) shows the catalogue file was
        // rewritten. The lambda is re-run until it is true or 30 seconds pass.
        waitUntil(30_000, () -> "2".equals(ConfigCacher.getPortalConfiguration().getVersion()) && read(product).contains("price=\"1395\""));
        // The file is read once, after the wait, so it must already carry the same version as the
        // configuration in memory.
        assertTrue(read(new File(activity.getExternalFilesDir(null), "PortalConfiguration")).contains("version=\"2\""));
    }

    @Test
    public void theCountryListIsDownloaded() throws Exception {
        assertEquals("DE", new CountryProvider(activity).getCountry("DE").getIso());
        // Opens the app's HTTP cache directory with a 10 * 1024 * 1024 = 10,485,760 byte limit
        // only to list its URLs; try-with-resources closes this extra handle again.
        try (Cache cache = new Cache(new File(activity.getCacheDir(), "http-cache"), 10 * 1024 * 1024)) {
            assertTrue(Iterators.contains(cache.urls(), "https://cdn.picture-shop.example/eucountries/postcode_patterns.json"));
        }
    }

    @Test
    public void storedCancellationsAreSentAgainAndKeptUntilTheServerConfirms() throws Exception {
        // A minimal basket with a single item, written to a file, so that createOrder can post it
        // and get a real order id back.
        OrderXmlBuilder.OrderXmlBuilderResult basket = new OrderXmlBuilder.OrderXmlBuilderResult();
        basket.orderXml = new File(activity.getCacheDir(), "order.xml");
        Files.write(basket.orderXml.toPath(), ("<basket version=\"1.1\" os=\"Android\" client=\"app\" language=\"de\" transmitted=\"20240101120000\""
                + " dispatch=\"HOME\" payment=\"IN\" currency=\"EUR\" portal=\"4711\" transfer=\"ON\" created=\"20240101120000\"><customer/><delivery_address/>"
                + "<items><item article=\"ALB000017\" description=\"Fotobuch klein\" quantity=\"1\" price=\"1395\" vat=\"1900\"/></items></basket>")
                .getBytes(StandardCharsets.UTF_8));
        // The returned id is one the server knows, so the first cancellation below can be
        // confirmed.
        String orderId = PhotobookApp_.getInstance().getFosRestClient().createOrder(basket, 1);
        SQLiteDatabase db = PhotobookDao.getInstance().getDb();
        new CanceledOrder().setOrderId(orderId).setOrderTransmitted("20240101120000").insert(db);
        new CanceledOrder().setOrderId("ORD-0000").setOrderTransmitted("20240101120000").insert(db); // unknown to the server

        // Runs the start job that resends each stored cancellation.
        activity.deleteCanceledOrders();

        // The list must equal exactly ["ORD-0000"]: the known order's row is deleted once the
        // server confirms it, while the unknown id stays stored. A leftover row or a duplicate
        // would make the lists differ.
        waitUntil(30_000, () -> orderIds().equals(List.of("ORD-0000")));
    }

    private static List<String> orderIds() {
        List<String> ids = new ArrayList<>();
        PhotobookDao.getInstance().selectCanceledOrders().forEach(order -> ids.add(order.getOrderId()));
        return ids;
    }

    /**
     * A missing or unreadable file gives "" instead of an exception, so a waitUntil condition
     * stays false and keeps polling.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
