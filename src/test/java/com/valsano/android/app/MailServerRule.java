package com.valsano.android.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

/**
 * Runs the feedback mail server's stand-in (stubs/server/MailServer.java) as its own process on
 * port 465 while a test class runs: a @ClassRule, so it is up before AppTest starts the app. Its
 * log goes to the test output; {@link #mails()} reads the mails it kept (in its folder target/mail).
 */
public class MailServerRule extends ExternalResource {

    private static final Path FOLDER = Path.of("target", "mail");

    private Process server;

    @Override
    protected void before() throws Exception {
        if (accepts()) {
            return; // already running (started by another run)
        }
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        server = new ProcessBuilder(java, "stubs/server/MailServer.java", "465", FOLDER.toString()).redirectErrorStream(true).start();
        Thread log = new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines().forEach(System.out::println));
        log.setDaemon(true);
        log.start();
        for (long end = System.currentTimeMillis() + 60_000; !accepts(); Thread.sleep(200)) {
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("stubs/server/MailServer.java did not start");
            }
        }
    }

    @Override
    protected void after() {
        if (server != null) {
            server.destroy();
            try {
                server.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The text of each mail the stand-in has kept, oldest first (the app's SMTP client writes ISO-8859-1). */
    public List<String> mails() throws Exception {
        List<String> mails = new ArrayList<>();
        if (Files.isDirectory(FOLDER)) {
            try (Stream<Path> files = Files.list(FOLDER)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".eml")).sorted()::iterator) {
                    mails.add(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
                }
            }
        }
        return mails;
    }

    private static boolean accepts() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), 465), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
