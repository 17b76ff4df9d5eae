/*
 * Declares an empty public class with no fields or methods.
 */
package com.valsano.android.app;

public class DataBindingInfo {
}
