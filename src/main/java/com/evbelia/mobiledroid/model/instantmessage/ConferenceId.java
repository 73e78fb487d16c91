/*
 * Key that pairs a group id with a conference id. Equality and hashing cover both fields and
 * tolerate nulls, but ordering uses only the group id.
 */
package com.evbelia.mobiledroid.model.instantmessage;

import java.io.Serializable;

public class ConferenceId implements Serializable, Comparable
{
    private String groupId;
    private String conferenceId;

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getConferenceId()
    {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId)
    {
        this.conferenceId = conferenceId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof ConferenceId)) return false;

        ConferenceId that = (ConferenceId) o;

        if (groupId != null ? !groupId.equals(that.groupId) : that.groupId != null)
        {
            return false;
        }
        if (conferenceId != null ? !conferenceId.equals(that.conferenceId)
            : that.conferenceId != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = groupId != null ? groupId.hashCode() : 0;
        // Standard 31-multiplier combination in which a null field counts as 0, matching equals,
        // which treats two nulls as equal.
        result = 31 * result + (conferenceId != null ? conferenceId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "[" + groupId + " / " + conferenceId + "]";
    }

    @Override
    public int compareTo(Object another)
    {
        // Only group ids are compared, so two keys with the same group and different conferences
        // compare as 0. A null group id on either side throws, and so does an argument that is not
        // a ConferenceId.
        return getGroupId().compareTo(((ConferenceId) another).getGroupId());
    }
}
