// Stand-in for Google Play services (com.google.android.gms.common.api) in this build.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient can be built with; O is the type of its options. */
public final class Api<O> {
}
