package com.valsano.android.app.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class is intended to be used if the server response only contains the success tag, without any data.
 */
@Root(strict = false)
public class GenericSuccessApiResponse extends RestApiResponse {

    /**
     * strict = false lets unknown elements be ignored instead of failing the parse.
     */
    @Root(strict = false)
    private static class GenericSuccessStatus extends SuccessStatus {}

    /**
     * Null when the response has no success tag.
     */
    @Element(required = false)
    public GenericSuccessStatus success;

}
