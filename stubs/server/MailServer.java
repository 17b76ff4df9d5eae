/*
 * Stand-in for the feedback mail server, smtps://smtp.feedback-mail.example:465, to which
 * util/SMTPMailSender sends the feedback text. Run as its own process from the repository root
 * (JDK only, not part of the app's build):
 *
 *     java stubs/server/MailServer.java [port] [folder]     (port 465, folder target/mail unless given)
 *
 * SMTP over implicit TLS with the certificate in shop.p12 (the app's JVM reaches it through the
 * hosts file beside this one and trusts it through truststore.p12). It speaks the dialogue the
 * app uses: EHLO/HELO, AUTH PLAIN (with or without the initial response; any credentials are
 * taken), MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT, in that order (503 otherwise). Each mail it
 * accepts is written to <folder>/<time>-<n>.eml (the envelope as X-Envelope-From/-To lines, then
 * the message's bytes as received, dots unstuffed; the app's SMTP client writes ISO-8859-1 and
 * declares no charset) and logged on stdout.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MailServer {
    static final AtomicInteger count = new AtomicInteger();
    static Path folder;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 465;
        folder = Path.of(args.length > 1 ? args[1] : "target/mail");
        Files.createDirectories(folder);

        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of("stubs", "server", "shop.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        // The socket is bound to the loopback address, so unlike the remote host the app names,
        // only processes on this machine can connect. Each accepted connection is served on its
        // own thread, and the loop ends only when the process stops.
        ServerSocket server = tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("MailServer listening on smtps://127.0.0.1:" + port + ", mails to " + folder.toAbsolutePath());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(30_000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = socket.getOutputStream();
            reply(out, "220 smtp.feedback-mail.example ESMTP stand-in");
            boolean greeted = false, authenticated = false, awaitingAuth = false;
            String from = null;
            List<String> to = new ArrayList<>();
            for (String line; (line = in.readLine()) != null; ) {
                if (awaitingAuth) {
                    awaitingAuth = false;
                    authenticated = plain(line);
                    reply(out, authenticated ? "235 2.7.0 Authentication successful" : "501 5.5.2 Cannot decode response");
                    continue;
                }
                String command = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
                String argument = line.length() > 4 ? line.substring(4).trim() : "";
                switch (command) {
                    case "EHLO":
                    case "HELO":
                        greeted = true;
                        from = null;
                        to.clear();
                        reply(out, command.equals("EHLO")
                                ? "250-smtp.feedback-mail.example\r\n250-AUTH PLAIN\r\n250 8BITMIME"
                                : "250 smtp.feedback-mail.example");
                        break;
                    case "AUTH":
                        if (!greeted || authenticated) {
                            reply(out, "503 5.5.1 Bad sequence of commands");
                        } else if (!argument.toUpperCase().startsWith("PLAIN")) {
                            reply(out, "504 5.5.4 Only PLAIN is offered");
                        } else if (argument.length() > 5) {
                            authenticated = plain(argument.substring(5).trim());
                            reply(out, authenticated ? "235 2.7.0 Authentication successful" : "501 5.5.2 Cannot decode response");
                        } else {
                            awaitingAuth = true;
                            reply(out, "334 ");
                        }
                        break;
                    case "MAIL":
                        if (!authenticated) {
                            reply(out, "530 5.7.0 Authentication required");
                        } else if (!argument.toUpperCase().startsWith("FROM:")) {
                            reply(out, "501 5.5.4 Syntax: MAIL FROM:<address>");
                        } else {
                            from = address(argument.substring(5));
                            to.clear();
                            reply(out, "250 2.1.0 Ok");
                        }
                        break;
                    case "RCPT":
                        if (from == null) {
                            reply(out, "503 5.5.1 Need MAIL first");
                        } else if (!argument.toUpperCase().startsWith("TO:")) {
                            reply(out, "501 5.5.4 Syntax: RCPT TO:<address>");
                        } else {
                            to.add(address(argument.substring(3)));
                            reply(out, "250 2.1.5 Ok");
                        }
                        break;
                    case "DATA":
                        if (to.isEmpty()) {
                            reply(out, "503 5.5.1 Need RCPT first");
                            break;
                        }
                        reply(out, "354 End data with <CR><LF>.<CR><LF>");
                        StringBuilder message = new StringBuilder();
                        for (String data; (data = in.readLine()) != null && !data.equals("."); ) {
                            message.append(data.startsWith(".") ? data.substring(1) : data).append("\r\n");
                        }
                        Path file = folder.resolve(System.currentTimeMillis() + "-" + count.incrementAndGet() + ".eml");
                        Files.writeString(file, "X-Envelope-From: " + from + "\r\nX-Envelope-To: " + String.join(", ", to) + "\r\n" + message, StandardCharsets.ISO_8859_1);
                        System.out.println("MailServer: mail from " + from + " to " + to + " (" + message.length() + " chars) kept in " + file);
                        from = null;
                        to.clear();
                        reply(out, "250 2.0.0 Ok: queued");
                        break;
                    case "RSET":
                        from = null;
                        to.clear();
                        reply(out, "250 2.0.0 Ok");
                        break;
                    case "NOOP":
                        reply(out, "250 2.0.0 Ok");
                        break;
                    case "QUIT":
                        reply(out, "221 2.0.0 Bye");
                        return;
                    default:
                        reply(out, "502 5.5.2 Command not recognized");
                }
            }
        } catch (IOException e) {
            System.out.println("MailServer: connection ended: " + e);
        }
    }

    /** AUTH PLAIN's response: base64 of authzid NUL user NUL password. */
    static boolean plain(String response) {
        try {
            String[] parts = new String(Base64.getDecoder().decode(response.trim()), StandardCharsets.UTF_8).split("\0", -1);
            if (parts.length == 3) {
                System.out.println("MailServer: AUTH PLAIN as " + parts[1]);
                return true;
            }
        } catch (IllegalArgumentException e) {
            // not base64
        }
        return false;
    }

    static String address(String path) {
        String value = path.trim();
        int start = value.indexOf('<'), end = value.indexOf('>');
        return start >= 0 && end > start ? value.substring(start + 1, end) : value.split(" ")[0];
    }

    static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
