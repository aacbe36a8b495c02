/*
 * Holds one doctor entry as five String fields, each with a getter and setter that store and
 * return the value unchanged; fields never set read as null.
 */
package com.mibetec.hp_sbys.app_model;

public class Doctor_Model {
    String doctor_name;
    String hospital_name;
    String hospital_addr;
    String doctor_Speciality;
    String doctor_ContactNo;

    /**
     * The contact number is a String, so a leading zero or plus sign is kept, and nothing checks
     * that it holds only digits.
     */
    public String getDoctor_ContactNo() {
        return doctor_ContactNo;
    }

    public void setDoctor_ContactNo(String doctor_ContactNo) {
        this.doctor_ContactNo = doctor_ContactNo;
    }

    public String getDoctor_Speciality() {
        return doctor_Speciality;
    }

    public void setDoctor_Speciality(String doctor_Speciality) {
        this.doctor_Speciality = doctor_Speciality;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getHospital_addr() {
        return hospital_addr;
    }

    public void setHospital_addr(String hospital_addr) {
        this.hospital_addr = hospital_addr;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }
}
