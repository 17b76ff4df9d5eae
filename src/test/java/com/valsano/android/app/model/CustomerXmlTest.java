/*
 * Checks the XML the customer calls put on the wire and how the shop's answers are read back into
 * Customer. @Before builds a Retrofit whose OkHttp interceptor records each outgoing request in
 * sent and replies with the string currently held in answer. Each test therefore sets answer
 * first, makes a call, and then inspects sent (method, path, query, content type and body, parsed
 * with DOM and XPath) and the returned object. success wraps a payload in the success envelope
 * with a data element; the logout and error answers are written by hand without it. The last two
 * tests exercise findOrCreateAddressForBilling and getLoewencard without any call.
 */
package com.valsano.android.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valsano.android.app.rest.FosRestApi;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import org.xml.sax.InputSource;

/**
 * Customer and LoginRequest bodies as FosRestClient sends them, and CustomerResponse envelopes as
 * the shop server answers: the calls go through FosRestApi on a Retrofit built with the converter
 * FosRestClient uses (SimpleXmlConverterFactory.create(), strict reading); an interceptor stands in
 * for the server.
 */
public class CustomerXmlTest {

    /**
     * This media type is given to every fake answer body.
     */
    private static final MediaType TEXT_XML = MediaType.parse("text/xml");

    private FosRestApi api;
    /**
     * sent holds the last request the interceptor saw. It is overwritten on every call, so
     * assertions about it must come right after the call they concern.
     */
    private Request sent;
    /**
     * answer is read by the interceptor when a call runs, so it must be set before each call.
     */
    private String answer;

