/*
 * Stand-in for the outside HTTPS servers the photobook app calls, run as its own process from the
 * repository root (JDK only, not part of the app's build):
 *
 *     java stubs/server/ShopServer.java [port]        (port 443 unless given)
 *
 * - the print shop's REST API, https://rest.printshop.example/v1/ and its staging host (also
 *   answered for localhost): every call of rest/FosRestApi, in the <response><success|error>
 *   envelope with Content-Type text/xml, apiKey and Basic auth checked against shop.properties;
 * - https://cdn.picture-shop.example/eucountries/postcode_patterns.json: the country list (the
 *   app's own res/raw/eu_countries);
 * - https://www.printshop.example/images/...: the portal's pictures named in config.xml, as
 *   placeholders from images/.
 * - Klarna's checkout API, https://api.klarna.com/checkout/v3/orders: as a billing stand-in it
 *   keeps every order unpaid (status checkout_incomplete).
 *
 * One server, dispatching on the Host header, with the certificate in shop.p12; the app's JVM
 * reaches it through the hosts file beside this one and trusts it through truststore.p12. Portal
 * configuration, products, pickpoints and vouchers come from the XML files beside this one;
 * customers, sessions, newsletter addresses and orders are kept in memory while it runs. Each
 * request is logged on stdout.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves every host from one handler: handle strips the port from the Host header, answers the
 * portal's pictures itself and routes everything else to rest, to the country file or to klarna.
 * Those return a Reply or throw a Fail, which handle turns into an XML error envelope for the REST
 * hosts and a JSON error for the rest; any other exception becomes a plain-text 500. rest is
 * synchronized, so the plain HashMaps of customers, sessions, newsletter addresses and orders are
 * touched by one request at a time, while klarna runs unlocked on a ConcurrentHashMap. An order
 * must first be created by POST, under the key id/transmitted, before its images are posted or its
 * status is read.
 */
public class ShopServer {
    static final Path DIR = Path.of("stubs", "server");
    static final Path COUNTRIES = Path.of("src", "main", "res", "raw", "eu_countries");
    static final Properties settings = new Properties();
    static Element configuration, products, pickpoints, vouchers;

    static final Map<String, Document> customers = new HashMap<>();        // e-mail -> customer
    static final Map<String, String> sessions = new HashMap<>();           // session id -> e-mail
    static final Set<String> newsletter = new LinkedHashSet<>();
    static final Map<String, Order> orders = new HashMap<>();              // id/transmitted -> order
    static final Map<String, String> klarnaOrders = new ConcurrentHashMap<>(); // id -> order JSON
    static int lastOrderNumber = 1000;

    static class Order {
        final String id, transmitted;
        final Set<String> expected;
        final Map<String, String> received = new LinkedHashMap<>();        // file -> md5
        boolean cancelled;

        Order(String id, String transmitted, Set<String> expected) {
            this.id = id;
            this.transmitted = transmitted;
            this.expected = expected;
        }

        int status() {
            return cancelled ? 152 : received.size() == expected.size() ? 151 : 150;
        }

        String xml() {
            StringBuilder uploaded = new StringBuilder();
            received.keySet().forEach(file -> uploaded.append("<image image=\"").append(esc(file)).append("\"/>"));
            return "<order><id>" + esc(id) + "</id><transmitted>" + esc(transmitted) + "</transmitted><status>" + status()
                    + "</status><images expected=\"" + expected.size() + "\" current=\"" + received.size() + "\" satisfied=\""
                    + (received.size() == expected.size()) + "\">" + (uploaded.length() > 0 ? "<uploaded>" + uploaded + "</uploaded>" : "")
                    + "</images></order>";
        }
    }

    /** A refusal: the HTTP status, the error code and the message of the error envelope. */
    static class Fail extends Exception {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    record Reply(int status, String type, String body, String location) {
        static Reply xml(String message, String path, String data) {
            return new Reply(200, "text/xml", "<response><success><code>OK</code><httpStatusCode>200</httpStatusCode><message>"
                    + esc(message) + "</message><requestedResource>" + esc(path) + "</requestedResource>"
                    + (data == null ? "" : "<data>" + data + "</data>") + "</success></response>", null);
        }

