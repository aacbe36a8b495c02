package com.mibetec.hp_sbys.app_model;

/**
 * One district of the hospital list, by code and name.
 */
public class Distrcts {
    /**
     * The code and name are plain strings; an unset field reads as null.
     */
    String district_code;
    String district_name;

    public String getDistrict_code() {
        return district_code;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }
}
