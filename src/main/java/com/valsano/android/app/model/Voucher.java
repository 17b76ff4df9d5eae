/*
 * Serializable holder for one voucher, filled by Simple XML from the attributes of a "voucher"
 * element. Only value, validFrom and validTo are required attributes.
 */
package com.valsano.android.app.model;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/******************************************************************************
 * Voucher (Gutscheinreihe)
 *
 *****************************************************************************/
@Root(name = "voucher")
public class Voucher implements Serializable {

    @Attribute
    public int value;
    /**
     * Stays 0 when the attribute is absent, because int fields default to zero.
     */
    @Attribute(required = false)
    public int vatValue;
    @Attribute(required = false)
    public String name; // optional
    @Attribute
    public String validFrom;
    @Attribute
    public String validTo;

    @Attribute(required = false)
    public String code;

    /**
     * The code is also filled from XML, so this setter overwrites any parsed code.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
