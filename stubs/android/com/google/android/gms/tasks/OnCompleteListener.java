// Stand-in for Google Play services tasks (com.google.android.gms.tasks) in this build.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
