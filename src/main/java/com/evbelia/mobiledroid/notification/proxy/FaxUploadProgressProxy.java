/*
 * Shows and updates a fax upload-progress notification whose fax id is the fax's destination
 * number. performNotification posts it with zero counts and the last flag true, setProgress
 * reposts it with chunk counts from the media attachment, and cancel removes it by server id. Each
 * call builds a fresh FAX_UPLOAD_PROGRESS notification with id 0.
 */
package com.evbelia.mobiledroid.notification.proxy;

import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.notification.FaxUploadProgressNotification;
import com.evbelia.mobiledroid.notification.NotificationFactory;
import com.evbelia.mobiledroid.notification.NotificationType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class FaxUploadProgressProxy implements NotificationProxy {
    private Fax fax;

    public FaxUploadProgressProxy(Fax event) {
        this.fax = event;
    }

    @Override
    public void performNotification() {

        if (fax == null) {
            Logger.warning(getClass(), "Fax is NULL");
            return;
        }

        // The destination number keys the progress notification; a fax without one is only logged.
        if (!StringUtils.isEmpty(fax.getToNumber())) {
            FaxUploadProgressNotification faxNotification = (FaxUploadProgressNotification) new NotificationFactory().build(NotificationType.FAX_UPLOAD_PROGRESS, 0);
            faxNotification.setFaxId(fax.getToNumber());
            // The first post uses zero total and zero current with the flag true, unlike the real
            // counts and false sent by setProgress.
            faxNotification.setProgress(0, 0, true);
            faxNotification.performNotification();
        } else {
            Logger.warning(getClass(), "MessageEvent does not have required fields.");
        }
    }

    @Override
    public void cancel(String serverId) {
        new NotificationFactory().build(NotificationType.FAX_UPLOAD_PROGRESS, 0).cancel(serverId);
    }

    /**
     * Uses the given fax, which must be non-null with a media attachment; for example chunk 7 of
     * 20 becomes setProgress(20, 7, false).
     */
    public void setProgress(Fax fax) {
        FaxUploadProgressNotification faxNotification = (FaxUploadProgressNotification) new NotificationFactory().build(NotificationType.FAX_UPLOAD_PROGRESS, 0);
        faxNotification.setFaxId(fax.getToNumber());
        faxNotification.setProgress(fax.getMediaAttachment().getTotalChunks(), fax.getMediaAttachment().getChunkNumber(), false);
        faxNotification.performNotification();
    }
}
