/*
 * Pairs a scheme name with its id, both Strings behind plain accessors; the id is never parsed, so
 * it compares as text.
 */
package com.mibetec.hp_sbys.app_model;

public class SchemeModel {
    String VCH_SCHEME_NAME;
    String INT_SCHEME_ID;

    public String getINT_SCHEME_ID() {
        return INT_SCHEME_ID;
    }

    public void setINT_SCHEME_ID(String INT_SCHEME_ID) {
        this.INT_SCHEME_ID = INT_SCHEME_ID;
    }

    public String getVCH_SCHEME_NAME() {
        return VCH_SCHEME_NAME;
    }

    public void setVCH_SCHEME_NAME(String VCH_SCHEME_NAME) {
        this.VCH_SCHEME_NAME = VCH_SCHEME_NAME;
    }
}
