// Stand-in for the Braintree drop-in payment screen (com.braintreepayments.api.dropin) in this build.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.UUID;

/**
 * Billing stand-in: no payment can be made here, so the drop-in comes back cancelled (unpaid).
 * paidForTests is a hook for test code only: set true, the drop-in comes back with a new nonce.
 */
public class DropInActivity extends Activity {

    /** Test hook, used by tests only; never set by the app. */
    public static boolean paidForTests = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (paidForTests) {
            PaymentMethodNonce nonce = new PaymentMethodNonce(UUID.randomUUID().toString());
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, new DropInResult(nonce)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