        static Reply json(int status, String body) {
            return new Reply(status, "application/json", body, null);
        }
    }

    public static void main(String[] args) throws Exception {
        try (InputStream in = Files.newInputStream(DIR.resolve("shop.properties"))) {
            settings.load(in);
        }
        configuration = load("config.xml");
        products = load("products.xml");
        pickpoints = load("pickpoints.xml");
        vouchers = load("vouchers.xml");

        char[] password = settings.getProperty("keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve(settings.getProperty("keystore")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("ShopServer listening on https://127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        boolean rest = host.equals("rest.printshop.example") || host.equals("staging-rest.printshop.example") || host.equals("localhost");
        Reply reply;
        try {
            if (host.equals("www.printshop.example") && path.matches("/images/[\\w.]+")) {
                // the portal's pictures (start page teaser): plain placeholders from images/
                Path image = Path.of("stubs", "server", path.substring(1));
                byte[] out = Files.exists(image) ? Files.readAllBytes(image) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
                exchange.getResponseBody().write(out);
                System.out.println("GET https://" + host + path + " -> " + (out.length == 0 ? 404 : 200));
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            try {
                if (rest) {
                    reply = rest(exchange, path, params(query), body);
                } else if (host.equals("cdn.picture-shop.example") && path.equals("/eucountries/postcode_patterns.json")) {
                    reply = Reply.json(200, Files.readString(COUNTRIES));
                } else if (host.equals("api.klarna.com")) {
                    reply = klarna(exchange, path, body);
                } else {
                    throw new Fail(404, "NOT_FOUND", "Nothing here: " + host + path);
                }
            } catch (Fail fail) {
                reply = rest ? new Reply(fail.status, "text/xml", "<response><error><code>" + esc(fail.code) + "</code><httpStatusCode>"
                        + fail.status + "</httpStatusCode><message>" + esc(fail.getMessage()) + "</message></error></response>", null)
                        : Reply.json(fail.status, "{\"error_code\":\"" + fail.code + "\",\"error_messages\":[\"" + jsonEsc(fail.getMessage()) + "\"]}");
            } catch (Exception e) {
                e.printStackTrace(System.out);
                reply = new Reply(500, "text/plain", "Stand-in failed: " + e, null);
            }
            byte[] out = reply.body().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            if (reply.location() != null) {
                exchange.getResponseHeaders().set("Location", reply.location());
            }
            exchange.sendResponseHeaders(reply.status(), out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
            System.out.println(exchange.getRequestMethod() + " https://" + host + path + (query == null ? "" : "?" + query) + " -> " + reply.status());
        } catch (Exception e) {
            System.out.println(exchange.getRequestMethod() + " https://" + host + path + " failed: " + e);
        } finally {
            exchange.close();
        }
    }

    // The shop's REST API //////////////////////////////////////////////////////////////////////

    static synchronized Reply rest(HttpExchange exchange, String path, Map<String, String> q, byte[] body) throws Exception {
        String auth = Base64.getEncoder().encodeToString(settings.getProperty("auth").getBytes(StandardCharsets.UTF_8));
        if (!settings.getProperty("apiKey").equals(q.get("apiKey"))) {
            throw new Fail(401, "InvalidApiKey", "Missing or unknown apiKey");
        }
        if (!("Basic " + auth).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            throw new Fail(401, "Unauthorized", "Missing or wrong Basic authorization");
        }
        if (!path.startsWith("/v1/")) {
            throw new Fail(404, "NotFound", "No such resource: " + path);
        }
        String method = exchange.getRequestMethod();
        String[] s = path.substring(4).split("/");
        boolean voucher = s.length == 4 && s[2].equals("voucher") && s[3].equals("validate");
        if (s.length >= 2 && (!s[0].equals("order") || voucher)) {
            portal(s[1]);
        }
        if (method.equals("GET") && s[0].equals("config") && s.length == 2) {
            return Reply.xml("Portal configuration", path, xml(configuration));
        }
        if (method.equals("GET") && s[0].equals("products") && s.length == 3) {
            StringBuilder found = new StringBuilder();
            for (Element product : children(products, "product")) {
                if (product.getAttribute("id").equals(s[2])) {
                    found.append(xml(product));
                }
            }
            if (found.length() == 0) {
                throw new Fail(404, "UnknownProductGroup", "No products in group " + s[2]);
            }
            return Reply.xml("Products", path, "<products>" + found + "</products>");
        }
        if (method.equals("GET") && s[0].equals("pickpoints") && (s.length == 2 || s.length == 3)) {
            List<String> terms = new ArrayList<>();
            for (String term : q.getOrDefault("search", "").split(",")) {
                if (!term.replace("*", "").isBlank()) {
                    terms.add(term.replace("*", "").trim().toLowerCase());
                }
            }
            StringBuilder found = new StringBuilder();
            for (Element pickpoint : children(pickpoints, "pickpoints")) {
                String text = (text(pickpoint, "name") + " " + text(pickpoint, "street") + " " + text(pickpoint, "zip") + " " + text(pickpoint, "city")).toLowerCase();
                if (pickpoint.getAttribute("portalid").equals(s[1]) && terms.stream().allMatch(text::contains)
                        && (s.length == 2 || pickpoint.getAttribute("id").equals(s[2]))) {
                    found.append(xml(pickpoint));
                }
            }
            if (s.length == 3 && found.length() == 0) {
                throw new Fail(404, "UnknownPickpoint", "No pickpoint " + s[2]);
            }
            return Reply.xml("Pickpoints", path, "<pickpoints>" + found + "</pickpoints>");
        }
        if (method.equals("GET") && voucher) {
            return Reply.xml("Voucher valid", path, xml(voucher(q.get("voucher"))));
        }
        if (s[0].equals("customer") && s.length == 3) {
            return customer(method + " " + s[2], path, q, body);
        }
        if (method.equals("GET") && s[0].equals("newsletter") && s.length == 3 && s[2].equals("register")) {
            String email = q.getOrDefault("email", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Fail(400, "InvalidEmail", "Not an e-mail address: " + email);
            }
            boolean added = newsletter.add(email.toLowerCase());
            return Reply.xml(added ? "Newsletter registration sent to " + email : email + " is already registered", path, null);
        }
        if (method.equals("POST") && s[0].equals("order") && s.length == 1) {
            return Reply.xml("Order received", path, createOrder(body).xml());
        }
        if (s[0].equals("order") && s.length == 4) {
            Order order = orders.get(s[1] + "/" + s[2]);
            if (order == null) {
                throw new Fail(404, "OrderNotFound", "No order " + s[1] + " transmitted " + s[2]);
            }
            switch (method + " " + s[3]) {
                case "POST image":
                    upload(order, q.get("hash"), exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    return Reply.xml("Image received", path, order.xml());
                case "GET status":
                    return Reply.xml("Order status", path, order.xml());
                case "PUT cancel":
                    String message = order.cancelled ? "Order " + order.id + " was already cancelled" : "Order " + order.id + " cancelled";
                    order.cancelled = true;
                    return Reply.xml(message, path, order.xml());
                default:
                    break;
            }
        }
        throw new Fail(404, "NotFound", "No such resource: " + method + " " + path);
    }

    static void portal(String portalId) throws Fail {
        if (!settings.getProperty("portalId").equals(portalId)) {
            throw new Fail(404, "UnknownPortal", "Unknown portal " + portalId);
        }
    }

    static Element voucher(String code) throws Fail {
        for (Element voucher : children(vouchers, "voucher")) {
            if (voucher.getAttribute("code").equalsIgnoreCase(code)) {
                LocalDate today = LocalDate.now();
                if (today.isBefore(LocalDate.parse(voucher.getAttribute("validFrom"))) || today.isAfter(LocalDate.parse(voucher.getAttribute("validTo")))) {
                    throw new Fail(400, "VoucherExpired", "Voucher " + code + " is not valid today");
                }
                return voucher;
            }
        }
        throw new Fail(400, "VoucherNotFound", "voucher not found: " + code);
    }

    // Customers: register, login, info, update, logout, validateCustomerCard ///////////////////

    static Reply customer(String call, String path, Map<String, String> q, byte[] body) throws Exception {
        switch (call) {
            case "POST register": {
                Document customer = copy(parse(body, "customer"));
                String email = text(customer.getDocumentElement(), "email");
                if (email.isEmpty() || text(customer.getDocumentElement(), "password").isEmpty()) {
                    throw new Fail(400, "MissingCredentials", "E-mail and password are required");
                }
                if (customers.containsKey(email.toLowerCase())) {
                    throw new Fail(409, "CustomerExists", "A customer with e-mail " + email + " exists already");
                }
                customers.put(email.toLowerCase(), customer);
                String session = "true".equals(q.get("autoLogin")) ? login(email) : null;
                return Reply.xml("Customer registered", path, customerXml(customer, session));
            }
            case "POST login": {
                Element login = parse(body, "login");
                Document customer = customers.get(text(login, "email").toLowerCase());
                if (customer == null || !text(customer.getDocumentElement(), "password").equals(text(login, "password"))) {
                    throw new Fail(401, "InvalidCredentials", "invalid credentials");
                }
                return Reply.xml("Logged in", path, customerXml(customer, login(text(login, "email"))));
            }
            case "GET info":
                return Reply.xml("Customer", path, customerXml(session(q), q.get("sessionId")));
            case "PUT update": {
                Document customer = session(q);
                Document update = copy(parse(body, "customer"));
                String email = text(update.getDocumentElement(), "email");
                String oldEmail = text(customer.getDocumentElement(), "email").toLowerCase();
                if (email.isEmpty()) {
                    throw new Fail(400, "MissingCredentials", "E-mail is required");
                }
                if (!email.equalsIgnoreCase(oldEmail) && customers.containsKey(email.toLowerCase())) {
                    throw new Fail(409, "CustomerExists", "A customer with e-mail " + email + " exists already");
                }
                if (text(update.getDocumentElement(), "password").isEmpty()) {
                    set(update.getDocumentElement(), "password", text(customer.getDocumentElement(), "password"));
                }
                customers.remove(oldEmail);
                customers.put(email.toLowerCase(), update);
                sessions.replaceAll((id, mail) -> mail.equals(oldEmail) ? email.toLowerCase() : mail);
                return Reply.xml("Customer updated", path, customerXml(update, q.get("sessionId")));
            }
            case "PUT logout":
                session(q);
                sessions.remove(q.get("sessionId"));
                return Reply.xml("Logged out", path, null);
            case "GET validateCustomerCard": {
                String number = q.getOrDefault("cardNumber", "");
                if (!luhn(number)) {
                    throw new Fail(400, "InvalidCardNumber", "Not a valid card number: " + number);
                }
                return Reply.xml("Card " + number + " is valid", path, null);
            }
            default:
                throw new Fail(404, "NotFound", "No such resource: " + call);
        }
    }

    static String login(String email) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, email.toLowerCase());
        return session;
    }

    static Document session(Map<String, String> q) throws Fail {
        String email = sessions.get(String.valueOf(q.get("sessionId")));
        if (email == null) {
            throw new Fail(401, "InvalidSession", "Unknown or ended session");
        }
        return customers.get(email);
    }

    /** The stored customer without its password, with the session when logged in. */
    static String customerXml(Document customer, String session) throws Exception {
        Element answer = copy(customer.getDocumentElement()).getDocumentElement();
        set(answer, "password", null);
        set(answer, "sessionId", session);
        set(answer, "loggedIn", String.valueOf(session != null));
        return xml(answer);
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{8,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    // Orders: the basket that service/OrderXmlBuilder writes, then its images ///////////////////

    static Order createOrder(byte[] body) throws Exception {
        Element basket = parse(body, "basket");
        portal(basket.getAttribute("portal"));
        String transmitted = basket.getAttribute("transmitted");
        if (transmitted.isEmpty() || !basket.getAttribute("dispatch").matches("HOME|SHOP") || !basket.getAttribute("payment").matches("IN|PPAC|KL")
                || children(basket, "customer").isEmpty() || children(basket, "delivery_address").isEmpty()) {
            throw new Fail(400, "InvalidBasket", "Basket lacks transmitted, dispatch, payment, customer or delivery_address");
        }
        if (basket.getAttribute("dispatch").equals("SHOP")) {
            boolean open = children(pickpoints, "pickpoints").stream().anyMatch(p -> p.getAttribute("id").equals(basket.getAttribute("pickpoint"))
                    && p.getAttribute("enabled").equals("1") && p.getAttribute("maintenance").equals("0"));
            if (!open) {
                throw new Fail(400, "InvalidPickpointForOrder", "Pickpoint " + basket.getAttribute("pickpoint") + " takes no orders");
            }
        }
        if (basket.hasAttribute("voucherCode")) {
            voucher(basket.getAttribute("voucherCode"));
        }
        List<Element> items = children(basket, "items").isEmpty() ? List.of() : children(children(basket, "items").get(0), "item");
        if (items.isEmpty()) {
            throw new Fail(400, "EmptyBasket", "The basket holds no items");
        }
        Set<String> files = new LinkedHashSet<>();
        for (Element item : items) {
            NodeList images = item.getElementsByTagName("image");
            for (int i = 0; i < images.getLength(); i++) {
                files.add(((Element) images.item(i)).getAttribute("file"));
            }
        }
        Order order = new Order("ORD-" + ++lastOrderNumber, transmitted, files);
        orders.put(order.id + "/" + order.transmitted, order);
        return order;
    }

    static void upload(Order order, String hash, String contentType, byte[] body) throws Exception {
        if (order.cancelled) {
            throw new Fail(409, "OrderCanceled", "Order " + order.id + " is cancelled");
        }
        Matcher boundary = Pattern.compile("multipart/form-data;.*boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!boundary.find()) {
            throw new Fail(400, "NotMultipart", "Expected multipart/form-data");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        int headers = text.indexOf(delimiter + "\r\n");
        int data = text.indexOf("\r\n\r\n", headers) + 4;
        int end = text.indexOf("\r\n" + delimiter, data);
        if (headers < 0 || data < 4 || end < 0 || !text.startsWith("--", end + 2 + delimiter.length())) {
            throw new Fail(400, "OnePartExpected", "Expected exactly one part");
        }
        String disposition = text.substring(headers, data);
        Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(disposition);
        Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(disposition);
        if (!name.find() || !filename.find() || !name.group(1).equals(filename.group(1)) || !order.expected.contains(name.group(1))) {
            throw new Fail(400, "UnknownImage", "The basket of order " + order.id + " names no such image");
        }
        byte[] image = text.substring(data, end).getBytes(StandardCharsets.ISO_8859_1);
        String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(image));
        if (!md5.equalsIgnoreCase(String.valueOf(hash))) {
            throw new Fail(400, "ChecksumMismatch", "md5 of " + name.group(1) + " is " + md5 + ", not " + hash);
        }
        order.received.put(name.group(1), md5);
    }

    // Klarna's checkout API: orders are created and read back, never paid ///////////////////////

    static Reply klarna(HttpExchange exchange, String path, byte[] body) throws Fail {
        String auth = Base64.getEncoder().encodeToString(settings.getProperty("klarna.auth").getBytes(StandardCharsets.UTF_8));
        if (!("Basic " + auth).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            throw new Fail(401, "UNAUTHORIZED", "Missing or wrong Basic authorization");
        }
        String json = new String(body, StandardCharsets.UTF_8).trim();
        if (exchange.getRequestMethod().equals("POST") && path.equals("/checkout/v3/orders")) {
            // The real Klarna checkout API parses the JSON and rejects bad values. This stub only
            // checks that the body starts with a brace and names each required field somewhere in
            // its text. Wrong types, a malformed body or order_lines that do not add up to
            // order_amount are all accepted here.
            for (String field : new String[] {"purchase_country", "purchase_currency", "locale", "order_amount", "order_lines", "merchant_urls"}) {
                if (!json.startsWith("{") || !json.contains("\"" + field + "\"")) {
                    throw new Fail(400, "BAD_VALUE", "Missing field " + field);
                }
            }
            String id = UUID.randomUUID().toString();
            // The body is kept exactly as sent. Klarna derives and adds its own fields to a
            // created order; here, only order_id, status and html_snippet are added when the order
            // is read back.
            klarnaOrders.put(id, json);
            return new Reply(201, "application/json", klarnaOrder(id), "https://api.klarna.com/checkout/v3/orders/" + id);
        }
        // Only creating an order and reading it are answered. Klarna also updates an order by a
        // POST to the order's own URL, but here that request falls through to the 404 below.
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/checkout/v3/orders/")) {
            String id = path.substring("/checkout/v3/orders/".length());
            if (!klarnaOrders.containsKey(id)) {
                throw new Fail(404, "NOT_FOUND", "No order " + id);
            }
            return Reply.json(200, klarnaOrder(id));
        }
        throw new Fail(404, "NOT_FOUND", "No such resource: " + exchange.getRequestMethod() + " " + path);
    }

    /** The order as sent, with its id, its status (never paid) and the checkout snippet; later keys win in the reader. */
    static String klarnaOrder(String id) {
        String sent = klarnaOrders.get(id);
        String fields = sent.substring(1, sent.length() - 1).trim();
        // Klarna's html_snippet embeds the script that loads the checkout, so a buyer could pay
        // there. This one is a fixed, script-free paragraph, so no checkout can be completed
        // through it.
        String snippet = "<div id=\"klarna-checkout-container\"><p>Klarna-Checkout (Stand-in): Bestellung " + id + " ist nicht bezahlt.</p></div>";
        return "{" + fields + (fields.isEmpty() ? "" : ",") + "\"order_id\":\"" + id + "\",\"status\":\"checkout_incomplete\",\"html_snippet\":\""
                + jsonEsc(snippet) + "\"}";
    }

    // XML and text helpers ///////////////////////////////////////////////////////////////////////

    static Element load(String file) throws Exception {
        return parse(Files.readAllBytes(DIR.resolve(file)), null);
    }

    static Element parse(byte[] xml, String root) throws Exception {
        Element element;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            element = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        } catch (Exception e) {
            throw new Fail(400, "InvalidXml", "Unreadable XML: " + e.getMessage());
        }
        if (root != null && !element.getTagName().equals(root)) {
            throw new Fail(400, "InvalidXml", "Expected <" + root + ">, got <" + element.getTagName() + ">");
        }
        return element;
    }

    static Document copy(Element element) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        document.appendChild(document.importNode(element, true));
        set(document.getDocumentElement(), "sessionId", null);
        set(document.getDocumentElement(), "loggedIn", null);
        return document;
    }

    static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(name)) {
                found.add((Element) node);
            }
        }
        return found;
    }

    static String text(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
    }

    /** Replaces the child elements called name by one holding value, or drops them for null. */
    static void set(Element parent, String name, String value) {
        children(parent, name).forEach(parent::removeChild);
        if (value != null) {
            parent.appendChild(parent.getOwnerDocument().createElement(name)).setTextContent(value);
        }
    }

    static String xml(Node node) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String jsonEsc(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
