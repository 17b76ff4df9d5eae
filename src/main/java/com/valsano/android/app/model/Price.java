/*
 * An immutable money value that holds net, gross and VAT percent with a currency, all as
 * BigDecimal, with divisions at scale 8 and half-up rounding. The factories derive net from gross,
 * and add, multiply and includeCheckoutMultiplier return new instances. The XML helpers turn
 * amounts into whole cents or hundredths of a percent, and the format methods print German-style
 * euro strings.
 */
package com.valsano.android.app.model;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.service.ConfigCacher;
import com.google.common.base.Objects;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;

/**
 * Money in form of net, gross, VAT in Euro currency and Cent Value
 */
public class Price implements Serializable
{

	private static final String CURRENCY_FORMAT_STRING = "%.2f\u20ac";
	private static final int SCALE = 8;
	private static final BigDecimal HUNDRED = new BigDecimal(100);
	private static final RoundingMode ROUNDING = RoundingMode.HALF_UP;

	private final BigDecimal net;
	private final BigDecimal gross;
	private final BigDecimal vatPercent;
	private final Currency currency;

	private Price(BigDecimal net, BigDecimal gross, BigDecimal vatPercent, Currency currency)
	{
		this.net = net;
		this.gross = gross;
		this.vatPercent = vatPercent;
		this.currency = currency;
	}

	/**
	 * @param gross gross price in Euro
	 */
	public static Price grossPriceFromVatPercent(BigDecimal gross, BigDecimal vatPercent, Currency currency)
	{
		BigDecimal net = netFromGross(gross, vatPercent);
		return new Price(net, gross, vatPercent, currency);
	}

	public static Price grossPriceFromVatPercent(int grossCent, BigDecimal vatPercent, Currency currency)
	{
		// Converts cents to euro first, for example 1190 becomes 11.90000000.
		return grossPriceFromVatPercent(new BigDecimal(grossCent).divide(HUNDRED, SCALE, ROUNDING), vatPercent, currency);
	}

	/**
	 * @return gross value in EUR
	 */
	public BigDecimal getGross()
	{
		return gross;
	}

	/**
	 * @return gross, with cents
	 */
	public int getXmlGross()
	{
		// intValue drops any fraction instead of rounding, so 11.999 becomes 1199 cents.
		return getGross().multiply(HUNDRED).intValue();
	}

	/**
	 * Returns a new {@link Price} with prices including the checkout multiplier.
	 *
	 * @return price with multipliers
	 */
	public Price includeCheckoutMultiplier()
	{
		BigDecimal multipliedNet = includeCheckoutMultiplier(getNet());
		BigDecimal multipliedGross = includeCheckoutMultiplier(getGross());
		BigDecimal existingVatPercent = getVatPercent();
		Currency existingCurrency = getCurrency();
		return new Price(multipliedNet, multipliedGross, existingVatPercent, existingCurrency);
	}

	/**
	 * Scales the value by the multiplier for the current cart's dispatch type: HOME uses the home
	 * multiplier, and any other type uses the shop one. A missing multiplier leaves a factor of 1.
	 * For example, 10.00 with a home multiplier of 1.1 gives 11.000.
	 */
	public static BigDecimal includeCheckoutMultiplier(BigDecimal value)
	{
		ClientConfig.DispatchMethod.DispatchType dispatchType = PhotobookApp_.getInstance().getCurrentCart().getDispatchType();
		if (dispatchType == null)
		{
			// No multiplier when no method is selected.
			return value;
		}

		boolean home = dispatchType == ClientConfig.DispatchMethod.DispatchType.HOME;

		final Double multiplierHome = ConfigCacher.getPortalConfiguration().getCheckoutMultiplierHome();
		final Double multiplierShop = ConfigCacher.getPortalConfiguration().getCheckoutMultiplierShop();
		double multiplier = 1;
		if (home && multiplierHome != null)
		{
			multiplier = multiplierHome;
		}
		else if (!home && multiplierShop != null)
		{
			multiplier = multiplierShop;
		}

		return value.multiply(BigDecimal.valueOf(multiplier));
	}

	/**
	 * @return net value in EUR
	 */
	public BigDecimal getNet()
	{
		return net;
	}

	/**
	 * @return VAT percent value (17% is 17, 19% is 19, ...)
	 */
	public BigDecimal getVatPercent()
	{
		return vatPercent;
	}

	/**
	 * @return XML value, supposed to be written into vat="" attribute
	 */
	public int getXmlVatPercent()
	{
		// Hundredths of a percent: 19 becomes 1900 and 7.5 becomes 750, and any finer fraction is
		// cut off.
		return getVatPercent().multiply(HUNDRED).intValue();
	}

	public Currency getCurrency()
	{
		return currency;
	}

