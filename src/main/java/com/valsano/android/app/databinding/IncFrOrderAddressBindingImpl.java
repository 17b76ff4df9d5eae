/*
 * Binds an OrderVM to the order address form: name, street, house number, postcode, city, email
 * and phone fields, a country spinner, login and logout buttons, and checkboxes for updating
 * customer data and for registering with two password fields. Change notices from the order arrive
 * through onFieldChange, which only sets bits in mDirtyFlags. requestRebind later runs
 * executeBindings, which snapshots and clears those bits and rewrites just the views whose masks
 * match. User edits travel the other way through the InverseBindingListener fields, which copy
 * view values back into the order. Two included bindings, the split-up phone block and the
 * shipping address block, receive the same order and are invalidated, given a lifecycle owner and
 * executed together with this binding.
 */
package com.valsano.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.valsano.android.app.R;
import com.valsano.android.app.generated.callback.OnClickListener;
import com.valsano.android.app.util.ValidationUtil;
import com.valsano.android.app.viewmodels.OrderVM;

/**
 * Implements OnClickListener.Listener so that both button callbacks funnel into
 * _internalCallbackOnClick, told apart only by the source id each was created with.
 */
public class IncFrOrderAddressBindingImpl extends IncFrOrderAddressBinding implements OnClickListener.Listener {

