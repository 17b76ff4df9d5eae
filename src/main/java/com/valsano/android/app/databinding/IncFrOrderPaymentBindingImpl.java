/*
 * Keeps the payment part of an order screen in step with an OrderVM in both directions. The
 * order's flags decide which payment and newsletter containers and radio buttons are visible and
 * checked, and the user's taps on the radio buttons and the newsletter checkbox are written back
 * into that same order. setOrder, or a property change on the observed order, sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits and updates
 * only the views whose masks match. Bit 0x1 means the whole order, 0x2 to 0x20 mean single
 * properties, and 0x40 means the one-time full setup.
 */
package com.valsano.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

/**
 * Fills the view fields of IncFrOrderPaymentBinding and keeps the dirty-bit bookkeeping that
 * decides which views each binding pass touches.
 */
public class IncFrOrderPaymentBindingImpl extends IncFrOrderPaymentBinding  {

    /**
     * Null because this layout has no nested included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have ids but no bound expressions, so mapBindings still collects them. Each
     * value is the view's slot in the bindings array (tvPayment 7, rgPayment 8), matching the
     * casts in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
                sViewsWithIds.put(R.id.tvPayment, 7);
                sViewsWithIds.put(R.id.rgPayment, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cbAcceptNewsletterandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the checkbox's checked state changes and copies the new state into the bound
        // order. The order is read once into a local, so the null check and the setter call see
        // the same object.
        @Override
        public void onChange() {
            // Inverse of order.wantsNewsletter
            //         is order.setWantsNewsletter((boolean) callbackArg_0)
            boolean callbackArg_0 = cbAcceptNewsletter.isChecked();
            // localize variables for thread safety
            // order
            OrderVM order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;

            orderJavaLangObjectNull = (order) != (null);
            // With no order bound, the user's change is dropped and nothing is created to hold it.
            if (orderJavaLangObjectNull) {

                order.setWantsNewsletter(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back pattern as the newsletter listener, but for the invoice radio button and
     * setInvoice.
     */
    private androidx.databinding.InverseBindingListener rbInvoiceandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.invoice
            //         is order.setInvoice((boolean) callbackArg_0)
            boolean callbackArg_0 = rbInvoice.isChecked();
            // localize variables for thread safety
            // order
            OrderVM order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {

                order.setInvoice(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Write-back for the Klarna radio button into setKlarna, which is dropped when no order is
     * bound.
     */
    private androidx.databinding.InverseBindingListener rbKlarnaandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.klarna
            //         is order.setKlarna((boolean) callbackArg_0)
            boolean callbackArg_0 = rbKlarna.isChecked();
            // localize variables for thread safety
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {

                order.setKlarna(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Write-back for the PayPal radio button into setPayPal, which is dropped when no order is
     * bound.
     */
    private androidx.databinding.InverseBindingListener rbPayPalandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.payPal
            //         is order.setPayPal((boolean) callbackArg_0)
            boolean callbackArg_0 = rbPayPal.isChecked();
            // localize variables for thread safety
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            OrderVM order = mOrder;

            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {

                order.setPayPal(((boolean) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings walks the inflated tree and returns an array of 9 views in slots 0 to 8, which
     * the private constructor then casts by position.
     */
    public IncFrOrderPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private IncFrOrderPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and slot 0 holds the order (see
        // updateRegistration in setOrder). The array positions passed here must line up with both
        // the base constructor's parameter order and the indices from mapBindings.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the layout tags that were used to locate the bound views, leaving the tag slot of
        // each view free.
        this.cbAcceptNewsletter.setTag(null);
        this.containerNewsletter.setTag(null);
        this.containerPayment.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rbInvoice.setTag(null);
        this.rbKlarna.setTag(null);
        this.rbPayPal.setTag(null);
        // Stores this binding on the root view, so a later lookup of the same root returns this
        // instance.
        setRootTag(root);
        // Forces the first pass to set the text, attach the listeners and read every order value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x40 alone. Every mask in executeBindings
                // includes 0x40, so the next pass refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still waiting for executeBindings to consume it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 42 (order) belongs to this layout. Any other id returns false, so a caller can
        // tell that the variable was not taken. A non-OrderVM value under 42 fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        // 42: variable id of "order"
        if (42 == variableId) {
            setOrder((OrderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrder(@Nullable OrderVM Order) {
        // Moves the observer in slot 0 to the new order, so that order's property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            // 0x1 makes every block in executeBindings re-read the order, because each mask
            // includes it.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its order variable changed.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((OrderVM) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id of the order to its own dirty bit, and returning true schedules a rebind.
     * Example: fieldId 35 sets 0x4, so only blocks whose mask contains 0x4 run (0x45), which
     * re-reads isKlarna and re-checks rbKlarna. Ids not listed return false and leave the views
     * alone.
     */
    private boolean onChangeOrder(OrderVM Order, int fieldId) {
        // 0: all properties of order
        if (fieldId == 0) {
            synchronized(this) {
                    // fieldId 0 sets the same bit as a new order. That is the only property
                    // notification that refreshes the visibility flags, because those flags have
                    // no bit of their own.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // order.invoice
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // order.klarna
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // order.payPal
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // order.newsletterEnabled
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // order.wantsNewsletter
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means bits set by another thread during this
        // pass are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // order != null
        boolean orderJavaLangObjectNull = false;
        // order.klarna
        boolean orderKlarna = false;
        // order.invoice
        boolean orderInvoice = false;
        // Every local starts at false or 0 and is overwritten only inside the block whose mask
        // also guards where it is applied, so a default is never written to a view on its own.
        boolean orderInvoicePossible = false;
        // order
        OrderVM order = mOrder;
        boolean orderKlarnaPossible = false;
        boolean orderPayPalPossible = false;
        // order.paymentSelectorVisible
        boolean orderPaymentSelectorVisible = false;
        int containerPaymentVISIBLEViewGONE = 0;
        // order.wantsNewsletter
        boolean orderWantsNewsletter = false;
        // order.payPal
        boolean orderPayPal = false;
        boolean orderNewsletterEnabled = false;
        int containerNewsletterVISIBLEViewGONE = 0;
        int rbInvoiceVISIBLEViewGONE = 0;
        int rbKlarnaVISIBLEViewGONE = 0;
        int rbPayPalVISIBLEViewGONE = 0;

        // 0x7f covers bits 0x1 through 0x40. If none is set, nothing is read from the order.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x45 is full setup 0x40, Klarna 0x4 and whole order 0x1.
            if ((dirtyFlags & 0x45L) != 0) {

                    // read order != null
                    orderJavaLangObjectNull = (order) != (null);
                if((dirtyFlags & 0x45L) != 0) {
                    if(orderJavaLangObjectNull) {
                            // read order.klarna
                            orderKlarna = order.isKlarna();
                    }
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {

                    // read order != null
                    orderJavaLangObjectNull = (order) != (null);
                if((dirtyFlags & 0x43L) != 0) {
                    if(orderJavaLangObjectNull) {
                            // read order.invoice
                            orderInvoice = order.isInvoice();
                    }
                }
            }
            // 0x41 reads the availability and visibility flags only after invalidateAll, setOrder
            // or an all-properties notification. A single-property change, such as Klarna, does
            // not refresh them.
            if ((dirtyFlags & 0x41L) != 0) {

                    // read order != null
                    orderJavaLangObjectNull = (order) != (null);
                // With a null order all four flags stay false, and the branches below turn each
                // into GONE.
                if(orderJavaLangObjectNull) {
                    // read order.paymentSelectorVisible
                    orderPaymentSelectorVisible = order.isPaymentSelectorVisible();
                    // read order.isKlarnaPossible()
                    orderKlarnaPossible = order.isKlarnaPossible();
                    // read order.isPayPalPossible()
                    orderPayPalPossible = order.isPayPalPossible();
                    // read order.isInvoicePossible()
                    orderInvoicePossible = order.isInvoicePossible();
                }
                if((dirtyFlags & 0x41L) != 0) {
                    // Example: if isPaymentSelectorVisible is true and isPayPalPossible is false,
                    // containerPayment becomes VISIBLE and rbPayPal becomes GONE.
                    if(orderPaymentSelectorVisible) {
                            dirtyFlags |= 0x10000L;
                        containerPaymentVISIBLEViewGONE = View.VISIBLE;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                        containerPaymentVISIBLEViewGONE = View.GONE;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(orderKlarnaPossible) {
                            dirtyFlags |= 0x100L;
                        rbKlarnaVISIBLEViewGONE = View.VISIBLE;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                        rbKlarnaVISIBLEViewGONE = View.GONE;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(orderPayPalPossible) {
                            dirtyFlags |= 0x1000L;
                        rbPayPalVISIBLEViewGONE = View.VISIBLE;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                        rbPayPalVISIBLEViewGONE = View.GONE;
                    }
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(orderInvoicePossible) {
                            dirtyFlags |= 0x400L;
                        rbInvoiceVISIBLEViewGONE = View.VISIBLE;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                        rbInvoiceVISIBLEViewGONE = View.GONE;
                    }
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    // read order != null
                    orderJavaLangObjectNull = (order) != (null);
                if((dirtyFlags & 0x49L) != 0) {
                    if(orderJavaLangObjectNull) {
                            // read order.payPal
                            orderPayPal = order.isPayPal();
                    }
                }
            }
            // 0x51 adds newsletterEnabled 0x10 to the setup and whole-order bits, and it drives
            // the newsletter container's visibility.
            if ((dirtyFlags & 0x51L) != 0) {

                    // read order != null
                    orderJavaLangObjectNull = (order) != (null);
                if(orderJavaLangObjectNull) {
                    // read order.isNewsletterEnabled()
                    orderNewsletterEnabled = order.isNewsletterEnabled();
                }
                if((dirtyFlags & 0x51L) != 0) {
                    if(orderNewsletterEnabled) {
                            dirtyFlags |= 0x4000L;
                        containerNewsletterVISIBLEViewGONE = View.VISIBLE;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                        containerNewsletterVISIBLEViewGONE = View.GONE;
                    }
                }
            }
            // 0x61 adds wantsNewsletter 0x20, and it drives the checkbox state.
            if ((dirtyFlags & 0x61L) != 0) {

                    // read order != null
                    orderJavaLangObjectNull = (order) != (null);
                if((dirtyFlags & 0x61L) != 0) {
                    if(orderJavaLangObjectNull) {
                            // read order.wantsNewsletter
                            orderWantsNewsletter = order.isWantsNewsletter();
                    }
                }
            }
        }
        // Runs only after invalidateAll. The label is the accept_newsletter string formatted with
        // app_short_name, and each inverse listener is attached once here rather than on every
        // pass.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cbAcceptNewsletter, this.cbAcceptNewsletter.getResources().getString(R.string.accept_newsletter, this.cbAcceptNewsletter.getResources().getString(R.string.app_short_name)));
            // A null plain listener leaves only the inverse listener to react to checked changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbAcceptNewsletter, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbAcceptNewsletterandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rbInvoice, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbInvoiceandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rbKlarna, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbKlarnaandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rbPayPal, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbPayPalandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The adapter changes the widget only when its state differs, which keeps the
            // write-back listener from looping on an unchanged value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbAcceptNewsletter, orderWantsNewsletter);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.containerNewsletter.setVisibility(containerNewsletterVISIBLEViewGONE);
        }
        // All four views share mask 0x41 because their values come from the same block of reads.
        if ((dirtyFlags & 0x41L) != 0) {

            this.containerPayment.setVisibility(containerPaymentVISIBLEViewGONE);
            this.rbInvoice.setVisibility(rbInvoiceVISIBLEViewGONE);
            this.rbKlarna.setVisibility(rbKlarnaVISIBLEViewGONE);
            this.rbPayPal.setVisibility(rbPayPalVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbInvoice, orderInvoice);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbKlarna, orderKlarna);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbPayPal, orderPayPal);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
