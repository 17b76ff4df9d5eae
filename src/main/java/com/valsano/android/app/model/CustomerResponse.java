/*
 * Deserialized customer response whose customer sits in an optional success data block. After
 * Simple XML fills the fields, commit requires success or the inherited error to be set, otherwise
 * deserialization fails with ValueRequiredException. It then copies the customer from success data
 * when present, and otherwise stores an empty Customer, so getCustomer returns non-null after a
 * successful parse, including error responses.
 */
package com.valsano.android.app.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.ValueRequiredException;

public class CustomerResponse extends RestApiResponse {

    private Customer customer;
    
    public Customer getCustomer () {
        return this.customer;
    }

    public static class LoginSuccess extends SuccessStatus {

        @Element(required = false)
        private Data data;

        /**
         * @return the data
         */
        public Data getData() {
            return data;
        }

        public static class Data {

            @Element(required = false)
            private Customer customer;

            public void setCustomer(Customer customer) {
                this.customer = customer;
            }

            public Customer getCustomer() {
                return customer;
            }

        }
    }

    @Element(required = false)
    private LoginSuccess success;

    public void setSuccess(LoginSuccess success) {
        this.success = success;
    }

    public LoginSuccess getSuccess() {
        return success;
    }

    @Commit
    public void commit () throws ValueRequiredException
    {
        if (null == success && null == error)
        {
            throw new ValueRequiredException("Neither 'success' or 'error' have been set.");
        }

        // Each level is optional in the XML, so every step is checked before the customer is read.
        if (null != success && null != success.data && null != success.data.getCustomer())
        {
            customer = success.data.getCustomer();
        }
        else
        {
            // In case of error the customer is not initialized - create an empty one.
            customer = new Customer();
        }
    }
}
