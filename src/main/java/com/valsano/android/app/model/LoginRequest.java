/*
 * Simple XML writes this as a "login" root that holds the two required elements, email and
 * password. The class has no getters.
 */
package com.valsano.android.app.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of the customer login.
 */
@Root(name = "login")
public class LoginRequest {

    @Element
    private String email;
    @Element
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
