/*
 * Fax transmission outcomes, each carrying a status string: the idle state carries an empty string
 * and every other constant carries its own name.
 */
package com.evbelia.mobiledroid.model.fax;

public enum FaxTransmissionStatus
{
    FAX_STATUS_IDLE(""),
    FAX_STATUS_FAILED("FAX_STATUS_FAILED"),
    FAX_STATUS_SUCCESS("FAX_STATUS_SUCCESS"),
    FAX_STATUS_ABORTED("FAX_STATUS_ABORTED");

    FaxTransmissionStatus(String statusS)
    {
        status = statusS;
    }
    public String getStatus() {return status;}

    private String status;
}
