/*
 * Holds one package entry of name, cost and day count, all kept as Strings; callers must parse
 * cost and days before doing any arithmetic.
 */
package com.mibetec.hp_sbys.app_model;

public class Packages_Model {
    String package_name;
    String package_cost;
    String package_days;

    public String getPackage_cost() {
        return package_cost;
    }

    public void setPackage_cost(String package_cost) {
        this.package_cost = package_cost;
    }

    public String getPackage_days() {
        return package_days;
    }

    public void setPackage_days(String package_days) {
        this.package_days = package_days;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
