/*
 * Holds one feed item with the same four String fields and accessors as SocialFeedModel, but as an
 * unrelated type, so a value of one cannot be assigned to the other.
 */
package com.mibetec.hp_sbys.app_model;

public class SocialFeedModelTwitter {

    String strFeedTitle;
    /**
     * The URL and date-time are stored as given; nothing checks the URL's form or the date's
     * layout.
     */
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

    String strFeedDesc;


}