	/**
	 * Net is gross / (100 + vat) * 100. For example, 11.90 at 19 gives 11.90 / 119 = 0.10000000,
	 * and times 100 gives 10.00000000. A VAT of -100 makes the divisor zero, which returns zero
	 * instead of an exception.
	 */
	private static BigDecimal netFromGross(BigDecimal gross, BigDecimal vatPercent)
	{
		try
		{
			return gross.divide(vatPercent.add(HUNDRED), SCALE, ROUNDING).multiply(HUNDRED);
		}
		catch (ArithmeticException e)
		{
			return BigDecimal.ZERO;
		}
	}

	/**
	 * Derives the VAT from the sums: 22.60 gross over 20 net gives 1.13, minus 1 and times 100
	 * gives 13. A net of zero returns zero.
	 */
	private static BigDecimal calculateVatPercent(BigDecimal gross, BigDecimal net)
	{
		try
		{
			return gross.divide(net, SCALE, ROUNDING).subtract(BigDecimal.ONE).multiply(HUNDRED);
		}
		catch (ArithmeticException e)
		{
			return BigDecimal.ZERO;
		}
	}

	public Price multiply(int factor)
	{
		BigDecimal factorDecimal = new BigDecimal(factor);
		// VAT percent and currency carry over unchanged; a factor of 0 gives a zero price.
		return new Price(net.multiply(factorDecimal), gross.multiply(factorDecimal), vatPercent, currency);
	}

	public Price add(Price other)
	{
		if (!currency.equals(other.currency))
		{
			throw new IllegalArgumentException("Cannot add " + this + " and " + other + ", currency mismatch.");
		}

		BigDecimal netSum = net.add(other.net);
		BigDecimal grossSum = gross.add(other.gross);
		// Equal rates are kept as they are. Mixed rates become a blended rate: 10 net at 19% plus
		// 10 net at 7% gives 20 net and 22.60 gross, which is 13%.
		BigDecimal vatPercentSum = vatPercent.equals(other.vatPercent)
				? vatPercent
				: calculateVatPercent(grossSum, netSum);

		return new Price(netSum, grossSum, vatPercentSum, currency);
	}

	/**
	 * Convenience method for XML stuff.
	 *
	 * @return gross, with cents
	 */
	public static int getXmlGross(BigDecimal gross)
	{
		return gross.multiply(HUNDRED).intValue();
	}

	/**
	 * @return EUR amount formatted with comma and two fraction digits, e.g. "12,34€".
	 */
	public static String format(BigDecimal price)
	{
		// Locale.GERMANY gives a comma as decimal separator, and the value is rounded half-up to
		// two places, so 12.345 becomes 12,35 followed by the euro sign.
		return String.format(Locale.GERMANY, CURRENCY_FORMAT_STRING, price);
	}

	public static BigDecimal centsToEuro(BigDecimal price)
	{
		return price.divide(HUNDRED, SCALE, ROUNDING);
	}

	/**
	 * @param prices List of prices
	 * @return Returns sum of all prices
	 */
	public static Price add(Collection<Price> prices)
	{
		// An empty collection throws because no currency can be taken from it. A single entry is
		// returned as it is, and mixed currencies throw from add.
		Iterator<Price> iter = prices.iterator();
		if (!iter.hasNext())
		{
			throw new IllegalArgumentException("Cannot empty collection of prices. (no currency can be determined)");
		}

		Price sum = iter.next();
		while (iter.hasNext())
		{
			sum = sum.add(iter.next());
		}
		return sum;
	}

	public boolean isZero()
	{
		BigDecimal netCleaned = net.stripTrailingZeros();
		BigDecimal grossCleaned = gross.stripTrailingZeros();
		// compareTo ignores scale, so 0.00 and 0E-8 both count as zero.
		return BigDecimal.ZERO.compareTo(netCleaned) == 0 && BigDecimal.ZERO.compareTo(grossCleaned) == 0;
	}

	/**
	 * @return gross amount formatted with fixed 2 fraction digits and '€' character, e.g. "12,30€".
	 */
	public String getGrossFormatted()
	{
		return String.format(Locale.GERMANY, CURRENCY_FORMAT_STRING, gross);
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		if (this == o)
		{
			return true;
		}
		if (getClass() != o.getClass())
		{
			return false;
		}
		Price price = (Price) o;
		// Amounts are compared with compareTo, so 10.0 equals 10.00; the VAT percent is not
		// compared.
		if (!currency.equals(price.currency))
		{
			return false;
		}
		if (net.compareTo(price.net) != 0)
		{
			return false;
		}
		if (gross.compareTo(price.gross) != 0)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Trailing zeros are stripped so that values equal under equals also hash the same.
		return Objects.hashCode(currency, net.stripTrailingZeros(), gross.stripTrailingZeros());
	}

	@Override
	public String toString()
	{
		return "Price, net: " + net.toPlainString() + ", gross: " + gross.toPlainString() + ", " + currency;
	}

}
