/*
 * Converts between a cart's single address form and a customer record, in both directions.
 * createCustomerFromCart builds a new Customer from the cart's password, session, address and
 * bonus number. The bonus number becomes a loyalty program keyed by the configured bonus system,
 * and the cart address is copied into two addresses, one for billing and one for shipping.
 * fillCartWithCustomer copies the session state, the non-empty name and email, and the non-empty
 * billing address fields back into the cart. An empty customer value never clears a cart field, so
 * partial customer data leaves the rest of the cart as it was.
 */
package com.valsano.android.app.sso;

import android.text.TextUtils;
import android.util.Log;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.model.Customer;

import java.util.ArrayList;

public class DefaultSsoHelper implements SsoHelper {
	public DefaultSsoHelper() {
	}

	@Override
	public Customer createCustomerFromCart(Cart cart) {
		Customer customer = new Customer();
		customer.setPassword(cart.getPassword());
		customer.setSalutation(cart.getAddress().getTitle());
		customer.setFirstName(cart.getAddress().getFirstname());
		customer.setLastName(cart.getAddress().getLastname());
		customer.setEmail(cart.getAddress().getEmail());
		customer.setBirthday(null);
		customer.setPassword(cart.getPassword());
		customer.setLoggedIn(cart.isLoggedIn());
		// A null session id becomes an empty string, so the customer never gets a null session id
		// from this method.
		customer.setSessionId(cart.getSessionId() == null ? "" : cart.getSessionId());

		String bonusNumber = cart.getBonusNumber();
		if (!TextUtils.isEmpty(bonusNumber)) {
			ArrayList<Customer.LoyaltyProgram> loyaltyPrograms = customer.getLoyaltyPrograms();
			ClientConfigHolder configHolder = ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance().getApplicationContext());
			Customer.LoyaltyProgram loyaltyProgram = null;
			// The loop does not break, so if several programs carry the configured id, the last
			// one is the one updated.
			for (Customer.LoyaltyProgram program : loyaltyPrograms) {
				if (!TextUtils.isEmpty(program.getId())
						&& program.getId().equals(configHolder.currentConfig.bonusSystem.name()))
					loyaltyProgram = program;
			}
			// When no program matches, a new one with the bonus system name as its id is appended,
			// so the card id below always has a target.
			if (loyaltyProgram == null) {
				loyaltyProgram = new Customer.LoyaltyProgram();
				loyaltyProgram.setId(configHolder.currentConfig.bonusSystem.name());
				customer.getLoyaltyPrograms().add(loyaltyProgram);
			}

			loyaltyProgram.setCardId(bonusNumber);
		}

		// The billing address is the default invoice address and the shipping address is the
		// default shipping address. The loop below gives both the same contact data from the cart.
		ArrayList<Customer.Address> addresses = new ArrayList<>();
		Customer.Address address = new Customer.Address();
		address.setType(ClientConfigHolder.AddressType.BILLING.name());
		address.setDefaultInvoiceAddress(true);
		address.setDefaultShippingAddress(false);
		addresses.add(address);
		address = new Customer.Address();
		address.setType(ClientConfigHolder.AddressType.SHIPPING.name());
		address.setDefaultInvoiceAddress(false);
		address.setDefaultShippingAddress(true);
		addresses.add(address);
		for (Customer.Address addr : addresses) {
			addr.setSalutation(cart.getAddress().getTitle());
			addr.setFirstName(cart.getAddress().getFirstname());
			addr.setLastName(cart.getAddress().getLastname());
			addr.setStreet(cart.getAddress().getStreetWithoutHouseNumber());
			addr.setStreetNumber(cart.getAddress().getHouseNumber());
			addr.setZipCode(cart.getAddress().getZip());
			addr.setCity(cart.getAddress().getCity());
			// The cart address and its country are dereferenced without checks, so both must be
			// non-null; only the country's ISO code is stored.
			addr.setCountry(cart.getAddress().getCountry().getIso());
			addr.setPhone(cart.getAddress().getPhone());
		}
		customer.setAddresses(addresses);
		return customer;
	}

	@Override
	public void fillCartWithCustomer(Customer customer, Cart cart) {
		cart.setSessionId(customer.getSessionId());
		cart.setLoggedIn(customer.isLoggedIn());
		if (!TextUtils.isEmpty(customer.getSalutation())) {
			try {
				// setTitle may reject a salutation with IllegalArgumentException. It is logged,
				// the cart keeps its old title, and the remaining fields are still copied.
				cart.getAddress().setTitle(customer.getSalutation());
			} catch (IllegalArgumentException ex) {
				Log.e(getClass().getSimpleName(), "Error setting salutation", ex);
			}
		}
		if (!TextUtils.isEmpty(customer.getFirstName()))
			cart.getAddress().setFirstname(customer.getFirstName());
		if (!TextUtils.isEmpty(customer.getLastName()))
			cart.getAddress().setLastname(customer.getLastName());
		if (!TextUtils.isEmpty(customer.getEmail()))
			cart.getAddress().setEmail(customer.getEmail());

		// Billing address fields are applied only when the customer has at least one address. They
		// run after the customer-level names, so non-empty billing names win.
		if (customer.getAddresses() != null && customer.getAddresses().size() != 0) {
			Customer.Address address = customer.findOrCreateAddressForBilling();

			if (!TextUtils.isEmpty(address.getPhone()))
				cart.getAddress().setPhone(address.getPhone());
			if (!TextUtils.isEmpty(address.getFirstName()))
				cart.getAddress().setFirstname(address.getFirstName());
			if (!TextUtils.isEmpty(address.getLastName()))
				cart.getAddress().setLastname(address.getLastName());
			if (!TextUtils.isEmpty(address.getStreet()))
				cart.getAddress().setStreetWithoutHouseNumber(address.getStreet());
			if (!TextUtils.isEmpty(address.getStreetNumber()))
				cart.getAddress().setHouseNumber(address.getStreetNumber());
			if (!TextUtils.isEmpty(address.getCity()))
				cart.getAddress().setCity(address.getCity());
			if (!TextUtils.isEmpty(address.getZipCode()))
				cart.getAddress().setZip(address.getZipCode());
			if (!TextUtils.isEmpty(address.getCountry())) {
				try {
					// The country code is upper-cased before the country provider looks it up. A
					// rejected code is logged and the cart keeps its current country.
					cart.getAddress().setCountry(PhotobookApp_.getInstance().getCountryProvider().getCountry(address.getCountry().toUpperCase()));
				} catch(IllegalArgumentException ex) {
					Log.e(getClass().getSimpleName(), "Error setting county", ex);
				}
			}
		}
	}
}
