/*
 * Builds a ConferenceMembersAdapter for one conference in the background. ACTIVE mode shows the
 * stored participants of the conference minus the session user, with presence and status note
 * refreshed from each contact record. NOT_ACTIVE mode shows contacts of the conference's IM group
 * who are neither participants nor the session user, turning each contact record into a new
 * participant object. The adapter is kept in a field so BaseLoader redelivers it on later starts.
 */
package com.evbelia.mobiledroid.data.loaders;

import androidx.fragment.app.Fragment;

import com.evbelia.mobiledroid.data.adapters.ConferenceMembersAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Async loader for the members of a conference, read from the db
 */
public class ConferenceMembersLoader extends BaseLoader<ConferenceMembersAdapter> {
    /**
     * ACTIVE lists current participants; NOT_ACTIVE lists IM-group contacts who are not
     * participants.
     */
    public enum MembersType {ACTIVE, NOT_ACTIVE}

    private ConferenceMembersAdapter membersListAdapter = null;

    /**
     * May be null, in which case the loader yields an empty adapter.
     */
    private ConferenceId conferenceId;
    private MembersType membersType;

    public ConferenceMembersLoader(Fragment fragment, ConferenceId conferenceId, MembersType membersType) {
        super(fragment.getActivity());
        this.conferenceId = conferenceId;
        this.membersType = membersType;
    }

    @Override
    public ConferenceMembersAdapter loadInBackground() {
        // Without a conference id there are no members to list.
        if (conferenceId == null) {
            // This empty adapter is not stored in membersListAdapter, so the field stays null and
            // the next start forces another load.
            return new ConferenceMembersAdapter(new ArrayList<ConferenceParticipant>());
        }
        // Participants are looked up by the conference id string; this list is also needed in
        // NOT_ACTIVE mode to exclude current participants.
        List<ConferenceParticipant> conferenceParticipants =
                LocalDataProvider.getInstance().getConferenceParticipantDao().findByConferenceId(conferenceId.getConferenceId());

        if (membersType == MembersType.NOT_ACTIVE) {
            List<ConferenceParticipant> otherContacts = new ArrayList<>();
            // The group comes from the group id inside the conference id; if it is not found,
            // otherContacts stays empty.
            IMGroup imGroup = LocalDataProvider.getInstance().getImGroupDao().findById(conferenceId.getGroupId());
            if (imGroup != null) {
                List<ContactGroup> contactGroups = LocalDataProvider.getInstance().getContactGroupDao().find(imGroup);
                for (ContactGroup contactGroup : contactGroups) {
                    // The null check comes first so getId is never called on a missing contact.
                    boolean selfContact = contactGroup.getContactMX() != null && UserSettings.getInstance().getSessionUser().getId().equals(contactGroup.getContactMX().getId());
                    // Skips entries without a contact, the session user and existing participants;
                    // e.g. group {A, B, self} with participants {A} yields only B.
                    if (contactGroup.getContactMX() != null && !selfContact && !isConferenceParticipant(contactGroup.getContactMX(), conferenceParticipants)) {
                        // The contact is re-read by id so presence, note, name and phone come from
                        // the stored record; contacts not found are skipped.
                        ContactMX item = LocalDataProvider.getInstance().getContactMXDao().findById(contactGroup.getContactMX().getId());
                        if (item != null) {
                            ConferenceParticipant conferenceParticipant = new ConferenceParticipant();
                            conferenceParticipant.setStatusPresence(item.getStatusPresence());
                            conferenceParticipant.setStatusNote(item.getStatusNote());
                            conferenceParticipant.setContactName(item.getDisplayName());
                            conferenceParticipant.setContactNumber(item.getBusinessPhone());
                            conferenceParticipant.setContactId(item.getId());
                            // Duplicates are filtered with List.contains, that is by
                            // ConferenceParticipant.equals.
                            if (!otherContacts.contains(conferenceParticipant)) {
                                otherContacts.add(conferenceParticipant);
                            }
                        }
                    }
                }
            }

            // In this mode the candidates replace the participant list entirely.
            conferenceParticipants = otherContacts;
        } else {
            // Finds the first participant whose contact id matches the session user.
            ConferenceParticipant myUserParticipant = getConferenceParticipant(UserSettings.getInstance().getSessionUser().getId(),
                    conferenceParticipants);
            if (myUserParticipant != null) {
                // Removal changes the list returned by the DAO in place.
                conferenceParticipants.remove(myUserParticipant);
            }

            // Participants with no matching contact keep the presence and note that were stored
            // with them.
            for (ConferenceParticipant conferenceParticipant : conferenceParticipants) {
                ContactMX contact = LocalDataProvider.getInstance().getContactMXDao().
                        findById(conferenceParticipant.getContactId());
                if (contact != null) {
                    conferenceParticipant.setStatusPresence(contact.getStatusPresence());
                    conferenceParticipant.setStatusNote(contact.getStatusNote());
                }
            }
        }


        membersListAdapter = new ConferenceMembersAdapter(conferenceParticipants);
        // The mode is passed to the adapter along with the list.
        membersListAdapter.setMembersType(membersType);
        membersListAdapter.notifyDataSetChanged();
        return membersListAdapter;
    }

    /**
     * Linear scan by contact id; called once per group entry, so the cost grows with group size
     * times participant count.
     */
    private boolean isConferenceParticipant(ContactMX contactMX, List<ConferenceParticipant> conferenceParticipants) {
        for (ConferenceParticipant conferenceParticipant : conferenceParticipants) {
            if (conferenceParticipant.getContactId().equals(contactMX.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first participant with the given contact id, or null when none matches.
     */
    private ConferenceParticipant getConferenceParticipant(String contactId, List<ConferenceParticipant> conferenceParticipants) {
        for (ConferenceParticipant conferenceParticipant : conferenceParticipants) {
            if (conferenceParticipant.getContactId().equals(contactId)) {
                return conferenceParticipant;
            }
        }
        return null;
    }

    @Override
    protected Object getDeliveredObject() {
        return membersListAdapter;
    }
}
