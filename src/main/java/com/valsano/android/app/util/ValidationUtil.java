/*
 * Static helpers that attach validation rules to Android text views and keep each view's error
 * display in step with the result. Each validateX method does nothing if the view or order is null
 * (or, for validationRegex, the regex). Otherwise it builds a ViewRule, hands the view and rule to
 * the order with addToViewsToValidate, and usually installs a listener that reruns validateView
 * later. validateView is the shared step: it runs the rule, sets or clears the error text and
 * activated state, and reports the view to the order as valid or invalid. Several rules pass any
 * view that is not shown, so a hidden field never fails them.
 */
package com.valsano.android.app.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valsano.android.app.viewmodels.OrderVM;

public class ValidationUtil {

    /**
     * Runs the rule once and applies the outcome to both the view and the order. The view's
     * activated flag mirrors the last result: false after a pass, true after a failure.
     */
    public static void validateView(final TextView view, final OrderVM order, final ViewRule rule) {
        final boolean valid = rule.validate(view);
        if (valid) {
            order.removeFromInvalidViews(view);
            view.setError(null);
            view.setActivated(false);
        } else {
            // With a null message the view is still reported invalid and activated, but no error
            // text is set and the hint is left unchanged.
            if (rule.getErrorMessage() != null) {
                // replace hint with error message
                view.setError(rule.getErrorMessage());
                // On a CheckBox only the error is set and its hint is left alone.
                if (!(view instanceof CheckBox)) {
                    view.setHint(rule.getErrorMessage());
                }
            }
            order.addToInvalidViews(view);
            view.setActivated(true);
        }
    }

