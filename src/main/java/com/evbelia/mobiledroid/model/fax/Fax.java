/*
 * Fax record stored through ORMLite that adds a transmission status and an image orientation to a
 * media track, derives a PDF path from its TIFF resource path, and sorts itself into a Today,
 * Yesterday or Older group by received time. Every constructor call recomputes two static midnight
 * boundaries shared by all instances, rightNow (today 00:00) and yesterday (the previous day
 * 00:00). getCurrentPeriod compares against them, so every Fax uses the boundaries set by the most
 * recently constructed one.
 */
package com.evbelia.mobiledroid.model.fax;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class Fax extends MediaTrack
{
    /**
     * ENUM_INTEGER stores the constant's ordinal, so reordering FaxTransmissionStatus constants
     * would change how stored rows map back.
     */
    @DatabaseField(columnName = "transmission_status", dataType = DataType.ENUM_INTEGER)
    private FaxTransmissionStatus transmissionStatus = FaxTransmissionStatus.FAX_STATUS_IDLE;
    //image orientation id
    @DatabaseField
    private int orientation;
    /**
     * Static and shared, and overwritten by each constructor call.
     */
    public static Calendar rightNow;
    public static Calendar yesterday;

    public Fax()
    {
        super();
        rightNow = Calendar.getInstance();
        yesterday = Calendar.getInstance();
        rightNow.set(Calendar.HOUR_OF_DAY, 0);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        // Shifted back a day before truncating so it lands on the previous midnight; add rolls
        // over months, so March 1 becomes the last day of February.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
    }

    public String getPdfResourcePath()
    {
        // Every ".tif" in the path is replaced, so "/faxes/a.tif" becomes "/faxes/a.pdf", and a
        // path without ".tif" comes back unchanged. A null or empty resource path gives null.
        return StringUtils.isEmpty(getResourcePath()) ? null :
            getResourcePath().replace(".tif", ".pdf");
    }

    /**
     * Get resource in PDF format for fax, creating an empty file if it does not exist yet
     * @return PDF resource for fax
     */
    public File getPdfResource()
    {
        if (getPdfResourcePath() == null)
        {
            return null;
        }

        // A side effect of this getter is creating an empty file on disk when none exists.
        File file = new File(getPdfResourcePath());
        if (!file.exists())
        {
            try
            {
                // A creation failure is only printed, so the returned File may not exist.
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public String getExtension()
    {
        // Any format other than PDF reports ".tif".
        return getMediaFormat() == MediaFormat.PDF ? ".pdf" : ".tif";
    }

    /////////////////////////////////////////////////////////////////////////
    ///////////////// Getters / Seters //////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    public int getOrientation()
    {
        return orientation;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public FaxTransmissionStatus getTransmissionStatus()
    {
        return transmissionStatus;
    }

    public void setTransmissionStatus(FaxTransmissionStatus transmissionStatus)
    {
        this.transmissionStatus = transmissionStatus;
    }

    public TimeGroupPeriod getCurrentPeriod()
    {
        // Truncated to midnight so the comparisons below work at day granularity.
        Calendar receivedDateTime = Calendar.getInstance();
        receivedDateTime.setTime(getReceivedTime());
        receivedDateTime.set(Calendar.HOUR_OF_DAY, 0);
        receivedDateTime.set(Calendar.MINUTE, 0);
        receivedDateTime.set(Calendar.SECOND, 0);
        receivedDateTime.set(Calendar.MILLISECOND, 0);
        // Any day at or after today's midnight, including future days, is TODAY. Only an exact
        // match with yesterday's midnight is YESTERDAY. For example, yesterday at 23:59 truncates
        // to yesterday 00:00 and gives YESTERDAY, and two days ago gives OLDER.
        if (receivedDateTime.compareTo(rightNow) >= 0)
        {
            return TimeGroupPeriod.TODAY;
        }
        else if (receivedDateTime.compareTo(yesterday) == 0)
        {
            return TimeGroupPeriod.YESTERDAY;
        }
        return TimeGroupPeriod.OLDER;
    }

    @Override
    public String getTypedName()
    {
        return "FAX";
    }
}
