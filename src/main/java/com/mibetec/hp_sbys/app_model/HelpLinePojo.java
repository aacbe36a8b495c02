/*
 * Holds one help-line entry of four String values behind plain getters and setters; nothing is
 * validated, and any field not set stays null.
 */
package com.mibetec.hp_sbys.app_model;

public class HelpLinePojo {

    String WhatsApp;

    String ContactNumber;

    String SchemeName;

    String Queries;

    public String getContactNumber ()
    {
        return ContactNumber;
    }

    /**
     * Each parameter has the same name as its field, so the setters need this. to reach the field.
     */
    public void setContactNumber (String ContactNumber)
    {
        this.ContactNumber = ContactNumber;
    }

    public String getQueries ()
    {
        return Queries;
    }

    public void setQueries (String Queries)
    {
        this.Queries = Queries;
    }

    public String getSchemeName ()
    {
        return SchemeName;
    }

    public void setSchemeName (String SchemeName)
    {
        this.SchemeName = SchemeName;
    }

    public String getWhatsApp ()
    {
        return WhatsApp;
    }

    public void setWhatsApp (String WhatsApp)
    {
        this.WhatsApp = WhatsApp;
    }

}
