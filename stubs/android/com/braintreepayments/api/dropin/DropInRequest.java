// Stand-in for Braintree (com.braintreepayments.api) in this build.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {

    /** The stand-in drop-in talks to no gateway, so it needs no token. */
    public DropInRequest clientToken(String clientToken) {
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class);
    }
}
