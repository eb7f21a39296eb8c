// Stand-in for Braintree (com.braintreepayments.api) in this build.
package com.braintreepayments.api.models;

/** The result of a payment flow outside the drop-in; this build has none, so none is made. */
public abstract class BraintreePaymentResult {
}
