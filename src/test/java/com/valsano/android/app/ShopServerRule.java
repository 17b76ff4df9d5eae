package com.valsano.android.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.rules.ExternalResource;

/**
 * Runs the outside servers' stand-in (stubs/server/ShopServer.java) as its own process on port 443
 * while a test class runs: a @ClassRule, so it is up before AppTest starts the app. Its log goes to
 * the test output. The app reaches it through surefire's hosts file and trust store settings.
 */
public class ShopServerRule extends ExternalResource {

    private Process server;

    @Override
    protected void before() throws Exception {
        if (accepts()) {
            return; // already running (started by another run)
        }
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        server = new ProcessBuilder(java, "stubs/server/ShopServer.java").redirectErrorStream(true).start();
        Thread log = new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines().forEach(System.out::println));
        log.setDaemon(true);
        log.start();
        for (long end = System.currentTimeMillis() + 60_000; !accepts(); Thread.sleep(200)) {
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("stubs/server/ShopServer.java did not start");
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

    private static boolean accepts() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
