/*
 * Maps layout resource ids to binding objects for the data binding library, and translates between
 * tags, layout ids and property names. A static SparseIntArray turns an R.layout id into a local
 * number from 1 to 22. getDataBinder switches on that number, then picks a binding class by
 * matching the root view's tag exactly against each variant's tag string. getLayoutId goes the
 * other way, from tag to R.layout id, and convertBrIdToString turns a property index into its
 * name. Both lookup maps sit in nested classes that are filled on first use, and
 * collectDependencies adds one extra mapper for the library's base adapters.
 */
package com.valsano.android.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.databinding.AcMainBindingImpl;
import com.valsano.android.app.databinding.FrAlbumsBindingImpl;
import com.valsano.android.app.databinding.FrBucketPhotoListBindingImpl;
import com.valsano.android.app.databinding.FrExpertEditorBindingImpl;
import com.valsano.android.app.databinding.FrOrderBindingImpl;
import com.valsano.android.app.databinding.FrOrderBindingLargeLandImpl;
import com.valsano.android.app.databinding.FrSplitScreenBindingImpl;
import com.valsano.android.app.databinding.FrSplitScreenBindingLandImpl;
import com.valsano.android.app.databinding.FrThanksForOrderBindingImpl;
import com.valsano.android.app.databinding.FrUploadBindingImpl;
import com.valsano.android.app.databinding.FrWebCanvasBindingImpl;
import com.valsano.android.app.databinding.IncExpertEditorFrameMenuBindingImpl;
import com.valsano.android.app.databinding.IncExpertEditorFrameMenuBindingLandImpl;
import com.valsano.android.app.databinding.IncExpertEditorFrameSettingsBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderAddressBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderAddressSplitUpPhoneBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderCartItemPricesBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderPaymentBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderPaymentShipmentPaybackBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderProductPriceBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderShippingAddressBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderShippingCostBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderTermsAndConditionsAndPrivacyNoticeBindingImpl;
import com.valsano.android.app.databinding.IncFrOrderTotalPriceBindingImpl;
import com.valsano.android.app.databinding.IncPreparingUploadBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper, so each override below answers one kind of lookup for
 * this module's layouts. None of the overrides keeps any per-instance state.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, never 0. SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean "not one of these layouts". Renumbering any constant to 0 would make that layout
   * fall through to the null return.
   */
  private static final int LAYOUT_ACMAIN = 1;

  private static final int LAYOUT_FRALBUMS = 2;

  private static final int LAYOUT_FRBUCKETPHOTOLIST = 3;

  private static final int LAYOUT_FREXPERTEDITOR = 4;

  private static final int LAYOUT_FRORDER = 5;

  private static final int LAYOUT_FRSPLITSCREEN = 6;

  private static final int LAYOUT_FRTHANKSFORORDER = 7;

  private static final int LAYOUT_FRUPLOAD = 8;

  private static final int LAYOUT_FRWEBCANVAS = 9;

  private static final int LAYOUT_INCEXPERTEDITORFRAMEMENU = 10;

  private static final int LAYOUT_INCEXPERTEDITORFRAMESETTINGS = 11;

  private static final int LAYOUT_INCFRORDERADDRESS = 12;

  private static final int LAYOUT_INCFRORDERADDRESSSPLITUPPHONE = 13;

  private static final int LAYOUT_INCFRORDERCARTITEMPRICES = 14;

  private static final int LAYOUT_INCFRORDERPAYMENT = 15;

  private static final int LAYOUT_INCFRORDERPAYMENTSHIPMENTPAYBACK = 16;

  private static final int LAYOUT_INCFRORDERPRODUCTPRICE = 17;

  private static final int LAYOUT_INCFRORDERSHIPPINGADDRESS = 18;

  private static final int LAYOUT_INCFRORDERSHIPPINGCOST = 19;

  private static final int LAYOUT_INCFRORDERTERMSANDCONDITIONSANDPRIVACYNOTICE = 20;

  private static final int LAYOUT_INCFRORDERTOTALPRICE = 21;

  private static final int LAYOUT_INCPREPARINGUPLOAD = 22;

  /**
   * Maps each R.layout id to its local number, sized for the 22 layouts registered below. The raw
   * resource ids are not small or contiguous, so they cannot be used as switch labels directly.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // The static block runs once, when the class is loaded. Each layout appears exactly once, so
    // no key overwrites another.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_main, LAYOUT_ACMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_albums, LAYOUT_FRALBUMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_bucket_photo_list, LAYOUT_FRBUCKETPHOTOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_expert_editor, LAYOUT_FREXPERTEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_order, LAYOUT_FRORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_split_screen, LAYOUT_FRSPLITSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_thanks_for_order, LAYOUT_FRTHANKSFORORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_upload, LAYOUT_FRUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_web_canvas, LAYOUT_FRWEBCANVAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_expert_editor_frame_menu, LAYOUT_INCEXPERTEDITORFRAMEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_expert_editor_frame_settings, LAYOUT_INCEXPERTEDITORFRAMESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_address, LAYOUT_INCFRORDERADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_address_split_up_phone, LAYOUT_INCFRORDERADDRESSSPLITUPPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_cart_item_prices, LAYOUT_INCFRORDERCARTITEMPRICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_payment, LAYOUT_INCFRORDERPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_payment_shipment_payback, LAYOUT_INCFRORDERPAYMENTSHIPMENTPAYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_product_price, LAYOUT_INCFRORDERPRODUCTPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_shipping_address, LAYOUT_INCFRORDERSHIPPINGADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_shipping_cost, LAYOUT_INCFRORDERSHIPPINGCOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_terms_and_conditions_and_privacy_notice, LAYOUT_INCFRORDERTERMSANDCONDITIONSANDPRIVACYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_fr_order_total_price, LAYOUT_INCFRORDERTOTALPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_preparing_upload, LAYOUT_INCPREPARINGUPLOAD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The result is 0 when layoutId is not registered, including when layoutId itself is 0. In
    // that case the tag check is skipped and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view records which folder variant of the layout was inflated, for
      // example "layout/fr_order_0" or "layout-large-land/fr_order_0". The switch below relies on
      // it to tell variants apart.
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root has no tag throws instead of returning null. A null
        // result would mean "unknown layout", which this layout is not.
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same rule. The tag must equal one of that layout's known strings
      // exactly; a match constructs the matching binding class, and anything else throws
      // IllegalArgumentException naming the layout and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACMAIN: {
          if ("layout/ac_main_0".equals(tag)) {
            return new AcMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ac_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRALBUMS: {
          if ("layout/fr_albums_0".equals(tag)) {
            return new FrAlbumsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_albums is invalid. Received: " + tag);
        }
        case  LAYOUT_FRBUCKETPHOTOLIST: {
          if ("layout/fr_bucket_photo_list_0".equals(tag)) {
            return new FrBucketPhotoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_bucket_photo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FREXPERTEDITOR: {
          if ("layout/fr_expert_editor_0".equals(tag)) {
            return new FrExpertEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_expert_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRORDER: {
          // fr_order has two variants that share one R.layout id, so the tag alone decides the
          // class. A view tagged "layout/fr_order_0" gets FrOrderBindingImpl, while
          // "layout-large-land/fr_order_0" gets FrOrderBindingLargeLandImpl.
          if ("layout/fr_order_0".equals(tag)) {
            return new FrOrderBindingImpl(component, view);
          }
          if ("layout-large-land/fr_order_0".equals(tag)) {
            return new FrOrderBindingLargeLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRSPLITSCREEN: {
          // Same two-way choice as fr_order, here between the default folder and the "layout-land"
          // folder.
          if ("layout/fr_split_screen_0".equals(tag)) {
            return new FrSplitScreenBindingImpl(component, view);
          }
          if ("layout-land/fr_split_screen_0".equals(tag)) {
            return new FrSplitScreenBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_split_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRTHANKSFORORDER: {
          if ("layout/fr_thanks_for_order_0".equals(tag)) {
            return new FrThanksForOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_thanks_for_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRUPLOAD: {
          if ("layout/fr_upload_0".equals(tag)) {
            return new FrUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_FRWEBCANVAS: {
          if ("layout/fr_web_canvas_0".equals(tag)) {
            return new FrWebCanvasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_web_canvas is invalid. Received: " + tag);
        }
        case  LAYOUT_INCEXPERTEDITORFRAMEMENU: {
          // The landscape tag is tested first here, but the checks use exact string equality. No
          // tag can match both branches, so their order does not change the result.
          if ("layout-land/inc_expert_editor_frame_menu_0".equals(tag)) {
            return new IncExpertEditorFrameMenuBindingLandImpl(component, view);
          }
          if ("layout/inc_expert_editor_frame_menu_0".equals(tag)) {
            return new IncExpertEditorFrameMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_expert_editor_frame_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_INCEXPERTEDITORFRAMESETTINGS: {
          if ("layout/inc_expert_editor_frame_settings_0".equals(tag)) {
            return new IncExpertEditorFrameSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_expert_editor_frame_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERADDRESS: {
          if ("layout/inc_fr_order_address_0".equals(tag)) {
            return new IncFrOrderAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_address is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERADDRESSSPLITUPPHONE: {
          if ("layout/inc_fr_order_address_split_up_phone_0".equals(tag)) {
            return new IncFrOrderAddressSplitUpPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_address_split_up_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERCARTITEMPRICES: {
          if ("layout/inc_fr_order_cart_item_prices_0".equals(tag)) {
            return new IncFrOrderCartItemPricesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_cart_item_prices is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERPAYMENT: {
          if ("layout/inc_fr_order_payment_0".equals(tag)) {
            return new IncFrOrderPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERPAYMENTSHIPMENTPAYBACK: {
          if ("layout/inc_fr_order_payment_shipment_payback_0".equals(tag)) {
            return new IncFrOrderPaymentShipmentPaybackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_payment_shipment_payback is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERPRODUCTPRICE: {
          if ("layout/inc_fr_order_product_price_0".equals(tag)) {
            return new IncFrOrderProductPriceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_product_price is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERSHIPPINGADDRESS: {
          if ("layout/inc_fr_order_shipping_address_0".equals(tag)) {
            return new IncFrOrderShippingAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_shipping_address is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERSHIPPINGCOST: {
          if ("layout/inc_fr_order_shipping_cost_0".equals(tag)) {
            return new IncFrOrderShippingCostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_shipping_cost is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERTERMSANDCONDITIONSANDPRIVACYNOTICE: {
          if ("layout/inc_fr_order_terms_and_conditions_and_privacy_notice_0".equals(tag)) {
            return new IncFrOrderTermsAndConditionsAndPrivacyNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_terms_and_conditions_and_privacy_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_INCFRORDERTOTALPRICE: {
          if ("layout/inc_fr_order_total_price_0".equals(tag)) {
            return new IncFrOrderTotalPriceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_fr_order_total_price is invalid. Received: " + tag);
        }
        case  LAYOUT_INCPREPARINGUPLOAD: {
          if ("layout/inc_preparing_upload_0".equals(tag)) {
            return new IncPreparingUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_preparing_upload is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the lookup, because every registered case above
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns early on a null or empty array, before views[0] is read. This prevents an index or
    // null-pointer failure.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked. The other views in the array are not
      // inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases. For a registered layout, the method therefore throws when the
      // first view has no tag and otherwise returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers see one "not found" value.
    if (tag == null) {
      return 0;
    }
    // Looks up the full tag string exactly. Both "layout/fr_order_0" and
    // "layout-large-land/fr_order_0" map to R.layout.fr_order. A tag that is not in the map
    // unboxes nothing and yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an index with no entry. Any id outside 0 to 86 therefore
    // gives null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly one entry. The base-adapters mapper from the androidx data binding library
    // is returned alongside this one, so its bindings can also be resolved.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the index-to-name table that convertBrIdToString reads. As a nested class it is
   * initialised only on first access, so the 87 strings are not built until a name is actually
   * requested.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(87);

    static {
      // Indices run contiguously from 0 to 86, with 0 reserved for "_all". Each other index is one
      // bindable property name, kept in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "adviceText");
      sKeys.put(2, "adviceTitle");
      sKeys.put(3, "areaCode");
      sKeys.put(4, "bonusNumber");
      sKeys.put(5, "bonusNumberSet");
      sKeys.put(6, "buttonPayment");
      sKeys.put(7, "checkoutBannerClosed");
      sKeys.put(8, "checkoutBannerVisible");
      sKeys.put(9, "city");
      sKeys.put(10, "countryCallingCode");
      sKeys.put(11, "countryPosition");
      sKeys.put(12, "countrySelectorVisible");
      sKeys.put(13, "defaultShippingCountryName");
      sKeys.put(14, "differingShippingEnabled");
      sKeys.put(15, "differingShippingEnabledAndHomeDelivery");
      sKeys.put(16, "differingShippingMandatory");
      sKeys.put(17, "differingShippingSelected");
      sKeys.put(18, "dispatchLabel");
      sKeys.put(19, "email");
      sKeys.put(20, "feeAmount");
      sKeys.put(21, "feeVisible");
      sKeys.put(22, "firstName");
      sKeys.put(23, "handlingFee");
      sKeys.put(24, "homeDelivery");
      sKeys.put(25, "homeHintOrderFragment");
      sKeys.put(26, "houseNumber");
      sKeys.put(27, "invoice");
      sKeys.put(28, "invoicePossible");
      sKeys.put(29, "isFrameColorMenuVisible");
      sKeys.put(30, "isFrameCornerRadiusMenuVisible");
      sKeys.put(31, "isFrameWidthMenuVisible");
      sKeys.put(32, "isPauseSignVisible");
      sKeys.put(33, "isStartPauseUploadButtonVisible");
      sKeys.put(34, "isWarningSignVisible");
      sKeys.put(35, "klarna");
      sKeys.put(36, "klarnaPossible");
      sKeys.put(37, "lastName");
      sKeys.put(38, "legalText");
      sKeys.put(39, "localNumber");
      sKeys.put(40, "newsletterEnabled");
      sKeys.put(41, "onlyShopVisible");
      sKeys.put(42, "order");
      sKeys.put(43, "orderId");
      sKeys.put(44, "orderInfoNr");
      sKeys.put(45, "password");
      sKeys.put(46, "payPal");
      sKeys.put(47, "payPalPossible");
      sKeys.put(48, "paybackInfoText");
      sKeys.put(49, "paybackOrActiveBeauty");
      sKeys.put(50, "paybackOrActiveBeautyEntryPossible");
      sKeys.put(51, "paybackOrActiveBeautyNumberSet");
      sKeys.put(52, "paymentSelectorVisible");
      sKeys.put(53, "phone");
      sKeys.put(54, "pickpoint");
      sKeys.put(55, "pickupShop");
      sKeys.put(56, "postcode");
      sKeys.put(57, "repeatedPassword");
      sKeys.put(58, "salutation");
      sKeys.put(59, "selectedPickpointVisible");
      sKeys.put(60, "shipmentSelectorVisible");
      sKeys.put(61, "shippingCity");
      sKeys.put(62, "shippingCountryPosition");
      sKeys.put(63, "shippingFee");
      sKeys.put(64, "shippingFirstName");
      sKeys.put(65, "shippingHouseNumber");
      sKeys.put(66, "shippingLastName");
      sKeys.put(67, "shippingStreet");
      sKeys.put(68, "shippingTitlePosition");
      sKeys.put(69, "shippingZipCode");
      sKeys.put(70, "shippingZipCodeValidationRegex");
      sKeys.put(71, "shopFinderVisible");
      sKeys.put(72, "singlePickpoint");
      sKeys.put(73, "ssoEnabledAndUserLoggedIn");
      sKeys.put(74, "ssoEnabledAndUserLoggedOut");
      sKeys.put(75, "startPauseButtonText");
      sKeys.put(76, "street");
      sKeys.put(77, "title");
      sKeys.put(78, "titlePosition");
      sKeys.put(79, "uploadStatus");
      sKeys.put(80, "viewModel");
      sKeys.put(81, "voucherCodeVisible");
      sKeys.put(82, "voucherEntryVisible");
      sKeys.put(83, "wantsNewsletter");
      sKeys.put(84, "wantsToRegister");
      sKeys.put(85, "wantsToUpdateCustomerData");
      sKeys.put(86, "zipCodeValidationRegex");
    }
  }

  /**
   * Holds the tag-to-layout-id table that getLayoutId reads, built on first access like
   * InnerBrLookup. It holds 25 entries for 22 layouts because fr_order, fr_split_screen and
   * inc_expert_editor_frame_menu each have two tags.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // Each key is the folder name, a slash, the layout name and "_0". This is the same string
      // that getDataBinder compares against a root view's tag.
      sKeys.put("layout/ac_main_0", com.valsano.android.app.R.layout.ac_main);
      sKeys.put("layout/fr_albums_0", com.valsano.android.app.R.layout.fr_albums);
      sKeys.put("layout/fr_bucket_photo_list_0", com.valsano.android.app.R.layout.fr_bucket_photo_list);
      sKeys.put("layout/fr_expert_editor_0", com.valsano.android.app.R.layout.fr_expert_editor);
      sKeys.put("layout/fr_order_0", com.valsano.android.app.R.layout.fr_order);
      // A second key for the same layout id, so either variant's tag resolves to
      // R.layout.fr_order.
      sKeys.put("layout-large-land/fr_order_0", com.valsano.android.app.R.layout.fr_order);
      sKeys.put("layout/fr_split_screen_0", com.valsano.android.app.R.layout.fr_split_screen);
      sKeys.put("layout-land/fr_split_screen_0", com.valsano.android.app.R.layout.fr_split_screen);
      sKeys.put("layout/fr_thanks_for_order_0", com.valsano.android.app.R.layout.fr_thanks_for_order);
      sKeys.put("layout/fr_upload_0", com.valsano.android.app.R.layout.fr_upload);
      sKeys.put("layout/fr_web_canvas_0", com.valsano.android.app.R.layout.fr_web_canvas);
      sKeys.put("layout-land/inc_expert_editor_frame_menu_0", com.valsano.android.app.R.layout.inc_expert_editor_frame_menu);
      sKeys.put("layout/inc_expert_editor_frame_menu_0", com.valsano.android.app.R.layout.inc_expert_editor_frame_menu);
      sKeys.put("layout/inc_expert_editor_frame_settings_0", com.valsano.android.app.R.layout.inc_expert_editor_frame_settings);
      sKeys.put("layout/inc_fr_order_address_0", com.valsano.android.app.R.layout.inc_fr_order_address);
      sKeys.put("layout/inc_fr_order_address_split_up_phone_0", com.valsano.android.app.R.layout.inc_fr_order_address_split_up_phone);
      sKeys.put("layout/inc_fr_order_cart_item_prices_0", com.valsano.android.app.R.layout.inc_fr_order_cart_item_prices);
      sKeys.put("layout/inc_fr_order_payment_0", com.valsano.android.app.R.layout.inc_fr_order_payment);
      sKeys.put("layout/inc_fr_order_payment_shipment_payback_0", com.valsano.android.app.R.layout.inc_fr_order_payment_shipment_payback);
      sKeys.put("layout/inc_fr_order_product_price_0", com.valsano.android.app.R.layout.inc_fr_order_product_price);
      sKeys.put("layout/inc_fr_order_shipping_address_0", com.valsano.android.app.R.layout.inc_fr_order_shipping_address);
      sKeys.put("layout/inc_fr_order_shipping_cost_0", com.valsano.android.app.R.layout.inc_fr_order_shipping_cost);
      sKeys.put("layout/inc_fr_order_terms_and_conditions_and_privacy_notice_0", com.valsano.android.app.R.layout.inc_fr_order_terms_and_conditions_and_privacy_notice);
      sKeys.put("layout/inc_fr_order_total_price_0", com.valsano.android.app.R.layout.inc_fr_order_total_price);
      sKeys.put("layout/inc_preparing_upload_0", com.valsano.android.app.R.layout.inc_preparing_upload);
    }
  }
}
