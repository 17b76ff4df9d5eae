/*
 * An XML model mapped by Simple XML. Every element is optional and strict=false lets unknown
 * elements pass, so the same class can read partial answers and write request bodies. Addresses
 * and loyalty programs are lists inside "addresses" and "loyaltyPrograms" wrapper elements, with
 * one "address" or "loyaltyProgram" entry for each item. Besides the accessors, two lookups work
 * on these lists: one picks a loyalty program by its id, and the other finds the billing address
 * or creates one, which changes the list.
 */
package com.valsano.android.app.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

/**
 * The shop's customer account: body of register and update, and the data of the login, info,
 * register and update answers. The lists are never null.
 */
@Root(name = "customer", strict = false)
public class Customer {

    /**
     * Because the element is optional, a missing element leaves the field null, and a null value
     * is left out when writing.
     */
    @Element(required = false)
    private String sessionId;
    /**
     * The field is a primitive, so an absent element reads as false and the value is always
     * written.
     */
    @Element(required = false)
    private boolean loggedIn;
    @Element(required = false)
    private String email;
    @Element(required = false)
    private String password;
    @Element(required = false)
    private String salutation;
    @Element(required = false)
    private String firstName;
    @Element(required = false)
    private String lastName;
    /**
     * Only a setter exists, so the value leaves the app only through serialisation.
     */
    @Element(required = false)
    private String birthday;
    @ElementList(name = "addresses", entry = "address", required = false)
    private ArrayList<Address> addresses = new ArrayList<>();
    @ElementList(name = "loyaltyPrograms", entry = "loyaltyProgram", required = false)
    private ArrayList<LoyaltyProgram> loyaltyPrograms = new ArrayList<>();

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the live list, so any change the caller makes appears in the XML written later.
     */
    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<LoyaltyProgram> getLoyaltyPrograms() {
        return loyaltyPrograms;
    }

    /**
     * @return the Loewencard program (id "LC") or null.
     */
    public LoyaltyProgram getLoewencard() {
        // A linear search: if ids repeat, the first match wins. A null id never matches, because
        // the literal is on the left of equals.
        for (LoyaltyProgram program : loyaltyPrograms) {
            if ("LC".equals(program.getId())) {
                return program;
            }
        }
        return null;
    }

    /**
     * @return the default invoice address; without one a new BILLING address is added.
     */
    public Address findOrCreateAddressForBilling() {
        // Only the invoice flag counts here, not the type, and the first flagged address wins.
        for (Address address : addresses) {
            if (address.isDefaultInvoiceAddress()) {
                return address;
            }
        }
        // The new address joins the customer's own list, so it is serialised with the next update.
        // Because its flag is true, a second call finds and returns it instead of adding another.
        Address address = new Address();
        address.setType("BILLING");
        address.setDefaultInvoiceAddress(true);
        addresses.add(address);
        return address;
    }

    /**
     * One entry of loyaltyPrograms, holding a program id and the card id within that program.
     */
    public static class LoyaltyProgram {

        @Element(required = false)
        private String id;
        @Element(required = false)
        private String cardId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }

    /**
     * One entry of addresses. Every field is optional, and both flags read as false when they are
     * absent.
     */
    public static class Address {

        @Element(required = false)
        private String type;
        /**
         * findOrCreateAddressForBilling searches on this flag.
         */
        @Element(required = false)
        private boolean defaultInvoiceAddress;
        @Element(required = false)
        private boolean defaultShippingAddress;
        @Element(required = false)
        private String salutation;
        @Element(required = false)
        private String firstName;
        @Element(required = false)
        private String lastName;
        @Element(required = false)
        private String street;
        @Element(required = false)
        private String streetNumber;
        @Element(required = false)
        private String zipCode;
        @Element(required = false)
        private String city;
        @Element(required = false)
        private String country;
        @Element(required = false)
        private String phone;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isDefaultInvoiceAddress() {
            return defaultInvoiceAddress;
        }

        public void setDefaultInvoiceAddress(boolean defaultInvoiceAddress) {
            this.defaultInvoiceAddress = defaultInvoiceAddress;
        }

        public boolean isDefaultShippingAddress() {
            return defaultShippingAddress;
        }

        public void setDefaultShippingAddress(boolean defaultShippingAddress) {
            this.defaultShippingAddress = defaultShippingAddress;
        }

        public String getSalutation() {
            return salutation;
        }

        public void setSalutation(String salutation) {
            this.salutation = salutation;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreetNumber() {
            return streetNumber;
        }

        public void setStreetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
