/*
 * Declares an empty class with no fields or methods.
 */
package com.apps.mobilehope.event;

public class CallbackBilling {
}
