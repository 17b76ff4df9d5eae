package com.valsano.android.app;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs the feedback mail server's stand-in (stubs/server/MailServer.java) as its own process on
 * port 465 while a test class runs: a @ClassRule, so it is up before AppTest starts the app. Its
 * log goes to the test output; {@link #mails()} reads the mails it kept (in its folder target/mail).
 */
public class MailServerRule extends StubServerRule {

    private static final Path FOLDER = Path.of("target", "mail");

    public MailServerRule() {
        super(465, "stubs/server/MailServer.java", "465", FOLDER.toString());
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
}
