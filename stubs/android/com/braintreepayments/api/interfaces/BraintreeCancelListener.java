// Stand-in for Braintree (com.braintreepayments.api) in this build.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}
