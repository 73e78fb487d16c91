/*
 * Turns a VoiceMail into a VoiceMailNotification keyed by the voicemail id, after the BaseProxy
 * gate and a check for owner id and id. The sender shown is the from-name, or the from-number when
 * the name is empty, and the private and urgent flags and owner type and id are copied across
 * before posting.
 */
package com.evbelia.mobiledroid.notification.proxy;

import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.notification.NotificationFactory;
import com.evbelia.mobiledroid.notification.NotificationType;
import com.evbelia.mobiledroid.notification.VoiceMailNotification;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class VoiceMailProxy extends BaseProxy implements NotificationProxy {
	private VoiceMail voiceMail;

	public VoiceMailProxy(VoiceMail event) {
		this.voiceMail = event;
	}

	@Override
	public void performNotification() {

		// The BaseProxy gate logs and stops on a null voicemail, and also stops while
		// AppContext.activateLogin() is non-null.
		if (!isAllowed(voiceMail)) {
			return;
		}

		// The id checked here also keys the notification, so both fields are needed.
		if (!StringUtils.isEmpty(voiceMail.getOwnerId()) && voiceMail.getId() != null) {
			VoiceMailNotification vmNotification = (VoiceMailNotification) new NotificationFactory().build(NotificationType.VOICE_MAIL, voiceMail.getId());

			if (!StringUtils.isEmpty(voiceMail.getFromName())) {
				vmNotification.setFromContactName(voiceMail.getFromName());
			} else {
				vmNotification.setFromContactName(voiceMail.getFromNumber());
			}
			vmNotification.setPrivate(voiceMail.isPrivate());
			vmNotification.setUrgent(voiceMail.isUrgent());
			vmNotification.setOwnerType(voiceMail.getOwnerType(), voiceMail.getOwnerId());
			vmNotification.performNotification();
		} else {
			Logger.warning(getClass(), "VoiceMail does not have required fields.");
		}
	}

	@Override
	public void cancel(String serverId) {
		// Cancels by server id through a VOICE_MAIL notification built with id 0.
		new NotificationFactory().build(NotificationType.VOICE_MAIL, 0).cancel(serverId);
	}
}
