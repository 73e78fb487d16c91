/*
 * Carries presence both ways. The string and int constructors build an outgoing packet, the int
 * one mapping an index to a protocol string through PresenceFormatter. The element constructor
 * reads an incoming packet, including its from id and pipe-delimited status sets. writeContent
 * writes a from attribute and the status when a contact id is set, and otherwise writes the status
 * plus a presenceNote element.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.data.events.Client;
import com.evbelia.mobiledroid.data.events.MxStatus;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.EnumSet;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

/**
 * The contact id can either be specified as another client or ourself.  If contactId not specified, then it is used for
 * current clients presence
 */
public class PresencePacket extends CstaPacket
{
    /**
     * isSelfPresence compares the contact id against this value.
     */
    public static final String SELF_CONTACT_ID = "0";

    private String _status;
    private String _note;
    private String _contactId;

	////MxStatus and clients
	private EnumSet<MxStatus> mxStatus;
	/**
	 * Filled only by the element constructor, so packets built locally keep both sets null.
	 */
	private EnumSet<Client> clients;

	public PresencePacket(String presence, String note)
	{
		super(CstaSchema.PRESENCE_QNAME);
		_status = presence;
		_note = note;
	}

	public PresencePacket(String presence, String note, String contactId)
	{
		this(presence, note);
		_contactId = contactId;
	}

	public PresencePacket(int presence, String note)
	{
		super(CstaSchema.PRESENCE_QNAME);

		// Parse the presence enumeration and convert it to the string constant
		_status = PresenceFormatter.defaultFormatter().protocolPresenceAtIndex(presence);
		_note = note;
	}

	public PresencePacket(int presence, String note, String contactId)
	{
		this(presence, note);
		_contactId = contactId;
	}	
		
    public PresencePacket(Element e)
    {
        super(e);
        _note = XmlUtils.getSingleElementText(e, "presenceNote");
        _status = e.getAttribute("status");
        // The sender comes from the from attribute, and isSelfPresence tests it against
        // SELF_CONTACT_ID.
        _contactId = e.getAttribute("from");

		mxStatus = MxStatus.parsePipeDelimitedList(e.getAttribute("mxStatus"));
		clients = Client.parsePipeDelimitedList(e.getAttribute("clients"));
    }

    public boolean isSelfPresence()
    {
        return StringUtils.equals(_contactId, SELF_CONTACT_ID);
    }

    public String getStatus()
    {
        return _status;
    }
	public StatusPresence getStatusPresence(){
        StatusPresence sp = StatusPresence.byName(_status);
		System.out.println("SNAKE"+sp.name());
		return sp;
	}

	public void setStatus(String status) {
		_status = status;
	}

	// Get the presence status code
	public int getStatusCode() {
		// This is the reverse of protocolPresenceAtIndex, so setStatusCode followed by
		// getStatusCode goes through the formatter both ways.
		return PresenceFormatter.defaultFormatter().statusFromString(_status);
	}

	public void setStatusCode(int code) {
		_status = PresenceFormatter.defaultFormatter().protocolPresenceAtIndex(code);
	}

	public String getNote() {
		return _note;
	}

	public void setNote(String note) {
		_note = note;
	}


	public String getContactId() {
		return _contactId;
	}

	public void setContactId(String contactId) {
		_contactId = contactId;
	}

	////mxstatus
	public EnumSet<MxStatus> getMxStatus(){
		return mxStatus;
	}

	public EnumSet<Client> getClients(){
		return clients;
	}

	@Override
	public void writeContent(XmlSerializer serializer) throws Exception {
		// A packet with a contact id is sent without its note. Without one, a null note is written
		// as an empty presenceNote element.
		if (_contactId != null) {
			serializer.attribute("", "from", _contactId);
			serializer.attribute("", "status", _status);
		} else {
			serializer.attribute("", "status", _status);
			writeElement(serializer, "", "presenceNote", _note != null ? _note : "");
		}
	}
}
