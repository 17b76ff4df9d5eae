/*
 * Maps the portal configuration response and flattens it into lookups. Simple XML passes the
 * inline list of group elements to setGroups, which sorts each group by its key into typed fields,
 * property maps, home-screen images and enabled image providers. Groups with other keys are
 * ignored. RootImage and Button hook into reading through commit and validate callbacks, and
 * getKlarnaUrl later resolves payment URLs from the collected properties against the API base URL.
 */
package com.valsano.android.app.model;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Validate;
import org.simpleframework.xml.core.ValueRequiredException;

/**
 * strict = false lets unknown elements and attributes pass without failing the read.
 */
@Root(strict = false)
public class PortalConfigurationResponse extends RestApiResponse
{

	@Element(required = false)
	public PortalConfigurationSuccess success;

	/**
	 * Returns null when success or its data element is absent.
	 */
	public PortalConfiguration getConfiguration()
	{
		if (success != null && success.data != null)
		{
			return success.data.configuration;
		}
		else
		{
			return null;
		}
	}

	public static class PortalConfigurationSuccess extends SuccessStatus
	{
		@Element(required = false)
		public Data data;

		public static class Data
		{
			@Element
			private PortalConfiguration configuration;

			public PortalConfiguration getConfiguration()
			{
				return configuration;
			}
		}
	}

	@Root(strict = false)
	public static class PortalConfiguration
	{
		@Attribute
		private String version;
		@Attribute
		private String portal;
		/**
		 * Fields without annotations are filled only by setGroups; they are not read from the XML
		 * directly.
		 */
		private List<RootImage> images;
		private List<Group> groups;
		private Map<String, Property> properties;
		private Map<String, Property> paymentValues;
		private List<ImageProvider.Provider> imageProviders;
		private Map<String, Property> klarnaProperties;
		private Double checkoutMultiplierHome;
		private Double checkoutMultiplierShop;
		private Boolean paypalEnabled;
		private String checkoutBannerUrl;

		private ClientConfig.DispatchMethod.DispatchType defaultDispatch;

		/**
		 * Stays 0 when no kill-switch type is sent or when its value is not an integer.
		 */
		private int killSwitchType;

		private String killSwitchText;

		private String legalText;
		private String legalTextCheckout;

		public ClientConfig.DispatchMethod.DispatchType getDefaultDispatch()
		{
			return defaultDispatch;
		}

		public Boolean getPaypalEnabled()
		{
			return paypalEnabled;
		}


		public Double getCheckoutMultiplierHome()
		{
			return checkoutMultiplierHome;
		}

		public Double getCheckoutMultiplierShop()
		{
			return checkoutMultiplierShop;
		}

		public String getCheckoutBannerUrl()
		{
			return checkoutBannerUrl;
		}

		public String getLegalText()
		{
			return legalText;
		}

		public String getLegalTextCheckout()
		{
			return legalTextCheckout;
		}

		public int getKillSwitchType()
		{
			return killSwitchType;
		}

		public String getKillSwitchText()
		{
			return killSwitchText;
		}

