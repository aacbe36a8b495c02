/*
 * Holds one hospital entry with name, address, coordinates, district and district code, all as
 * Strings behind plain accessors that neither validate nor convert.
 */
package com.mibetec.hp_sbys.app_model;

public class HostipalInfoList_Model {
    String hospital_name;
    String hospital_addr;
    /**
     * Latitude and longitude are text, so a caller that maps them or measures distance must parse
     * them and handle null or non-numeric values.
     */
    String hospital_lat;
    String hospital_lng;
    /**
     * The district name and its code are kept separately and nothing ties them together, so one
     * can be changed without the other.
     */
    String hospital_Dist;
    String hospital_Dist_Code;

    public String getHospital_Dist() {
        return hospital_Dist;
    }

    public void setHospital_Dist(String hospital_Dist) {
        this.hospital_Dist = hospital_Dist;
    }

    public String getHospital_Dist_Code() {
        return hospital_Dist_Code;
    }

    public void setHospital_Dist_Code(String hospital_Dist_Code) {
        this.hospital_Dist_Code = hospital_Dist_Code;
    }

    public String getHospital_addr() {
        return hospital_addr;
    }

    public void setHospital_addr(String hospital_addr) {
        this.hospital_addr = hospital_addr;
    }

    public String getHospital_lat() {
        return hospital_lat;
    }

    public void setHospital_lat(String hospital_lat) {
        this.hospital_lat = hospital_lat;
    }

    public String getHospital_lng() {
        return hospital_lng;
    }

    public void setHospital_lng(String hospital_lng) {
        this.hospital_lng = hospital_lng;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }
}
