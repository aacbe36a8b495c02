/*
 * Plain holder of four strings, filled through setters and read through getters; no value is
 * checked or parsed, so any field stays null until set.
 */
package com.mibetec.hp_sbys.app_model;

/**
 * One ambulance listing: the hospital that runs it and its contact.
 */
public class Ambulance_Model {
    /**
     * Name, address, contact person and number are all free text kept exactly as set.
     */
    String hospital_name;
    String hospital_addr;
    String contact_name;
    String contact_no;

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getHospital_addr() {
        return hospital_addr;
    }

    public void setHospital_addr(String hospital_addr) {
        this.hospital_addr = hospital_addr;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }
}