    /**
     * Validation runs only when the view loses focus, so typing inside the field never triggers
     * it.
     */
    private static void setOnFocusChangedListener(TextView textView, final OrderVM order, final ViewRule rule) {
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateView(textView, order, rule);
                }
            }
        });
    }

    public static void validateNotEmpty(TextView textView, OrderVM order, String errorMessage) {
        // A null view or order registers nothing and installs no listener.
        if (textView != null && order != null) {
            final ViewRule rule = new NonEmptyRule(errorMessage);
            order.addToViewsToValidate(textView, rule);
            setOnFocusChangedListener(textView, order, rule);
        }
    }

    public static void validateChecked(TextView textView, final OrderVM order, String errorMessage) {
        if (textView != null && order != null) {
            final ViewRule rule = new CheckedRule(errorMessage);
            order.addToViewsToValidate(textView, rule);

            // Only a CheckBox gets a listener. Any other view is registered but never rechecked
            // here, and CheckedRule fails it whenever it is shown and enabled.
            if (textView instanceof CheckBox) {
                ((CheckBox) textView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateView(textView, order, rule);
                    }
                });
            }
        }
    }

    public static void validateEmail(TextView textView, OrderVM order, String errorMessage) {
        if (textView != null && order != null) {

            // The email rule comes from the order's client config rather than from EmailRule, as
            // the EmailRule Javadoc recommends.
            final ViewRule rule = order.getClientConfig().getEmailValidator(errorMessage);
            order.addToViewsToValidate(textView, rule);
            setOnFocusChangedListener(textView, order, rule);
        }
    }

    public static void validatePasswords(TextView textView, OrderVM order, String errorMessage) {
        if (textView != null && order != null) {

            // Created with order.new, so the rule is an inner instance bound to this particular
            // order.
            final OrderVM.PasswordsRule rule = order.new PasswordsRule(errorMessage);
            order.addToViewsToValidate(textView, rule);
            setOnFocusChangedListener(textView, order, rule);
        }
    }

    public static void validateLength(TextView textView, OrderVM order, final int minLength, String errorMessage) {
        if (textView != null && order != null) {

            final ViewRule rule = new ViewRule(errorMessage) {

                @Override
                public boolean validate(TextView view) {
                    if (!view.isShown()) {
                        return true;
                    }

                    // Counts the characters of the text: with minLength 5, "abcd" fails and
                    // "abcde" passes.
                    if (view.getText().toString().length() < minLength) {
                        return false;
                    }

                    return true;
                }
            };
            order.addToViewsToValidate(textView, rule);
            setOnFocusChangedListener(textView, order, rule);
        }
    }

    public static void validateLengthExactly(TextView textView, OrderVM order, final int length, String errorMessage) {
        if (textView != null && order != null) {

            final ViewRule rule = new ViewRule(errorMessage) {

                @Override
                public boolean validate(TextView view) {
                    if (!view.isShown()) {
                        return true;
                    }

                    // Only an exact length passes: with length 4, both "123" and "12345" fail.
                    if (view.getText().toString().length() != length) {
                        return false;
                    }

                    return true;
                }
            };
            order.addToViewsToValidate(textView, rule);
            setOnFocusChangedListener(textView, order, rule);
        }
    }

    public static void validationRegex(TextView textView, final String validationRegex, OrderVM order, String errorMessage) {
        if (textView != null && validationRegex != null && order != null) {

            final ViewRule rule = new ViewRule(errorMessage) {
                @Override
                public boolean validate(TextView view) {
                    if (!view.isShown()) {
                        return true;
                    }
                    // String.matches must match the whole text, so the regex "\\d+" rejects "12a"
                    // even though it starts with digits.
                    return view.getText().toString().matches(validationRegex);
                }
            };
            order.addToViewsToValidate(textView, rule);
            setOnFocusChangedListener(textView, order, rule);
        }
    }

    public static void validateLoewencard(TextView textView, OrderVM order, String errorMessage) {
        if (textView != null && order != null) {

            final OrderVM.LoewencardRule rule = order.new LoewencardRule(errorMessage);
            order.addToViewsToValidate(textView, rule);
            setOnFocusChangedListener(textView, order, rule);
        }
    }


    public static void validateShopFinder(TextView textView, OrderVM order, String errorMessage) {
        if (textView != null && order != null) {

            final OrderVM.ShopFinderRule rule = order.new ShopFinderRule(errorMessage);
            // No listener is attached, so this rule runs only when some caller invokes it.
            order.addToViewsToValidate(textView, rule);
        }
    }

    /**
     * In general, one should use
     * {@link ClientConfig#getEmailValidator(String)} for validation when email
     * is required.
     */
    public static class EmailRule extends ViewRule {

        public EmailRule(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean validate(TextView view) {
            // Unlike NonEmptyRule, this rule has no isShown check, so an empty field fails even
            // when hidden.
            if (TextUtils.isEmpty(view.getText().toString())) {
                return false;
            }
            return Patterns.EMAIL_ADDRESS.matcher(view.getText().toString()).matches();
        }
    }

    public static class EmailNoPlusRule extends ViewRule {
        public EmailNoPlusRule(String errorMessage) { super(errorMessage); }

        @Override
        public boolean validate(TextView view) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                return false;
            }

            if (view.getText().toString().contains("+")) {
                return false;
            }

            return Patterns.EMAIL_ADDRESS.matcher(view.getText().toString()).matches();
        }
    }

    private static class CheckedRule extends ViewRule {
        CheckedRule(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean validate(TextView view) {
            if (!view.isShown()) {
                return true;
            }

            // A disabled checkbox passes, as does a hidden one.
            if (!view.isEnabled()) {
                return true;
            }

            if (view instanceof CheckBox) {
                return ((CheckBox) view).isChecked();
            }

            // A shown, enabled view that is not a CheckBox never passes.
            return false;
        }
    }

    private static class NonEmptyRule extends ViewRule {

        NonEmptyRule(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean validate(TextView view) {
            if (!view.isShown()) {
                return true;
            }
            return !TextUtils.isEmpty(view.getText().toString());
        }
    }

    /**
     * Base type for every rule. The message may be null, in which case validateView reports
     * failures without showing any text.
     */
    public static abstract class ViewRule {
        private final String errorMessage;

        public ViewRule(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        String getErrorMessage() {
            return errorMessage;
        }

        public abstract boolean validate(TextView view);
    }
}
