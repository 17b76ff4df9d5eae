package com.valsano.android.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * Runs one of the outside servers' stand-ins (a source file under stubs/server) as its own process,
 * listening on a loopback port, while a test class runs: a @ClassRule, so it is up before AppTest
 * starts the app. Its log goes to the test output.
 */
public class StubServerRule extends ExternalResource {

    private final int port;
    private final List<String> command = new ArrayList<>();
    private Process server;

    /** @param source the stand-in's source file; arguments follow it on its command line */
    protected StubServerRule(int port, String source, String... arguments) {
        this.port = port;
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add(source);
        command.addAll(Arrays.asList(arguments));
    }

    @Override
    protected void before() throws Exception {
        if (accepts()) {
            return; // already running (started by another run)
        }
        server = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread log = new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines().forEach(System.out::println));
        log.setDaemon(true);
        log.start();
        for (long end = System.currentTimeMillis() + 60_000; !accepts(); Thread.sleep(200)) {
            if (!server.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException(command.get(1) + " did not start");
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

    private boolean accepts() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
