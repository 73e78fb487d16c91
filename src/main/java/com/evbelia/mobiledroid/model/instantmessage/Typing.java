/*
 * Plain holder for a typing notification: a room id, a group id, a typing flag and the recipient
 * it concerns, with no persistence or parcel support.
 */
package com.evbelia.mobiledroid.model.instantmessage;

public class Typing
{
    private String roomId;
    private String groupId;
    private boolean isTyping;
    private Recipient recipient;

    public String getRoomId()
    {
        return roomId;
    }

    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    public Recipient getRecipient()
    {
        return recipient;
    }

    public void setRecipient(Recipient recipient)
    {
        this.recipient = recipient;
    }

    public boolean isTyping()
    {
        return isTyping;
    }

    public void setTyping(boolean isTyping)
    {
        this.isTyping = isTyping;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }
}