		/**
		 * Simple XML calls this annotated setter, paired with getGroups, with all inline group
		 * elements. Each call rebuilds every derived map and list, so those collections hold only
		 * what this list contains.
		 */
		@ElementList(required = false, inline = true, empty = false)
		public void setGroups(List<Group> groups)
		{
			properties = new HashMap<>();
			paymentValues = new HashMap<>();
			images = new ArrayList<>();
			klarnaProperties = new HashMap<>();
			imageProviders = new ArrayList<>();

			// Groups are applied in document order. A later group with the same key overwrites
			// earlier scalar fields and map entries, while home-screen images build up.
			for (Group group : groups)
			{
				switch (group.key)
				{
					case CLIENT_CONFIG:
						for (Property property : group.properties)
						{
							if (property.getKey().equals("defaultdispatch"))
							{
								try
								{
									// An unknown dispatch name throws IllegalArgumentException,
									// which is ignored, so defaultDispatch keeps its previous
									// value.
									defaultDispatch = ClientConfig.DispatchMethod.DispatchType.valueOf(property.getValue());
								}
								catch (IllegalArgumentException ignored)
								{

								}
							}
							// The flag takes its own key's value, compared to "true". Any other
							// property seen while the flag is still null sets it to true, so it
							// defaults to true, but its own key can still override that later in
							// the group.
							if (property.getKey().equals("paypal.enabled"))
							{
								try
								{
									paypalEnabled = TRUE.equals(property.getValue());
								}
								catch (IllegalArgumentException ignored)
								{

								}
							}
							else if (paypalEnabled == null)
							{
								// Default
								paypalEnabled = true;
							}

							if (property.getKey().equals("killswitch.type"))
							{
								try
								{
									// NumberFormatException extends IllegalArgumentException, so a
									// value that is not an integer lands here and resets the type
									// to 0.
									killSwitchType = Integer.parseInt(property.getValue());
								}
								catch (IllegalArgumentException ignored)
								{
									killSwitchType = 0;
								}
							}

							if (property.getKey().equals("killswitch.text"))
							{
								try
								{
									killSwitchText = property.getValue();
								}
								catch (IllegalArgumentException ignored)
								{

								}
							}

						}

						break;
					case CHECKOUT_MULTIPLIERS:
						for (Property property : group.properties)
						{
							// The value is parsed before the key is checked, so every property in
							// this group must hold a number. A non-numeric value throws
							// NumberFormatException out of the setter, and the whole response
							// fails to load.
							final double value = Double.parseDouble(property.getValue());
							if (property.getKey().equals("home"))
							{
								checkoutMultiplierHome = value;
							}
							else if (property.getKey().equals("shop"))
							{
								checkoutMultiplierShop = value;
							}
						}

						break;
					case CHECKOUT_BANNER:

						// Only the first banner image's URL is used; an empty or missing image
						// list leaves the banner URL null.
						if (!CollectionUtils.isEmpty(group.images))
						{
							checkoutBannerUrl = group.images.get(0).getUrl();
						}

						break;
					case LEGAL_TEXTS:
						for (Property property : group.properties)
						{
							if (property.getKey().equals("bar"))
							{
								legalText = property.getValue();
							}
							else if (property.getKey().equals("checkout"))
							{
								legalTextCheckout = property.getValue();
							}
						}

						break;
					case URLS_SERVICES:
						for (Property property : group.properties)
						{
							properties.put(property.key, property);
						}
						break;
					case SCREEN_HOME:
						images.addAll(group.images);
						break;
					case URLS_KLARNA:

						for (Property property : group.properties)
						{
							klarnaProperties.put(property.key, property);
						}
						break;

					case IMAGE_SOURCE:
						for (Property property : group.properties)
						{
							// Only values exactly equal to true enable a provider. Keys without a
							// matching provider, and repeated providers, are skipped, so the list
							// keeps first-seen order with no duplicates.
							if (TRUE.equals(property.value))
							{
								ImageProvider.Provider provider = ImageProvider.Provider.getProviderByPortalConfigKey(property.key);
								if (provider != null && !imageProviders.contains(provider))
								{
									imageProviders.add(provider);
								}
							}
						}
						break;
					case PAYMENT:
						for (Property property : group.properties)
						{
							paymentValues.put(property.key, property);
						}
						break;
				}
			}
			this.groups = groups;
		}

		@ElementList(required = false, inline = true, empty = false)
		public List<Group> getGroups()
		{
			return groups;
		}

		public void setPortal(String portal)
		{
			this.portal = portal;
		}

		public void setVersion(String version)
		{
			this.version = version;
		}

		public List<RootImage> getImages()
		{
			return images;
		}

		public String getPortal()
		{
			return portal;
		}

		public Map<String, Property> getProperties()
		{
			return properties;
		}

		public List<ImageProvider.Provider> getImageProviders()
		{
			return imageProviders;
		}

		public String getVersion()
		{
			return version;
		}

		public Map<String, Property> getPaymentValues()
		{
			return paymentValues;
		}

		/**
		 * The property must exist, have type url and hold a non-empty value, or
		 * NoSuchElementException is thrown. Values starting with http are returned as they are.
		 * Any other value is appended to the API base URL with one leading slash dropped, so
		 * "/confirm" and "confirm" both become the base followed by "confirm".
		 */
		public String getKlarnaUrl(String key)
		{
			// Key values are defined in portal configuration.
			Property property = klarnaProperties.get(key);
			if (property == null)
			{
				throw new NoSuchElementException("No Klarna URL with key: " + key + " found.");
			}
			if (!PROPERTY_TYPE_URL.equals(property.getType()))
			{
				throw new NoSuchElementException("Klarna Property with key: " + key + " is not a URL property, type: " + property.getType());
			}
			String url = property.getValue();
			if (Strings.isNullOrEmpty(url))
			{
				throw new NoSuchElementException("Klarna URL property with key: " + key + " has no value.");
			}
			if (url.startsWith("http"))
			{
				return url;
			}
			else if (url.startsWith("/"))
			{
				return PhotobookApp_.getInstance().getApiBaseUrl() + url.substring(1);
			}
			else
			{
				return PhotobookApp_.getInstance().getApiBaseUrl() + url;
			}
		}
	}

	/**
	 * A home-screen stage entry that is itself an image and also nests further images and buttons.
	 * Its commit callback splits the nested images by orientation and takes the label of the first
	 * button.
	 */
	@Root(strict = false)
	public static class RootImage extends Image
	{
		@ElementList(required = false, inline = true, empty = false)
		private List<Image> images = new ArrayList<>();

