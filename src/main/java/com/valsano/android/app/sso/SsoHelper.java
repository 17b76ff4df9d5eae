/*
 * Converts between a cart and a customer record: one method builds a customer from a cart, the
 * other copies a customer into an existing cart.
 */
package com.valsano.android.app.sso;

import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.Customer;

public interface SsoHelper {
	public Customer createCustomerFromCart(Cart cart);
	public void fillCartWithCustomer(Customer customer, Cart cart);
}
