/*
 * Holds one hospital location: an int id plus address, coordinates, name, district, district code
 * and hospital code as Strings. Three constructors fill different subsets of these fields, and the
 * no-argument constructor with the setters lets each field be filled one at a time. Nothing is
 * parsed or checked, so Strings never set stay null and an id never set stays 0.
 */
package com.mibetec.hp_sbys.app_model;

public class LatLongClass {

    /**
     * Unlike the other fields this is an int, so it defaults to 0, not null, when no constructor
     * or setter sets it.
     */
    int _id;
    String hospital_addr;
    String hospital_lat;
    String hospital_lng;
    String hospital_name;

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

    String hospital_Dist;
    String hospital_Dist_Code;

    public String getHospital_Code() {
        return hospital_Code;
    }

    public void setHospital_Code(String hospital_Code) {
        this.hospital_Code = hospital_Code;
    }

    String hospital_Code;

    // Empty constructor
    public LatLongClass(){

    }
    // constructor
    public LatLongClass(int id, String hospital_addr,String hospital_lat,String hospital_lng,String hospital_name,String dist,String dist_code, String hosp_code){
        // Each argument is copied by position, so callers must keep the order id, address, lat,
        // lng, name, district, district code, hospital code.
        this._id = id;
        this.hospital_addr = hospital_addr;
        this.hospital_lat = hospital_lat;
        this.hospital_lng = hospital_lng;
        this.hospital_name = hospital_name;
        this.hospital_Dist= dist;
        this.hospital_Dist_Code = dist_code;
        this.hospital_Code= hosp_code;
    }

    // constructor
    public LatLongClass(String hospital_addr,String hospital_lat,String hospital_lng,String hospital_name,String dist,String dist_code, String hosp_code){
        // This constructor is the same as the one above but takes no id, so _id keeps its default
        // of 0.
        this.hospital_addr = hospital_addr;
        this.hospital_lat = hospital_lat;
        this.hospital_lng = hospital_lng;
        this.hospital_name = hospital_name;
        this.hospital_Dist= dist;
        this.hospital_Dist_Code = dist_code;
        this.hospital_Code= hosp_code;
    }



    // constructor
    public LatLongClass(String hospital_lng, String hospital_lat){

        // This two-argument constructor takes longitude first and latitude second, the reverse of
        // the field order, so callers must pass them that way; every other field stays unset.
        this.hospital_lat = hospital_lat;
        this.hospital_lng = hospital_lng;

    }

    // getting ID
    public int get_id(){
        return this._id;
    }

    // setting id
    public void set_id(int id){
        this._id = id;
    }

    // getting address
    public String getHospital_addr(){
        return this.hospital_addr;
    }

    // setting address
    public void setHospital_addr(String hospital_addr){
        this.hospital_addr = hospital_addr;
    }

    // getting latitude
    public String getHospital_lat(){
        return this.hospital_lat;
    }

    // setting latitude
    public void setHospital_lat(String hospital_lat){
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
