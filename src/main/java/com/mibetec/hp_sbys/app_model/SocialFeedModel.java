/*
 * Holds one feed item with a title, image URL, date-time and description, all Strings behind plain
 * accessors with no parsing or checks.
 */
package com.mibetec.hp_sbys.app_model;

public class SocialFeedModel {

    String strFeedTitle;
    String strFeedImgUrl;
    String strFeedDateTime;

    public String getStrFeedTitle() {
        return strFeedTitle;
    }

    public void setStrFeedTitle(String strFeedTitle) {
        this.strFeedTitle = strFeedTitle;
    }

    public String getStrFeedImgUrl() {
        return strFeedImgUrl;
    }

    public void setStrFeedImgUrl(String strFeedImgUrl) {
        this.strFeedImgUrl = strFeedImgUrl;
    }

    public String getStrFeedDateTime() {
        return strFeedDateTime;
    }

    public void setStrFeedDateTime(String strFeedDateTime) {
        this.strFeedDateTime = strFeedDateTime;
    }
    public String getStrFeedDesc() {
        return strFeedDesc;
    }

    public void setStrFeedDesc(String strFeedDesc) {
        this.strFeedDesc = strFeedDesc;
    }

    /**
     * This field is declared after its accessors; where a field sits in the class does not change
     * how its getter and setter reach it.
     */
    String strFeedDesc;


}
