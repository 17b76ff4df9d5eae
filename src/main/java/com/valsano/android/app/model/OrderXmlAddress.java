/*
 * Holds an order address that Simple XML writes and reads as elements in the sequence fixed by
 * @Order; title, names, street, zip, city and country are required, the rest optional. Street and
 * country each have two forms: setStreet joins a street name and house number into the single
 * street element, and setCountry stores the Country object alongside its ISO code. The parts and
 * the Country object have no annotation, so Simple XML neither writes nor fills them; after
 * reading XML, getStreetWithoutHouseNumber, getHouseNumber and getCountry return null while
 * getStreet still works. copy duplicates all fields, annotated or not.
 */
package com.valsano.android.app.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * Address XML structure of an order.
 *
 */
@Order(elements = {
        "title",
        "company",
        "firstname",
        "lastname",
        "street",
        "additive",
        "zip",
        "city",
        "country",
        "email",
        "phone",
        "mobile",
})
public class OrderXmlAddress implements Serializable {

    @Element
    private String title;

    @Element(required = false)
    private String company;

    @Element
    private String firstname;

    @Element
    private String lastname;
    @Element
    private String street;

    @Element(required = false)
    private String additive;

    @Element
    private String zip;

    @Element
    private String city;

    /**
     * ISO code of the country.
     */
    @Element
    private String country;

    @Element(required = false)
    private String email;

    @Element(required = false)
    private String phone;

    @Element(required = false)
    private String mobile;

    // Not written to XML; kept only to rebuild street when one part changes.
    private String streetWithoutHouseNumber;

    private String houseNumber;

    private Country countryObject;

    public String getStreet() {
        return street;
    }

    // Joins the parts with one space, for example "Main Street" and "12" give "Main Street 12"; a
    // part that is null is joined as the text null.
    public void setStreet(String streetWithoutHouseNumber, String houseNumber) {
        this.streetWithoutHouseNumber = streetWithoutHouseNumber;
        this.houseNumber = houseNumber;
        this.street = streetWithoutHouseNumber + " " +  houseNumber;
    }

    public String getStreetWithoutHouseNumber() {
        return streetWithoutHouseNumber;
    }

    // Rebuilds street from the new name and the stored house number, so both parts stay consistent
    // with street.
    public void setStreetWithoutHouseNumber(String streetWithoutHouseNumber) {
        this.streetWithoutHouseNumber = streetWithoutHouseNumber;
        setStreet(streetWithoutHouseNumber, this.houseNumber);
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    // Rebuilds street from the stored street name and the new house number.
    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
        setStreet(this.streetWithoutHouseNumber, houseNumber);
    }

    public String getAdditive() {
        return additive;
    }

    public void setAdditive(String additive) {
        this.additive = additive;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    // Returns the Country object, not the ISO string written to XML, and is null unless setCountry
    // was called on this instance or its source.
    public Country getCountry() {
        return countryObject;
    }

    // Calls getIso on the argument, so a null country throws NullPointerException; the ISO string
    // is what gets written, the object is kept for getCountry.
    public void setCountry(Country country) {
        this.country = country.getIso();
        this.countryObject = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String newTitle) {
        this.title = newTitle;
    }

    // The copied String fields are immutable; the Country object is shared with this address.
    public OrderXmlAddress copy() {
        // Copies the unannotated fields too, so the copy's street parts and country object match
        // this address even though XML would not carry them.
        OrderXmlAddress newAddress = new OrderXmlAddress();
        newAddress.title = this.title;
        newAddress.company = this.company;
        newAddress.firstname = this.firstname;
        newAddress.lastname = this.lastname;
        newAddress.street = this.street;
        newAddress.additive = this.additive;
        newAddress.zip = this.zip;
        newAddress.city = this.city;
        newAddress.country = this.country;
        newAddress.email = this.email;
        newAddress.phone = this.phone;
        newAddress.mobile = this.mobile;
        newAddress.streetWithoutHouseNumber = this.streetWithoutHouseNumber;
        newAddress.houseNumber = this.houseNumber;
        newAddress.countryObject = this.countryObject;
        return newAddress;
    }
}
