/*
 * A voicemail media attachment that adds no members to MediaAttachment.
 */
package com.evbelia.mobiledroid.model.voicemail;

import com.evbelia.mobiledroid.model.MediaAttachment;

import java.io.Serializable;

public class VoiceMailAttachment extends MediaAttachment implements Serializable {
}
