/*
 * Converts between a cart and a customer record, storing the cart's bonus number as a loyalty card
 * entry under the LC bonus system type. createCustomerFromCart adds, updates or removes that card
 * entry depending on whether the cart has a bonus number. It writes the cart's address only into
 * addresses flagged as the default invoice address. fillCartWithCustomer copies the session state,
 * non-empty names and email, and then, only if the customer has addresses, the country, the card
 * number and the non-empty billing fields.
 */
package com.valsano.android.app.sso;

import android.text.TextUtils;
import android.util.Log;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfig;
import com.valsano.android.app.model.Customer;

public class HartlauerSsoHelper implements SsoHelper {
	public HartlauerSsoHelper() {
	}

	@Override
	public Customer createCustomerFromCart(Cart cart) {
		Customer customer = new Customer();
		customer.setPassword(cart.getPassword());
		customer.setFirstName(cart.getAddress().getFirstname());
		customer.setLastName(cart.getAddress().getLastname());
		customer.setEmail(cart.getAddress().getEmail());
		customer.setBirthday(null);
		customer.setPassword(cart.getPassword());
		customer.setLoggedIn(cart.isLoggedIn());
		customer.setSessionId(cart.getSessionId() == null ? "" : cart.getSessionId());

		String bonusNumber = cart.getBonusNumber();
		// The existing card entry, if any, is found through getLoewencard. It is updated in place
		// rather than replaced.
		Customer.LoyaltyProgram loyaltyProgram = customer.getLoewencard();
		// An empty bonus number removes the card entry. A non-empty one forces the entry's id to
		// LC, sets the card number, and adds the entry only if the list does not already contain
		// it, so no duplicate is created.
		if(TextUtils.isEmpty(bonusNumber)) {
			// Loewencard removed
			if(loyaltyProgram != null) {
				customer.getLoyaltyPrograms().remove(loyaltyProgram);
			}
		} else {
			if(loyaltyProgram == null) {
				loyaltyProgram = new Customer.LoyaltyProgram();
			}

			loyaltyProgram.setId(ClientConfig.BonusSystemType.LC.toString());
			loyaltyProgram.setCardId(bonusNumber);

			if(!customer.getLoyaltyPrograms().contains(loyaltyProgram)) {
				customer.getLoyaltyPrograms().add(loyaltyProgram);
			}
		}

		// findOrCreateAddressForBilling is called here only for its effect on the address list;
		// the address it returns is ignored.
		if(customer.getAddresses().size() == 0)
			customer.findOrCreateAddressForBilling();

		for (Customer.Address address : customer.getAddresses()) {
			// Only addresses flagged as the default invoice address receive the cart's data; any
			// other address is left untouched.
			if(address.isDefaultInvoiceAddress()) {
				address.setFirstName(cart.getAddress().getFirstname());
				address.setLastName(cart.getAddress().getLastname());
				address.setStreet(cart.getAddress().getStreetWithoutHouseNumber());
				address.setStreetNumber(cart.getAddress().getHouseNumber());
				address.setZipCode(cart.getAddress().getZip());
				address.setCity(cart.getAddress().getCity());
				address.setCountry(cart.getAddress().getCountry().getIso());
				address.setPhone(cart.getAddress().getPhone());
			}
		}

		return customer;
	}

	@Override
	public void fillCartWithCustomer(Customer customer, Cart cart) {
		cart.setSessionId(customer.getSessionId());
		cart.setLoggedIn(customer.isLoggedIn());
		if (!TextUtils.isEmpty(customer.getFirstName()))
			cart.getAddress().setFirstname(customer.getFirstName());
		if (!TextUtils.isEmpty(customer.getLastName()))
			cart.getAddress().setLastname(customer.getLastName());
		if (!TextUtils.isEmpty(customer.getEmail()))
			cart.getAddress().setEmail(customer.getEmail());

		if (customer.getAddresses() != null && customer.getAddresses().size() != 0) {
			Customer.Address address = customer.findOrCreateAddressForBilling();

			// The country code is upper-cased for the lookup. A rejected code is logged and the
			// cart keeps its country.
			if (!TextUtils.isEmpty(address.getCountry())) {
				try {
					cart.getAddress().setCountry(PhotobookApp_
							.getInstance()
							.getCountryProvider()
							.getCountry(address.getCountry().toUpperCase()));
				} catch(IllegalArgumentException ex) {
					Log.e(getClass().getSimpleName(), "Error setting county", ex);
				}
			}

			// This sits inside the address check, so a customer without addresses never passes a
			// card number to the cart. A missing card entry leaves the cart's bonus number as it
			// was.
			Customer.LoyaltyProgram loyaltyProgram = customer.getLoewencard();
			if(loyaltyProgram != null)
				cart.setBonusNumber(loyaltyProgram.getCardId());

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
		}
	}
}
