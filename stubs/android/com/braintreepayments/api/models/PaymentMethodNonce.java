// Stand-in for Braintree (com.braintreepayments.api) in this build.
package com.braintreepayments.api.models;

/** The one-time token of a payment method, which the server charges. */
public class PaymentMethodNonce {

    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