    @Before
    public void buildApiAsFosRestClientDoes() {
        // The interceptor never calls chain.proceed, so no connection is made. Every call gets
        // HTTP 200, even the error envelope further down.
        final OkHttpClient server = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    sent = chain.request();
                    // The recorded request is attached to the response, as OkHttp requires a
                    // request on every Response it builds.
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(TEXT_XML, answer)).build();
                })
                .build();
        api = new Retrofit.Builder()
                .baseUrl("https://rest.printshop.example/v1/")
                .client(server)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(FosRestApi.class);
    }

    @Test
    public void theLoginBodyCarriesEmailAndPasswordAsTextXml() throws Exception {
        answer = success("<customer><sessionId>S-1</sessionId><loggedIn>true</loggedIn></customer>");

        // execute runs the call synchronously on the test thread. body() is the CustomerResponse
        // envelope, and getCustomer unwraps the customer from it.
        final Customer customer = api.login(new LoginRequest("erika@example.org", "geheim")).execute().body().getCustomer();

        assertEquals("POST", sent.method());
        // The {portalId} placeholder reaches the request unreplaced, percent-encoded as %7B and
        // %7D.
        assertEquals("/v1/customer/%7BportalId%7D/login", sent.url().encodedPath());
        // The login body is text/xml, unlike the register body below, which carries
        // application/xml; charset=UTF-8.
        assertEquals("text/xml", sent.body().contentType().toString());
        final Document login = parse(body(sent));
        assertEquals("login", login.getDocumentElement().getNodeName());
        assertEquals("erika@example.org", xpath(login, "/login/email"));
        assertEquals("geheim", xpath(login, "/login/password"));
        // Exactly two child elements are sent, so nothing besides email and password is written.
        assertEquals(2, count(login, "/login/*"));

        assertEquals("S-1", customer.getSessionId());
        assertTrue(customer.isLoggedIn());
        // The answer has no addresses or loyaltyPrograms elements, yet both lists come back empty
        // rather than null.
        assertTrue(customer.getAddresses().isEmpty());
        assertTrue(customer.getLoyaltyPrograms().isEmpty());
    }

    @Test
    public void aRegisteredCustomerIsSentWithAddressAndLoyaltyProgramAndReadBackIntact() throws Exception {
        final Customer customer = new Customer();
        customer.setEmail("erika@example.org");
        customer.setPassword("geheim");
        customer.setSalutation("Frau");
        customer.setFirstName("Erika");
        customer.setLastName("Mustermann");
        // A null birthday must be left out of the XML, which is checked at the end of the send
        // assertions.
        customer.setBirthday(null);
        // On a new customer this adds an address. The sent XML shows it typed BILLING and marked
        // as the default invoice address.
        final Customer.Address billing = customer.findOrCreateAddressForBilling();
        billing.setSalutation("Frau");
        billing.setFirstName("Erika");
        billing.setLastName("Mustermann");
        billing.setStreet("Hauptstra\u00dfe");
        billing.setStreetNumber("5a");
        billing.setZipCode("10115");
        billing.setCity("Berlin");
        billing.setCountry("DE");
        billing.setPhone("030 1234567");
        final Customer.LoyaltyProgram card = new Customer.LoyaltyProgram();
        card.setId("LC");
        card.setCardId("9276000012345");
        // Adding to the list returned by getLoyaltyPrograms puts the card into the sent body, as
        // the loyaltyProgram assertions confirm.
        customer.getLoyaltyPrograms().add(card);

        answer = success("<customer><sessionId>S-2</sessionId><loggedIn>true</loggedIn></customer>");
        // The answer is only read so that the call completes; this part checks what was sent.
        api.register(customer).execute();

        assertEquals("/v1/customer/%7BportalId%7D/register", sent.url().encodedPath());
        // Registering adds autoLogin=true as a query parameter.
        assertEquals("true", sent.url().queryParameter("autoLogin"));
        assertEquals("application/xml; charset=UTF-8", sent.body().contentType().toString());
        final String sentXml = body(sent);
        final Document doc = parse(sentXml);
        assertEquals("customer", doc.getDocumentElement().getNodeName());
        assertEquals("erika@example.org", xpath(doc, "/customer/email"));
        assertEquals("Mustermann", xpath(doc, "/customer/lastName"));
        assertEquals(1, count(doc, "/customer/addresses/address"));
        assertEquals("BILLING", xpath(doc, "/customer/addresses/address/type"));
        assertEquals("true", xpath(doc, "/customer/addresses/address/defaultInvoiceAddress"));
        assertEquals("Hauptstra\u00dfe", xpath(doc, "/customer/addresses/address/street"));
        assertEquals("5a", xpath(doc, "/customer/addresses/address/streetNumber"));
        assertEquals("DE", xpath(doc, "/customer/addresses/address/country"));
        assertEquals("LC", xpath(doc, "/customer/loyaltyPrograms/loyaltyProgram/id"));
        assertEquals("9276000012345", xpath(doc, "/customer/loyaltyPrograms/loyaltyProgram/cardId"));
        assertEquals("a null birthday is left out", 0, count(doc, "/customer/birthday"));

        // The server hands the same customer back in its envelope.
        answer = success(sentXml);
        // This round trip parses the very XML the client wrote, so writing and reading must agree
        // on element names and structure.
        final Customer echoed = api.getCustomerInfo("S-2").execute().body().getCustomer();

        // getCustomerInfo passes the session id as a query parameter, not in a body.
        assertEquals("S-2", sent.url().queryParameter("sessionId"));
        assertEquals("Erika", echoed.getFirstName());
        assertEquals("Frau", echoed.getSalutation());
        // The password is read back as well, so it is part of both the written and the read form.
        assertEquals("geheim", echoed.getPassword());
        assertEquals(1, echoed.getAddresses().size());
        final Customer.Address address = echoed.getAddresses().get(0);
        assertEquals("BILLING", address.getType());
        assertTrue(address.isDefaultInvoiceAddress());
        // defaultShippingAddress was never set and reads back as false.
        assertFalse(address.isDefaultShippingAddress());
        assertEquals("Hauptstra\u00dfe", address.getStreet());
        assertEquals("5a", address.getStreetNumber());
        assertEquals("10115", address.getZipCode());
        assertEquals("Berlin", address.getCity());
        assertEquals("DE", address.getCountry());
        assertEquals("030 1234567", address.getPhone());
        // getLoewencard finds the program whose id is LC.
        assertEquals("9276000012345", echoed.getLoewencard().getCardId());
    }

    @Test
    public void theInfoAnswerIsReadWithNestedAddressesAndLoyaltyPrograms() throws Exception {
        // The shipping address comes first and the billing address second, and the index-based
        // assertions below rely on that order being kept.
        answer = success(
                "<customer>"
                        + "<sessionId>S-3</sessionId><loggedIn>true</loggedIn><email>erika@example.org</email>"
                        + "<salutation>Frau</salutation><firstName>Erika</firstName><lastName>Mustermann</lastName>"
                        + "<birthday>1970-01-31</birthday>"
                        + "<customerNumber>4711</customerNumber>" // not modelled: the customer tolerates it
                        + "<addresses>"
                        + "<address><type>SHIPPING</type><defaultInvoiceAddress>false</defaultInvoiceAddress>"
                        + "<defaultShippingAddress>true</defaultShippingAddress><firstName>Max</firstName>"
                        + "<street>Ring</street><streetNumber>12</streetNumber><zipCode>1010</zipCode>"
                        + "<city>Wien</city><country>AT</country></address>"
                        + "<address><type>BILLING</type><defaultInvoiceAddress>true</defaultInvoiceAddress>"
                        + "<defaultShippingAddress>false</defaultShippingAddress><salutation>Frau</salutation>"
                        + "<firstName>Erika</firstName><lastName>Mustermann</lastName><street>Hauptstra\u00dfe</street>"
                        + "<streetNumber>5a</streetNumber><zipCode>10115</zipCode><city>Berlin</city>"
                        + "<country>DE</country><phone>030 1234567</phone></address>"
                        + "</addresses>"
                        + "<loyaltyPrograms>"
                        + "<loyaltyProgram><id>PB</id><cardId>308342</cardId></loyaltyProgram>"
                        + "<loyaltyProgram><id>LC</id><cardId>9276000012345</cardId></loyaltyProgram>"
                        + "</loyaltyPrograms>"
                        + "</customer>");

        final Customer customer = api.getCustomerInfo("S-3").execute().body().getCustomer();

        assertEquals("S-3", customer.getSessionId());
        assertTrue(customer.isLoggedIn());
        assertEquals("erika@example.org", customer.getEmail());
        assertEquals("Mustermann", customer.getLastName());
        assertEquals(2, customer.getAddresses().size());
        assertEquals("Wien", customer.getAddresses().get(0).getCity());
        assertTrue(customer.getAddresses().get(0).isDefaultShippingAddress());
        assertEquals(2, customer.getLoyaltyPrograms().size());
        assertEquals("PB", customer.getLoyaltyPrograms().get(0).getId());

        final Customer.Address billing = customer.findOrCreateAddressForBilling();
        // The existing BILLING address is returned as the same instance from index 1, not as a
        // copy, and the list does not grow.
        assertSame(customer.getAddresses().get(1), billing);
        assertEquals("Berlin", billing.getCity());
        assertEquals("030 1234567", billing.getPhone());
        assertEquals("found, not added", 2, customer.getAddresses().size());

        // Of the two programs PB and LC, the LC entry is returned even though it comes second.
        assertEquals("LC", customer.getLoewencard().getId());
        assertEquals("9276000012345", customer.getLoewencard().getCardId());
    }

    @Test
    public void aCustomerWithoutListsInTheAnswerKeepsEmptyLists() throws Exception {
        // An empty addresses element and a missing loyaltyPrograms element both give empty,
        // non-null lists. With no LC program present, getLoewencard gives null.
        answer = success("<customer><sessionId>S-4</sessionId><loggedIn>true</loggedIn><addresses/></customer>");

        final Customer customer = api.login(new LoginRequest("erika@example.org", "geheim")).execute().body().getCustomer();

        assertNotNull(customer.getAddresses());
        assertTrue(customer.getAddresses().isEmpty());
        assertNotNull(customer.getLoyaltyPrograms());
        assertTrue(customer.getLoyaltyPrograms().isEmpty());
        assertNull(customer.getLoewencard());
    }

    @Test
    public void anAnswerWithoutCustomerDataOrWithAnErrorGivesAnEmptyCustomer() throws Exception {
        // This success envelope has no data element. getCustomer still returns a Customer, with a
        // null session id and empty lists.
        answer = "<response><success><code>OK</code><httpStatusCode>200</httpStatusCode><message>Logged out</message></success></response>";
        final CustomerResponse loggedOut = api.logout("S-5").execute().body();
        assertNotNull(loggedOut.getSuccess());
        assertNotNull(loggedOut.getCustomer());
        assertNull(loggedOut.getCustomer().getSessionId());
        assertTrue(loggedOut.getCustomer().getAddresses().isEmpty());

        // The error envelope carries 401 inside it while the HTTP status stays 200. The refusal is
        // therefore visible only through refused.error, and getSuccess is null.
        answer = "<response><error><code>InvalidCredentials</code><httpStatusCode>401</httpStatusCode>"
                + "<message>Ung\u00fcltige Zugangsdaten</message></error></response>";
        final CustomerResponse refused = api.login(new LoginRequest("erika@example.org", "falsch")).execute().body();
        assertNull(refused.getSuccess());
        assertEquals("InvalidCredentials", refused.error.code);
        assertEquals("Ung\u00fcltige Zugangsdaten", refused.error.message);
        assertFalse(refused.getCustomer().isLoggedIn());
        assertTrue(refused.getCustomer().getLoyaltyPrograms().isEmpty());
    }

    @Test
    public void withoutAnInvoiceAddressABillingAddressIsAddedOnce() {
        // The customer has only a SHIPPING address and no default invoice address, so a BILLING
        // address is created and appended at index 1.
        final Customer customer = new Customer();
        final Customer.Address shipping = new Customer.Address();
        shipping.setType("SHIPPING");
        shipping.setDefaultShippingAddress(true);
        final ArrayList<Customer.Address> addresses = new ArrayList<>();
        addresses.add(shipping);
        customer.setAddresses(addresses);

        final Customer.Address billing = customer.findOrCreateAddressForBilling();

        assertEquals("BILLING", billing.getType());
        assertTrue(billing.isDefaultInvoiceAddress());
        assertEquals(2, customer.getAddresses().size());
        assertSame(billing, customer.getAddresses().get(1));
        // A second call finds the appended address, and the size stays 2, so repeated calls add no
        // duplicate.
        assertSame(billing, customer.findOrCreateAddressForBilling());
        assertEquals(2, customer.getAddresses().size());
    }

    @Test
    public void withoutALoewencardThereIsNone() {
        final Customer customer = new Customer();
        final Customer.LoyaltyProgram payback = new Customer.LoyaltyProgram();
        payback.setId("PB");
        // The card number is LC but the program id is PB. Since the lookup matches on id, no card
        // is found.
        payback.setCardId("LC");
        customer.getLoyaltyPrograms().add(payback);

        assertNull("matched by id, not by card number", customer.getLoewencard());
    }

    private static String success(String data) {
        // The customer payload sits inside success/data, which is where the answers above carry
        // it.
        return "<response><success><code>OK</code><httpStatusCode>200</httpStatusCode><message>OK</message>"
                + "<data>" + data + "</data></success></response>";
    }

    private static String body(Request request) throws Exception {
        final Buffer buffer = new Buffer();
        // Writing the captured request body into an okio Buffer yields the exact bytes sent, which
        // are then read as UTF-8.
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    private static Document parse(String xml) throws Exception {
        // The default factory is not namespace-aware, which suits the unprefixed element names the
        // XPath expressions below use.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static String xpath(Document doc, String path) throws Exception {
        // evaluate returns the string value of the first matching node. A missing element is
        // therefore checked with count rather than with this method.
        return XPathFactory.newInstance().newXPath().evaluate(path, doc);
    }

    private static int count(Document doc, String path) throws Exception {
        // XPath count() yields a number whose string form, such as "2", is parsed to 2.0 and then
        // truncated to the int 2.
        return Double.valueOf(XPathFactory.newInstance().newXPath().evaluate("count(" + path + ")", doc)).intValue();
    }
}
