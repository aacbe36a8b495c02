/*
 * Holds four strings for one complaint, set and read only through paired accessors; nothing is
 * parsed, so date and status stay in whatever text form they were set.
 */
package com.mibetec.hp_sbys.app_model;

/**
 * One complaint row of the complaint list: id, date, details and status.
 */
public class ComplaintStatusModel {
    String strComplaintId;
    /**
     * Kept as text, so no date parsing or ordering happens here.
     */
    String strComplaintDate;
    String strComplaintDetail;
    /**
     * Free text rather than a fixed set of values; anything set is shown as is.
     */
    String strComplaintStatus;

    public String getStrComplaintId() {
        return strComplaintId;
    }

    public void setStrComplaintId(String strComplaintId) {
        this.strComplaintId = strComplaintId;
    }

    public String getStrComplaintDate() {
        return strComplaintDate;
    }

    public void setStrComplaintDate(String strComplaintDate) {
        this.strComplaintDate = strComplaintDate;
    }

    public String getStrComplaintDetail() {
        return strComplaintDetail;
    }

    public void setStrComplaintDetail(String strComplaintDetail) {
        this.strComplaintDetail = strComplaintDetail;
    }

    public String getStrComplaintStatus() {
        return strComplaintStatus;
    }

    public void setStrComplaintStatus(String strComplaintStatus) {
        this.strComplaintStatus = strComplaintStatus;
    }
}