    /**
     * Describes which binding slots hold included layouts; it is built once in the static block
     * and handed to mapBindings by the public constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that need a field but carry no binding expression to their slot in the
     * bindings array; here that is only tvAddressLabel, at slot 20.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root of the layout at slot 0; like the other mboundView views it is picked from the bindings
     * array by index and has its tag cleared in the constructor.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Login button at slot 2, wired to mCallback3, and shown only while the order reports SSO
     * enabled with a logged-out user.
     */
    @NonNull
    private final Button mboundView2;
    /**
     * Logout button at slot 3, wired to mCallback4, and shown only while the order reports SSO
     * enabled with a logged-in user.
     */
    @NonNull
    private final Button mboundView3;
    /**
     * Two-way bound to order.wantsToUpdateCustomerData; it shares its visibility with the logout
     * button.
     */
    @NonNull
    private final CheckBox mboundView4;
    /**
     * Two-way bound to order.wantsToRegister; it shares its visibility with the login button.
     */
    @NonNull
    private final CheckBox mboundView5;
    /**
     * Container that is VISIBLE only while wantsToRegister is true and GONE otherwise.
     */
    @NonNull
    private final LinearLayout mboundView6;
    /**
     * Password field, enabled only while wantsToRegister is true and checked by
     * ValidationUtil.validateLength against a limit and message taken from the order.
     */
    @NonNull
    private final EditText mboundView7;
    /**
     * Repeated password field, enabled together with the password field and checked by
     * ValidationUtil.validatePasswords.
     */
    @NonNull
    private final EditText mboundView8;
    @NonNull
    private final EditText mboundView9;
    @NonNull
    private final EditText mboundView10;
    @NonNull
    private final EditText mboundView11;
    @NonNull
    private final EditText mboundView12;
    @NonNull
    private final EditText mboundView13;
    @NonNull
    private final EditText mboundView14;
    /**
     * Holds the included split-up phone binding from slot 18, not slot 15; slot 15 is the country
     * spinner handed to the superclass as country.
     */
    @Nullable
    private final IncFrOrderAddressSplitUpPhoneBinding mboundView15;
    @NonNull
    private final EditText mboundView16;
    /**
     * Single phone field, hidden whenever order.usesSplitUpPhoneNumber() is true, so the form
     * never shows it alongside the split-up phone block's layout.
     */
    @NonNull
    private final EditText mboundView17;
    /**
     * Created once in the constructor with source id 1 (and mCallback4 with id 2), then attached
     * to the buttons on each full rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    /**
     * Copies the spinner's selected index into order.countryPosition; it is attached in the
     * full-rebind branch of executeBindings, so it is live from the first bind on.
     */
    private InverseBindingListener countryandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.countryPosition
            int countryandroidSelectedItemPosition = country.getSelectedItemPosition();
            // localize variables for thread safety
            OrderVM order = mOrder;
            // With no order set, the selection is dropped rather than stored; every inverse
            // listener below uses the same null guard.
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setCountryPosition(countryandroidSelectedItemPosition);
            }
        }
    };
    /**
     * Pushes the last name field's text into the order on each text change, using
     * TextViewBindingAdapter.getTextString to read the view's text as a String.
     */
    private InverseBindingListener mboundView10androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.lastName
            String mboundView10androidTextString = TextViewBindingAdapter.getTextString(mboundView10);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setLastName(mboundView10androidTextString);
            }
        }
    };
    /**
     * Same pattern for the street field; when the order reports street, bit 0x400 writes the value
     * back into this view.
     */
    private InverseBindingListener mboundView11androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.street
            String mboundView11androidTextString = TextViewBindingAdapter.getTextString(mboundView11);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setStreet(mboundView11androidTextString);
            }
        }
    };
    private InverseBindingListener mboundView12androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.houseNumber
            String mboundView12androidTextString = TextViewBindingAdapter.getTextString(mboundView12);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setHouseNumber(mboundView12androidTextString);
            }
        }
    };
    /**
     * Writing the postcode here does not by itself re-run the regex check: in executeBindings the
     * postcode bit 0x1000 reaches only setText, while validationRegex waits for mask 0x82002.
     */
    private InverseBindingListener mboundView13androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.postcode
            String mboundView13androidTextString = TextViewBindingAdapter.getTextString(mboundView13);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setPostcode(mboundView13androidTextString);
            }
        }
    };
    /**
     * Same pattern for the city field, whose order-side bit is 0x4000.
     */
    private InverseBindingListener mboundView14androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.city
            String mboundView14androidTextString = TextViewBindingAdapter.getTextString(mboundView14);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setCity(mboundView14androidTextString);
            }
        }
    };
    private InverseBindingListener mboundView16androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.email
            String mboundView16androidTextString = TextViewBindingAdapter.getTextString(mboundView16);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setEmail(mboundView16androidTextString);
            }
        }
    };
    /**
     * Feeds only the single phone field, mboundView17; the included split-up phone binding gets
     * the order directly and handles its own inputs.
     */
    private InverseBindingListener mboundView17androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.phone
            String mboundView17androidTextString = TextViewBindingAdapter.getTextString(mboundView17);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setPhone(mboundView17androidTextString);
            }
        }
    };
    /**
     * Reads isChecked instead of text; it is attached through
     * CompoundButtonBindingAdapter.setListeners with no plain checked-change listener.
     */
    private InverseBindingListener mboundView4androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.wantsToUpdateCustomerData
            boolean mboundView4Checked = mboundView4.isChecked();
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setWantsToUpdateCustomerData(mboundView4Checked);
            }
        }
    };
    /**
     * When the order later reports wantsToRegister (bit 0x20), executeBindings uses that value to
     * tick this checkbox, show mboundView6 and enable both password fields.
     */
    private InverseBindingListener mboundView5androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.wantsToRegister
            boolean mboundView5Checked = mboundView5.isChecked();
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setWantsToRegister(mboundView5Checked);
            }
        }
    };
    /**
     * Same text pattern for the password field; its length check does not run on password changes,
     * only for a new order or a full rebind.
     */
    private InverseBindingListener mboundView7androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.password
            String mboundView7androidTextString = TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setPassword(mboundView7androidTextString);
            }
        }
    };
    private InverseBindingListener mboundView8androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.repeatedPassword
            String mboundView8androidTextString = TextViewBindingAdapter.getTextString(mboundView8);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setRepeatedPassword(mboundView8androidTextString);
            }
        }
    };
    private InverseBindingListener mboundView9androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.firstName
            String mboundView9androidTextString = TextViewBindingAdapter.getTextString(mboundView9);
            // localize variables for thread safety
            OrderVM order = mOrder;
            boolean orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {
                order.setFirstName(mboundView9androidTextString);
            }
        }
    };
    /**
     * Pending-update bits: 0x1 is the shipping address binding, 0x2 the order object, 0x4 up to
     * 0x40000 single order properties as mapped in onChangeOrder, and 0x80000 a full rebind. It
     * starts at -1, with every bit set, and the constructor's invalidateAll replaces that with
     * 0x80000; each access is under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        // 21 slots in all: 0 to 17 for views with expressions, 18 and 19 for the two included
        // layouts, and 20 for tvAddressLabel.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        String[] includedLayoutProperties = {"inc_fr_order_address_split_up_phone", "inc_fr_order_shipping_address"};
        int[] includedLayouts = {18, 19};
        int[] includedLayoutIds = {R.layout.inc_fr_order_address_split_up_phone, R.layout.inc_fr_order_shipping_address};
        // Both includes sit inside the view at slot 1, the LinearLayout held in mboundView1, at
        // slots 18 and 19 in the same order as the property names.
        sIncludes.setIncludes(1, includedLayoutProperties, includedLayouts, includedLayoutIds);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvAddressLabel, 20);
    }

    /**
     * Inflation entry point: mapBindings walks root and fills the 21-slot array using sIncludes
     * and sViewsWithIds, and the private constructor then unpacks it.
     */
    public IncFrOrderAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private IncFrOrderAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observable local fields: id 0 for the shipping address binding and id
        // 1 for the order, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (Spinner) bindings[15]
                , (IncFrOrderShippingAddressBinding) bindings[19]
                , (TextView) bindings[20]
        );
        // mapBindings finds bound views by their tags, so each tag is cleared once its view has
        // been captured.
        this.country.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (EditText) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (EditText) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (EditText) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (EditText) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (EditText) bindings[14];
        this.mboundView14.setTag(null);
        // Instead of a tag reset, the included binding at slot 18 is registered with
        // setContainedBinding as a child of this binding.
        this.mboundView15 = (IncFrOrderAddressSplitUpPhoneBinding) bindings[18];
        setContainedBinding(this.mboundView15);
        this.mboundView16 = (EditText) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (EditText) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (CheckBox) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (EditText) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 1);
        // Queues the first bind; because it sets the full-rebind bit, this is also when every
        // listener gets attached.
        invalidateAll();
    }

    /**
     * Forces a complete rebind of this form and of both included bindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: any finer bits already pending are covered, because every mask
            // tested in executeBindings contains 0x80000.
            mDirtyFlags = 0x80000L;
        }
        mboundView15.invalidateAll();
        shippingAddress.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding or either included binding still has work; this binding's own flags are
     * read under the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView15.hasPendingBindings()) {
            return true;
        }
        if (shippingAddress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic setter for callers that only know variable ids; any id other than 42 leaves state
     * untouched and returns false, so the caller sees the variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 42: order
        if (42 == variableId) {
            setOrder((OrderVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Swaps the bound order and schedules a rebind for it.
     */
    @Override
    public void setOrder(@Nullable OrderVM Order) {
        // updateRegistration moves the change subscription to the new object under local id 1, so
        // onChangeOrder hears its property changes from now on.
        updateRegistration(1, Order);
        this.mOrder = Order;
        synchronized (this) {
            // Bit 0x2 is part of every order mask, so all reads and writes rerun; with a null
            // order the locals keep their defaults, giving null text, unticked boxes, GONE
            // conditional views and disabled password fields.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable id 42 changed.
        notifyPropertyChanged(42);
        // Only schedules executeBindings; the views change later, not inside this call.
        super.requestRebind();
    }

    /**
     * Passes the lifecycle owner to this binding and down to both included bindings.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView15.setLifecycleOwner(lifecycleOwner);
        shippingAddress.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change notice by the local id given to updateRegistration; unknown ids return
     * false, which schedules no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShippingAddress((IncFrOrderShippingAddressBinding) object, fieldId);
            case 1:
                return onChangeOrder((OrderVM) object, fieldId);
        }
        return false;
    }

    /**
     * Only the catch-all id 0 marks bit 0x1; executeBindings tests no mask with that bit, so a
     * pass triggered by it alone only executes the two included bindings.
     */
    private boolean onChangeShippingAddress(IncFrOrderShippingAddressBinding ShippingAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Turns a property id reported by the order into its dirty bit; fieldId 0 means all properties
     * changed and sets 0x2, the same bit setOrder uses. Each matched id returns true so a rebind
     * is scheduled; unmatched ids return false.
     */
    private boolean onChangeOrder(OrderVM Order, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // ssoEnabledAndUserLoggedOut
        else if (fieldId == 74) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // ssoEnabledAndUserLoggedIn
        else if (fieldId == 73) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // wantsToUpdateCustomerData
        else if (fieldId == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // wantsToRegister
        else if (fieldId == 84) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // password
        else if (fieldId == 45) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // repeatedPassword
        else if (fieldId == 57) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // firstName
        else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // lastName
        else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // street
        else if (fieldId == 76) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // houseNumber
        else if (fieldId == 26) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // postcode
        else if (fieldId == 56) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // zipCodeValidationRegex
        else if (fieldId == 86) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // countryPosition, which also re-runs the zip code validation
        else if (fieldId == 11) {
            synchronized (this) {
                // 0xa000 is 0x8000 | 0x2000. For example, picking another country sets both, so
                // executeBindings matches mask 0x88002 to reselect the spinner and 0x82002 to
                // reread zipCodeValidationRegex and rerun the postcode check.
                mDirtyFlags |= 0xa000L;
            }
            return true;
        }
        // city
        else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // countrySelectorVisible
        else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // email
        else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // phone
        else if (fieldId == 53) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two passes: it first reads from the order only the values whose
     * mask matches, then writes only to the views whose mask matches. Each mask is 0x80000 | 0x2 |
     * a property bit, so a full rebind or a new order rewrites everything, while a single property
     * change touches only its own views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the snapshot under the lock means a change arriving while views are
        // being written sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int isSsoEnabledAndUserLoggedOutViewVISIBLEViewGONE = 0;
        int isUsesSplitUpPhoneNumberViewGONEViewVISIBLE = 0;
        boolean isWantsToUpdateCustomerData = false;
        boolean isSsoEnabledAndUserLoggedOut = false;
        String lastName = null;
        OrderVM order = mOrder;
        boolean isUsesSplitUpPhoneNumber = false;
        String houseNumber = null;
        String passwordErrorMessage = null;
        String street = null;
        int isWantsToRegisterViewVISIBLEViewGONE = 0;
        String phone = null;
        String email = null;
        String repeatedPassword = null;
        String firstName = null;
        String password = null;
        int countryPosition = 0;
        String city = null;
        boolean isWantsToRegister = false;
        String postcode = null;
        boolean isCountrySelectorVisible = false;
        int countryisCountrySelectorVisibleViewVISIBLEViewGONE = 0;
        String zipCodeValidationRegex = null;
        boolean isSsoEnabledAndUserLoggedIn = false;
        int passwordMinLength = 0;
        int isSsoEnabledAndUserLoggedInViewVISIBLEViewGONE = 0;

        // 0xffffe covers every bit except 0x1, so a change reported by the shipping address
        // binding alone skips all order reads.
        if ((dirtyFlags & 0xffffeL) != 0) {

            // Example: a houseNumber change sets 0x800, and 0x800 & 0x80802 is nonzero, so only
            // this read and the matching setText further down run.
            if ((dirtyFlags & 0x80802L) != 0) {

                if (order != null) {
                    // read order.houseNumber
                    houseNumber = order.getHouseNumber();
                }
            }
            // These three values feed only the validators and the phone field's visibility, which
            // are refreshed only for a new order or a full rebind.
            if ((dirtyFlags & 0x80002L) != 0) {

                if (order != null) {
                    // read order.usesSplitUpPhoneNumber
                    isUsesSplitUpPhoneNumber = order.usesSplitUpPhoneNumber();
                    // read order.passwordMinLength
                    passwordMinLength = order.getPasswordMinLength();
                    // read order.passwordErrorMessage
                    passwordErrorMessage = order.getPasswordErrorMessage();
                }
                if ((dirtyFlags & 0x80002L) != 0) {
                    if (isUsesSplitUpPhoneNumber) {
                        dirtyFlags |= 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000L;
                    }
                }

                // read isUsesSplitUpPhoneNumber ? View.GONE : View.VISIBLE
                isUsesSplitUpPhoneNumberViewGONEViewVISIBLE = ((isUsesSplitUpPhoneNumber) ? (View.GONE) : (View.VISIBLE));
            }
            // Country selector visibility has its own bit, 0x10000; true gives VISIBLE and false
            // gives GONE.
            if ((dirtyFlags & 0x90002L) != 0) {

                if (order != null) {
                    // read order.isCountrySelectorVisible
                    isCountrySelectorVisible = order.isCountrySelectorVisible();
                }
                if ((dirtyFlags & 0x90002L) != 0) {
                    if (isCountrySelectorVisible) {
                        dirtyFlags |= 0x8000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000L;
                    }
                }

                // read isCountrySelectorVisible ? View.VISIBLE : View.GONE
                countryisCountrySelectorVisibleViewVISIBLEViewGONE = ((isCountrySelectorVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x80012L) != 0) {

                if (order != null) {
                    // read order.wantsToUpdateCustomerData
                    isWantsToUpdateCustomerData = order.isWantsToUpdateCustomerData();
                }
            }
            if ((dirtyFlags & 0x80102L) != 0) {

                if (order != null) {
                    // read order.firstName
                    firstName = order.getFirstName();
                }
            }
            if ((dirtyFlags & 0x80082L) != 0) {

                if (order != null) {
                    // read order.repeatedPassword
                    repeatedPassword = order.getRepeatedPassword();
                }
            }
            // The regex is reread on regex or country changes, since 0x2000 is part of 0xa000, but
            // not on postcode changes.
            if ((dirtyFlags & 0x82002L) != 0) {

                if (order != null) {
                    // read order.zipCodeValidationRegex
                    zipCodeValidationRegex = order.getZipCodeValidationRegex();
                }
            }
            if ((dirtyFlags & 0x81002L) != 0) {

                if (order != null) {
                    // read order.postcode
                    postcode = order.getPostcode();
                }
            }
            if ((dirtyFlags & 0xc0002L) != 0) {

                if (order != null) {
                    // read order.phone
                    phone = order.getPhone();
                }
            }
            if ((dirtyFlags & 0xa0002L) != 0) {

                if (order != null) {
                    // read order.email
                    email = order.getEmail();
                }
            }
            if ((dirtyFlags & 0x80042L) != 0) {

                if (order != null) {
                    // read order.password
                    password = order.getPassword();
                }
            }
            // Bit 0x8000 is set only together with 0x2000, by the countryPosition branch of
            // onChangeOrder.
            if ((dirtyFlags & 0x88002L) != 0) {

                if (order != null) {
                    // read order.countryPosition
                    countryPosition = order.getCountryPosition();
                }
            }
            if ((dirtyFlags & 0x80202L) != 0) {

                if (order != null) {
                    // read order.lastName
                    lastName = order.getLastName();
                }
            }
            if ((dirtyFlags & 0x80402L) != 0) {

                if (order != null) {
                    // read order.street
                    street = order.getStreet();
                }
            }
            if ((dirtyFlags & 0x84002L) != 0) {

                if (order != null) {
                    // read order.city
                    city = order.getCity();
                }
            }
            // Mask 0x80006 adds 0x4: the login button and the register checkbox follow
            // ssoEnabledAndUserLoggedOut.
            if ((dirtyFlags & 0x80006L) != 0) {

                if (order != null) {
                    // read order.ssoEnabledAndUserLoggedOut
                    isSsoEnabledAndUserLoggedOut = order.isSsoEnabledAndUserLoggedOut();
                }
                if ((dirtyFlags & 0x80006L) != 0) {
                    if (isSsoEnabledAndUserLoggedOut) {
                        dirtyFlags |= 0x20000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000L;
                    }
                }

                // read isSsoEnabledAndUserLoggedOut ? View.VISIBLE : View.GONE
                isSsoEnabledAndUserLoggedOutViewVISIBLEViewGONE = ((isSsoEnabledAndUserLoggedOut) ? (View.VISIBLE) : (View.GONE));
            }
            // One read of wantsToRegister feeds the checkbox, the container's visibility and both
            // password fields' enabled state.
            if ((dirtyFlags & 0x80022L) != 0) {

                if (order != null) {
                    // read order.wantsToRegister
                    isWantsToRegister = order.isWantsToRegister();
                }
                if ((dirtyFlags & 0x80022L) != 0) {
                    if (isWantsToRegister) {
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                    }
                }

                // read isWantsToRegister ? View.VISIBLE : View.GONE
                isWantsToRegisterViewVISIBLEViewGONE = ((isWantsToRegister) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x8000a adds 0x8: the logout button and the update-data checkbox follow
            // ssoEnabledAndUserLoggedIn.
            if ((dirtyFlags & 0x8000aL) != 0) {

                if (order != null) {
                    // read order.ssoEnabledAndUserLoggedIn
                    isSsoEnabledAndUserLoggedIn = order.isSsoEnabledAndUserLoggedIn();
                }
                if ((dirtyFlags & 0x8000aL) != 0) {
                    if (isSsoEnabledAndUserLoggedIn) {
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }

                // read isSsoEnabledAndUserLoggedIn ? View.VISIBLE : View.GONE
                isSsoEnabledAndUserLoggedInViewVISIBLEViewGONE = ((isSsoEnabledAndUserLoggedIn) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Writes begin here; each one is guarded by the same mask as the read that filled its
        // local, so a view gets a default only when the order was null at read time.
        if ((dirtyFlags & 0x88002L) != 0) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.country, countryPosition);
        }
        if ((dirtyFlags & 0x90002L) != 0) {
            this.country.setVisibility(countryisCountrySelectorVisibleViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind (0x80000): once through the constructor's
        // invalidateAll and again on any later invalidateAll, but not on setOrder.
        if ((dirtyFlags & 0x80000L) != 0) {
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.country, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, countryandroidSelectedItemPositionAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView10, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView10androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView11, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView11androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView12, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView12androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView13, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView13androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView14, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView14androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView16, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView16androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView17, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView17androidTextAttrChanged);
            this.mboundView2.setOnClickListener(mCallback3);
            this.mboundView3.setOnClickListener(mCallback4);
            CompoundButtonBindingAdapter.setListeners(this.mboundView4, (CompoundButton.OnCheckedChangeListener)null, mboundView4androidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView5, (CompoundButton.OnCheckedChangeListener)null, mboundView5androidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView7, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView8, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView9, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView9androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x80202L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, lastName);
        }
        // Validators run only for a new order or a full rebind, not when a single field changes;
        // each one receives the view, the order and a message resolved from the view's resources.
        if ((dirtyFlags & 0x80002L) != 0) {
            ValidationUtil.validateNotEmpty(this.mboundView10, order, this.mboundView10.getResources().getString(R.string.hintLastNameRequired));
            ValidationUtil.validateNotEmpty(this.mboundView11, order, this.mboundView11.getResources().getString(R.string.hintStreetRequired));
            ValidationUtil.validateNotEmpty(this.mboundView12, order, this.mboundView12.getResources().getString(R.string.hintHouseNumberRequired));
            ValidationUtil.validateNotEmpty(this.mboundView14, order, this.mboundView14.getResources().getString(R.string.hintCityRequired));
            // Both included bindings receive the same order here, and their own executeBindings
            // runs at the end of this method.
            this.mboundView15.setOrder(order);
            ValidationUtil.validateEmail(this.mboundView16, order, this.mboundView16.getResources().getString(R.string.hintEmailRequired));
            // With usesSplitUpPhoneNumber true the single phone field is GONE; with false it is
            // VISIBLE.
            this.mboundView17.setVisibility(isUsesSplitUpPhoneNumberViewGONEViewVISIBLE);
            // The minimum length and error message come from the order, read in the 0x80002
            // branch, and are not string resources.
            ValidationUtil.validateLength(this.mboundView7, order, passwordMinLength, passwordErrorMessage);
            ValidationUtil.validatePasswords(this.mboundView8, order, this.mboundView8.getResources().getString(R.string.err_pws_not_equal));
            ValidationUtil.validateNotEmpty(this.mboundView9, order, this.mboundView9.getResources().getString(R.string.hintFirstNameRequired));
            this.shippingAddress.setOrder(order);
        }
        if ((dirtyFlags & 0x80402L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, street);
        }
        if ((dirtyFlags & 0x80802L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, houseNumber);
        }
        if ((dirtyFlags & 0x81002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView13, postcode);
        }
        if ((dirtyFlags & 0x82002L) != 0) {
            // Runs on regex, country, order or full-rebind changes; with no order, the regex local
            // passed here is null.
            ValidationUtil.validationRegex(this.mboundView13, zipCodeValidationRegex, order, this.mboundView13.getResources().getString(R.string.invalid_zip_code));
        }
        if ((dirtyFlags & 0x84002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView14, city);
        }
        if ((dirtyFlags & 0xa0002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView16, email);
        }
        if ((dirtyFlags & 0xc0002L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView17, phone);
        }
        if ((dirtyFlags & 0x80006L) != 0) {
            // The login button and the register checkbox share one visibility value.
            this.mboundView2.setVisibility(isSsoEnabledAndUserLoggedOutViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(isSsoEnabledAndUserLoggedOutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8000aL) != 0) {
            // The logout button and the update-data checkbox share the other visibility value.
            this.mboundView3.setVisibility(isSsoEnabledAndUserLoggedInViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(isSsoEnabledAndUserLoggedInViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80012L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, isWantsToUpdateCustomerData);
        }
        if ((dirtyFlags & 0x80022L) != 0) {
            // Ticks the register checkbox, toggles the password container and enables or disables
            // both password fields from one flag.
            CompoundButtonBindingAdapter.setChecked(this.mboundView5, isWantsToRegister);
            this.mboundView6.setVisibility(isWantsToRegisterViewVISIBLEViewGONE);
            this.mboundView7.setEnabled(isWantsToRegister);
            this.mboundView8.setEnabled(isWantsToRegister);
        }
        if ((dirtyFlags & 0x80042L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, password);
        }
        if ((dirtyFlags & 0x80082L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, repeatedPassword);
        }
        if ((dirtyFlags & 0x80102L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, firstName);
        }
        // Included bindings are executed on every pass, whatever bits were set, so their own
        // pending changes flush together with this binding's.
        executeBindingsOn(mboundView15);
        executeBindingsOn(shippingAddress);
    }

    /**
     * Dispatches clicks from the two OnClickListener callbacks by the source id given in the
     * constructor; while no order is set, both clicks do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                OrderVM order = mOrder;
                boolean orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {
                    // Source 2 is mCallback4, attached to mboundView3, the button shown while the
                    // order reports a logged-in user.
                    order.onLogoutClicked();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                OrderVM order = mOrder;
                boolean orderJavaLangObjectNull = (order) != (null);
                if (orderJavaLangObjectNull) {
                    // Source 1 is mCallback3, attached to mboundView2, the button shown while the
                    // order reports a logged-out user.
                    order.onLoginClicked();
                }
                break;
            }
        }
    }
}
