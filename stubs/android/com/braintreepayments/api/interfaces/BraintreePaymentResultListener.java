// Stand-in for Braintree (com.braintreepayments.api) in this build.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.BraintreePaymentResult;

public interface BraintreePaymentResultListener {
    void onBraintreePaymentResult(BraintreePaymentResult result);
}
