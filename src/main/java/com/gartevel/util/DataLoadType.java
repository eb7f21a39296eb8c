/*
 * Int codes 1 to 4 say whether a refresh or a load-more succeeded or failed.
 */
package com.gartevel.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DataLoadType {
  public static final int TYPE_REFRESH_SUCCESS = 1;
  public static final int TYPE_REFRESH_FAIL = 2;
  public static final int TYPE_LOAD_MORE_SUCCESS = 3;
  public static final int TYPE_LOAD_MORE_FAIL = 4;

  /**
   * With source retention, lint can check annotated arguments, but the annotation is absent at
   * runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({TYPE_REFRESH_SUCCESS, TYPE_REFRESH_FAIL, TYPE_LOAD_MORE_SUCCESS, TYPE_LOAD_MORE_FAIL})
  public @interface DataLoadTypeChecker {}
}