		@ElementList(required = false, inline = true, empty = false)
		private List<Button> buttons = new ArrayList<>();

		/**
		 * These defaults stay when an attribute is absent, but trigger is required, so a missing
		 * trigger fails the read instead.
		 */
		@Attribute(required = false)
		private String action = "";

		@Attribute
		private String trigger = "";

		private List<String> portraitUrls;
		private String buttonText;
		private List<String> landscapeUrls;

		public String getAction()
		{
			return action;
		}

		public List<Image> getImages()
		{
			return images;
		}

		public List<Button> getButtons()
		{
			return buttons;
		}

		public String getTrigger()
		{
			return trigger;
		}

		public List<String> getPortraitUrls()
		{
			return portraitUrls;
		}

		public String getButtonText()
		{
			return buttonText;
		}

		public List<String> getLandscapeUrls()
		{
			return landscapeUrls;
		}

		/**
		 * Simple XML runs this after the element has been read, so the URL lists stay null on an
		 * instance that was never read. valueOf throws on any orientation name that does not match
		 * a constant exactly, which stops the read. Only landscape and portrait URLs are
		 * collected, in document order.
		 */
		@Commit
		private void commit()
		{
			portraitUrls = new ArrayList<>();
			landscapeUrls = new ArrayList<>();

			// Separate by orientation
			for (Image image : images)
			{
				ClientConfigHolder.Orientation orientation = ClientConfigHolder.Orientation.valueOf(image.getOrientation());

				if (orientation.equals(ClientConfigHolder.Orientation.landscape))
				{
					landscapeUrls.add(image.getUrl());
				}
				else if (orientation.equals(ClientConfigHolder.Orientation.portrait))
				{
					portraitUrls.add(image.getUrl());
				}
			}

			// Button text
			if (buttons.size() > 0 && buttons.get(0).label != null)
			{
				buttonText = buttons.get(0).label;
			}
		}

	}

	@Root(strict = false)
	public static class Image
	{
		@Attribute
		private String orientation;

		@Attribute
		private String url;

		public String getOrientation()
		{
			return orientation;
		}

		public String getUrl()
		{
			return url;
		}
	}

	@Root(strict = false)
	public static class Button
	{
		@Attribute(required = false)
		private String action;

		@Attribute
		private String label;

		@Attribute(required = false)
		private String trigger;

		/**
		 * Simple XML calls this while reading. An action without a trigger stops the read with
		 * ValueRequiredException, whose message matches TRIGGER_EMPTY_EXCEPTION.
		 */
		@Validate
		public void validate() throws ValueRequiredException
		{
			if (!Strings.isNullOrEmpty(action) && Strings.isNullOrEmpty(trigger))
			{
				throw new ValueRequiredException("Button element: attribute 'trigger' should not be empty if 'action' is not empty.");
			}
		}

		public String getAction()
		{
			return action;
		}

		public String getLabel()
		{
			return label;
		}

		public String getTrigger()
		{
			return trigger;
		}
	}

	@Root(strict = false)
	public static class Property
	{
		@Attribute
		private String key;

		@Attribute
		private String type;

		@Attribute
		private String value;

		public String getKey()
		{
			return key;
		}

		public String getType()
		{
			return type;
		}

		public String getValue()
		{
			return value;
		}
	}

	/**
	 * The key selects the branch in setGroups; properties and images are both optional inline
	 * lists, so either may be null.
	 */
	@Root(strict = false)
	public static class Group
	{
		@Attribute
		private String key;

		@ElementList(required = false, inline = true, empty = false)
		private List<Property> properties;

		/**
		 * Entries named image are read as RootImage, which is what the home-screen and banner
		 * branches use.
		 */
		@ElementList(entry = "image", required = false, inline = true, empty = false)
		private List<RootImage> images;
	}

	private static final String SCREEN_HOME = "screen.home.stage";
	private static final String IMAGE_SOURCE = "image.source";
	private static final String URLS_SERVICES = "urls.services";
	private static final String URLS_KLARNA = "urls.klarna";
	private static final String PAYMENT = "payment";
	private static final String PROPERTY_TYPE_URL = "url";
	public static final String TRIGGER_EMPTY_EXCEPTION = "Button element: attribute 'trigger' should not be empty if 'action' is not empty.";
	private static final String CLIENT_CONFIG = "client.config";
	private static final String CHECKOUT_MULTIPLIERS = "checkout.multipliers";
	private static final String CHECKOUT_BANNER = "checkout.banner";
	private static final String LEGAL_TEXTS = "legaltexts";

	/**
	 * The comparison is exact and case-sensitive, so "True" or "TRUE" count as false.
	 */
	private static final String TRUE = "true";
}
