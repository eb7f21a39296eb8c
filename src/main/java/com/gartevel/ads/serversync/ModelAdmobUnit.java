/*
 * Gson-mapped ad unit entry: an id that is empty by default and a visibility flag that starts
 * true.
 */
package com.gartevel.ads.serversync;

import com.google.gson.annotations.SerializedName;

public class ModelAdmobUnit {

    @SerializedName("id")
    public String unitId;
    @SerializedName("visibility")
    public boolean visibility = true;

    public ModelAdmobUnit() {
        unitId = "";
    }
}
