package com.valsano.android.app;

/**
 * Runs the outside servers' stand-in (stubs/server/ShopServer.java) on port 443 while a test class
 * runs. The app reaches it through surefire's hosts file and trust store settings.
 */
public class ShopServerRule extends StubServerRule {

    public ShopServerRule() {
        super(443, "stubs/server/ShopServer.java");
    }
}
