/*
 * Builds one photobook from two generated JPEG photos and gives its cover a title. It then puts
 * the book in the cart with an address, home delivery and invoice payment, prices the cart and
 * runs OrderXmlBuilder on it. The written order XML is parsed and checked for its head attributes,
 * both addresses, the book and shipping lines, the cover and page sections with their images, and
 * the number of progress callbacks. Every file named in the basket must also have a queued upload
 * item. The order of steps matters: background caching has to finish before order items are
 * created, and the same calculator prices both the items and the basket. MainActivity_.testing is
 * a static flag, so it is set in @Before and cleared in @After.
 */
package com.valsano.android.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.valsano.android.app.MainActivity_;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.dao.UploadItem;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ImageProxy;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.DispatchType;
import com.valsano.android.app.model.ClientConfig.DispatchMethod.PaymentType;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.model.ProductDesign;
import com.valsano.android.app.rest.CountryProvider_;
import com.valsano.android.app.util.ColorManager;
import com.valsano.android.app.util.FrameGenerator;
import com.valsano.android.app.util.FrameGenerator_;
import com.valsano.android.app.util.TypefaceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/**
 * The order basket (order.xml) for a cart holding one photobook of two photos, built the way the app
 * gets there: the book and its photos stored as MainActivity/ProductDesign do, the cart line as
 * ProductSelectionFragment does, prices and the builder as UploadService.prepareUpload does.
 * Photos are real JPEG files (native graphics) that count as already cached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderXmlBuilderTest {

    private PhotobookApp_ app;
    private PhotobookDao dao;
    /**
     * The frame generator is handed to OrderXmlBuilder below.
     */
    private FrameGenerator frameGenerator;

    @Before
    public void startAppInTestingMode() {
        app = (PhotobookApp_) RuntimeEnvironment.getApplication();
        dao = app.getPhotobookDao();
        // MainActivity_ makes it at start; photobooks need its frame sizes.
        frameGenerator = FrameGenerator_.getInstance_(app);
        // MainActivity_.testing is static, so it is cleared in @After; otherwise it would stay set
        // for later tests in the same JVM.
        MainActivity_.testing = true;
    }

    @After
    public void leaveTestingMode() {
        MainActivity_.testing = false;
    }

    @Test
    public void theBasketOfABookWithTwoPhotosCarriesWhatTheShopReads() throws Exception {
        final File cache = new File(app.getExternalFilesDir(null), "images/internal");
        // mkdirs returns false when the directory already exists, which isDirectory covers.
        assertTrue(cache.mkdirs() || cache.isDirectory());
        // One landscape and one portrait photo are written, each in a different colour.
        final PhotobookImage landscape = cachedPhoto(new File(cache, "landscape.jpg"), 1200, 800, Color.RED, "101");
        final PhotobookImage portrait = cachedPhoto(new File(cache, "portrait.jpg"), 800, 1200, Color.BLUE, "102");

        final long now = System.currentTimeMillis();
        final Photobook book = new Photobook().setCreationDate(now).setLastModifiedDate(now);
        // The book is inserted first so that it has an id. That id is used for the order items,
        // the cart line and the cover title file name.
        dao.insertPhotobook(book);
        final ProductDesign design = new ProductDesign(book, new ArrayList<PhotobookImage>());
        design.addPhotobookImages(app, Arrays.asList(landscape, portrait));
        // The spine title assertion below expects a file named after the landscape photo's id.
        design.setDefaultPhotobookCoverImage();
        // The cover title as EditTextFragment stores it: colour, font and text through ImageProxy.
        final ImageProxy cover = new ImageProxy(book, design.getCoverImage(), true);
        cover.setColor(ColorManager.resolveColor(app, book.getColorScheme(), -2));
        // The first entry of the typeface selection is stored, in its string form.
        cover.setFont(TypefaceManager.getTypefaceSelection(app)[0].toString());
        cover.setTitle("Sommer 2024");
        // persist writes the colour, font and title through the design, so the builder can find
        // the title.
        cover.persist(design);
        // The test waits at most 10 seconds. await returns false on timeout, which fails the test
        // instead of building a basket from uncached images.
        assertTrue("caching finds the files in place", ImageCacher.backgroundCaching().await(10, TimeUnit.SECONDS));

        final PriceCalculator priceCalculator = new PriceCalculator(ConfigCacher.getProduct());
        // The map goes from article id to quantity: two copies of one article for this book.
        final List<OrderItem> items = dao.createOrderItems(book.getId(), Collections.singletonMap("ALB000017", 2), priceCalculator);
        final Cart cart = app.getCurrentCart();
        cart.updatePhotobookOrderItemsInCart(items, book.getId());
        cart.getAddress().setFirstname("Erika");
        cart.getAddress().setLastname("Mustermann");
        cart.getAddress().setStreet("Hauptstra\u00dfe", "5");
        cart.getAddress().setZip("10115");
        cart.getAddress().setCity("Berlin");
        // The country is looked up as an object from CountryProvider, and the basket writes its
        // code DE.
        cart.getAddress().setCountry(CountryProvider_.getInstance_(app).getCountry("DE"));
        cart.getAddress().setEmail("erika@example.org");
        cart.getAddress().setPhone("030 1234567");
        cart.setDispatchType(DispatchType.HOME);
        // Invoice payment is why no paymentInfo attribute is expected below.
        cart.setPaymentType(PaymentType.IN);

        // The prices come from the cart's own items, dispatch type and voucher (none here), so the
        // basket matches what the cart holds.
        final PriceCalculator.PriceCalculationResult prices =
                priceCalculator.calculate(cart.getOrderItems(), cart.getDispatchType(), cart.getVoucher());
        // processedPhotos counts the builder's progress callbacks. Three are expected at the end,
        // matching the three photo images.
        final AtomicInteger processedPhotos = new AtomicInteger();
        final OrderXmlBuilder.OrderXmlBuilderResult result = new OrderXmlBuilder(app, cart, frameGenerator,
                new File(app.getExternalFilesDir(null), "order"), prices, processedPhotos::incrementAndGet).createOrderXml();

        assertNotNull("the basket was written", result);
        // result.orderXml is parsed directly as the written file.
        final Document basket = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(result.orderXml);

        // The basket's head.
        assertEquals("00000000000000", xpath(basket, "/basket/@created"));
        assertEquals("00000000000000", xpath(basket, "/basket/@transmitted"));
        assertEquals("1.1", xpath(basket, "/basket/@version"));
        assertEquals("HOME", xpath(basket, "/basket/@dispatch"));
        assertEquals("IN", xpath(basket, "/basket/@payment"));
        assertEquals("EUR", xpath(basket, "/basket/@currency"));
        assertEquals("4711", xpath(basket, "/basket/@portal"));
        assertEquals("ON", xpath(basket, "/basket/@transfer"));
        assertEquals("no pickpoint for home delivery", 0, count(basket, "/basket/@pickpoint"));
        assertEquals("no payment info for invoice", 0, count(basket, "/basket/@paymentInfo"));
        assertEquals(0, count(basket, "/basket/@voucherCode"));
        assertEquals(0, count(basket, "/basket/bonusSystem"));

        // Invoice address, and the same address for delivery but without the e-mail.
        assertEquals("Erika", xpath(basket, "/basket/customer/firstname"));
        assertEquals("Mustermann", xpath(basket, "/basket/customer/lastname"));
        // Street and house number are set separately and come out as one string joined by a space.
        assertEquals("Hauptstra\u00dfe 5", xpath(basket, "/basket/customer/street"));
        assertEquals("10115", xpath(basket, "/basket/customer/zip"));
        assertEquals("Berlin", xpath(basket, "/basket/customer/city"));
        assertEquals("DE", xpath(basket, "/basket/customer/country"));
        assertEquals("erika@example.org", xpath(basket, "/basket/customer/email"));
        assertEquals("030 1234567", xpath(basket, "/basket/customer/phone"));
        assertEquals("Erika", xpath(basket, "/basket/delivery_address/firstname"));
        assertEquals("Hauptstra\u00dfe 5", xpath(basket, "/basket/delivery_address/street"));
        assertEquals("DE", xpath(basket, "/basket/delivery_address/country"));
        // The delivery address repeats the invoice fields but carries no e-mail.
        assertEquals(0, count(basket, "/basket/delivery_address/email"));

        // The book line (two copies at the 24-page price) and the shipping line.
        assertEquals(2, count(basket, "/basket/items/item"));
        assertEquals("ALB000017", xpath(basket, "/basket/items/item[1]/@article"));
        assertEquals("2", xpath(basket, "/basket/items/item[1]/@quantity"));
        // The price is per copy, and the quantity 2 goes in its own attribute.
        assertEquals("1495", xpath(basket, "/basket/items/item[1]/@price"));
        assertEquals("1900", xpath(basket, "/basket/items/item[1]/@vat"));
        assertEquals("Fotobuch klein", xpath(basket, "/basket/items/item[1]/@description"));
        assertEquals("999998", xpath(basket, "/basket/items/item[2]/@article"));
        assertEquals("1", xpath(basket, "/basket/items/item[2]/@quantity"));
        // Home delivery adds a 495-cent shipping line, which has no sections.
        assertEquals("495", xpath(basket, "/basket/items/item[2]/@price"));
        assertEquals("Versand", xpath(basket, "/basket/items/item[2]/@description"));
        assertEquals(0, count(basket, "/basket/items/item[2]/sections"));

        // The cover, then the book's 24 pages as 12 double pages; the first holds both photos.
        final String book1 = "/basket/items/item[1]/sections/section";
        // One cover plus 24 pages / 2 = 12 double pages gives 13 sections.
        assertEquals(13, count(basket, book1));
        assertEquals("PHOTOBOOKCOVER", xpath(basket, book1 + "[1]/@type"));
        assertEquals(12, count(basket, book1 + "[@type='PHOTOBOOKPAGE']"));
        // A double page is 2040 by 1020, twice as wide as it is high.
        assertEquals("2040", xpath(basket, book1 + "[2]/@width"));
        assertEquals("1020", xpath(basket, book1 + "[2]/@height"));
        assertEquals("the cover photo", 1, count(basket, book1 + "[1]/image[@optimize='1']"));
        assertEquals("the title on the spine", 1, count(basket, book1 + "[1]/image[@file='" + landscape.getId() + ".spine_title.png']"));
        assertEquals("the title on the cover", 1, count(basket, book1 + "[1]/image[@file='" + book.getId() + ".cover_title.png']"));
        assertEquals("both photos on the first double page", 2, count(basket, book1 + "[2]/image[@optimize='1']"));
        assertEquals(0, count(basket, book1 + "[position() > 2]/image[@optimize='1']"));
        // optimize='1' marks photo images: one on the cover and two on the first double page, all
        // of type IMAGE and unrotated.
        assertEquals(3, count(basket, book1 + "/image[@optimize='1' and @type='IMAGE' and @rotate='0']"));
        assertEquals(3, processedPhotos.get());

        // Every file the basket names is rendered and queued for upload.
        final Set<String> queued = new HashSet<>();
        for (UploadItem item : result.pathToUploadItem.values()) {
            // Each queued item must point at a file that exists.
            assertTrue(item.getRelativeFilePath(), new File(item.getRelativeFilePath()).isFile());
            // The set collects the names the basket uses for the queued files.
            queued.add(item.getOrderXmlName());
        }
        final NodeList images = (NodeList) XPathFactory.newInstance().newXPath()
                .evaluate("//image", basket, XPathConstants.NODESET);
        // More than the three photos are expected, because the title images are images too.
        assertTrue(images.getLength() > 3);
        for (int i = 0; i < images.getLength(); i++) {
            final String file = ((Element) images.item(i)).getAttribute("file");
            // Every image reference in the XML, titles included, must be among the queued names.
            assertTrue(file + " is queued", queued.contains(file));
        }
        for (Element photo : elements(basket, book1 + "/image[@optimize='1']")) {
            // Photo images keep the .jpg ending and carry positive pixel sizes.
            assertTrue(photo.getAttribute("file"), photo.getAttribute("file").endsWith(".jpg"));
            assertTrue(Integer.parseInt(photo.getAttribute("width")) > 0);
            assertTrue(Integer.parseInt(photo.getAttribute("height")) > 0);
        }
    }

    /** A photo (a JPEG file) as an image provider hands it over, with ImageCacher's file already in place. */
    private static PhotobookImage cachedPhoto(File file, int width, int height, int color, String externalId)
            throws Exception {
        // The bitmap is filled with a single colour. Native graphics mode makes compress write
        // real JPEG bytes.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false on failure, and the assertion catches that.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
        final PhotobookImage image = new PhotobookImage();
        image.setOriginalUri(Uri.fromFile(file).toString());
        // The cache path is the file itself, so the image counts as already cached and caching has
        // nothing to fetch.
        image.setCacheFilePath(file.getAbsolutePath());
        image.setBucketId("MEDIASTORE1");
        image.setExternalId(externalId);
        image.setDate(1L);
        image.setSize(file.length());
        image.setWidth(width);
        // Size, width and height match the file just written.
        image.setHeight(height);
        return image;
    }

    private static String xpath(Document doc, String path) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(path, doc);
    }

    private static int count(Document doc, String path) throws Exception {
        // count() yields a number string, for example "13", which becomes 13.0 and then the int
        // 13.
        return Double.valueOf(xpath(doc, "count(" + path + ")")).intValue();
    }

    private static List<Element> elements(Document doc, String path) throws Exception {
        // The NODESET result is a NodeList, which is copied into a List so that callers can use it
        // in a for-each loop.
        final NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, doc, XPathConstants.NODESET);
        final List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }
}
