// Stand-in for Braintree (com.braintreepayments.api) in this build.
package com.braintreepayments.api;

import android.app.Activity;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

/** Checks the authorization; payments here go through the drop-in (DropInRequest), which answers unpaid. */
public class BraintreeFragment {

    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) throw new InvalidArgumentException("Activity is null");
        if (TextUtils.isEmpty(authorization)) throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        return new BraintreeFragment();
    }
}
