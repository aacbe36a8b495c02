/*
 * Holds one claim record as plain text values: each field is a String with a getter and setter,
 * and nothing is computed, parsed or checked. Code fills it through the setters and reads it back
 * through the getters, and any field never set stays null.
 */
package com.mibetec.hp_sbys.app_model;

public class ComplaintCount_List_Model {
    /**
     * Fields have package access, so code in this package can read or write them directly without
     * going through the accessors.
     */
    String claimAmount;
    String URN_No;
    String schemeName;
    String hospitalName;
    String memberName;
    String memberDist;
    String packageName;
    /**
     * Amounts are kept as Strings, so no sums or comparisons happen here; a caller needing numbers
     * must parse them and handle null, empty or non-numeric text.
     */
    String actualAmnt;
    String approvedAmnt;
    String status;
    /**
     * Date and time fields are raw Strings in whatever layout the setter was given, so sorting
     * them as text only works if every value shares one layout.
     */
    String claimRaisedDateTime;
    String DateofAdmission;
    String DateofDischarge;
    String ApproveRejectdate;
    String procedure_name;
    String HOHNAME;
    String Transactiondate;
    String ICRejectdate;

    public String getDateofAdmission() {
        return DateofAdmission;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so it does not
     * shadow the field and the assignment needs no this.
     */
    public void setDateofAdmission(String dateofAdmission) {
        DateofAdmission = dateofAdmission;
    }

    public String getDateofDischarge() {
        return DateofDischarge;
    }

    public void setDateofDischarge(String dateofDischarge) {
        DateofDischarge = dateofDischarge;
    }

    public String getApproveRejectdate() {
        return ApproveRejectdate;
    }

    public void setApproveRejectdate(String approveRejectdate) {
        ApproveRejectdate = approveRejectdate;
    }

    public String getProcedure_name() {
        return procedure_name;
    }

    public void setProcedure_name(String procedure_name) {
        this.procedure_name = procedure_name;
    }

    public String getHOHNAME() {
        return HOHNAME;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required; without it the
     * parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setHOHNAME(String HOHNAME) {
        this.HOHNAME = HOHNAME;
    }

    public String getTransactiondate() {
        return Transactiondate;
    }

    public void setTransactiondate(String transactiondate) {
        Transactiondate = transactiondate;
    }

    public String getICRejectdate() {
        return ICRejectdate;
    }

    public void setICRejectdate(String ICRejectdate) {
        this.ICRejectdate = ICRejectdate;
    }

    /**
     * These accessors come before the field they use; Java resolves fields across the whole class,
     * so the order has no effect.
     */
    public String getICSettledate() {
        return ICSettledate;
    }

    public void setICSettledate(String ICSettledate) {
        this.ICSettledate = ICSettledate;
    }

    String ICSettledate;

    public String getClaimAmount() {
        return claimAmount;
    }

    /**
     * Setters store the value as given, including null or an empty string, and overwrite any
     * earlier value.
     */
    public void setClaimAmount(String claimAmount) {
        this.claimAmount = claimAmount;
    }

    public String getURN_No() {
        return URN_No;
    }

    public void setURN_No(String URN_No) {
        this.URN_No = URN_No;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberDist() {
        return memberDist;
    }

    public void setMemberDist(String memberDist) {
        this.memberDist = memberDist;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActualAmnt() {
        return actualAmnt;
    }

    public void setActualAmnt(String actualAmnt) {
        this.actualAmnt = actualAmnt;
    }

    public String getApprovedAmnt() {
        return approvedAmnt;
    }

    public void setApprovedAmnt(String approvedAmnt) {
        this.approvedAmnt = approvedAmnt;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is free text with no fixed set of allowed values, so any check against it depends on
     * the exact spelling that was stored.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getClaimRaisedDateTime() {
        return claimRaisedDateTime;
    }

    public void setClaimRaisedDateTime(String claimRaisedDateTime) {
        this.claimRaisedDateTime = claimRaisedDateTime;
    }
}
