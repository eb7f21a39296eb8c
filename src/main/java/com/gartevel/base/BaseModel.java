/*
 * Serializable base for data models, with an isOk flag that starts true.
 */
package com.gartevel.base;

import java.io.Serializable;

public class BaseModel implements Serializable {
    public boolean isOk = true;
}
