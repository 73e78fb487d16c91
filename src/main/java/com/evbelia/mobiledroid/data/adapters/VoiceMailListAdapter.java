package com.evbelia.mobiledroid.data.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.components.chips.ChipsView;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.List;

public abstract class VoiceMailListAdapter extends ActionListenerAdapter<VoiceMail>
{
	private final Activity activity;
	private final List<VoiceMail> voiceMails;
	private ViewHolder viewHolder;

	private int selectedRow = -1;

	private int trackProgress;
	private int trackMaxProgress;

	public ListView voiceMailListView;

	private boolean hasRecord;

	private AutoCompleteTextView recordRecipientInput;
	private ChipsView recordRecipients;
	private ChipsContactMXAdapter chipsAdapter;

	private boolean isPlaying;
	private boolean isRecording;

	private TextView voiceMailTimer;

	private ContactMX replyContact;
	private boolean isPlayRecordedTrack;
	private TextView voiceMailRecordTimer;
	private ProgressBar voiceMailTrackRecord;

	private boolean isSpeakerphoneOn = false;


	public List<VoiceMail> getVoiceMails()
	{
		return voiceMails;
	}


	public VoiceMailListAdapter(Activity activity, final List<VoiceMail> voiceMails)
	{
		super(activity, R.layout.item_voicemail_list_new, R.id.item_voice_mail_title, voiceMails);

		this.isPlaying = false;
		this.isRecording = false;
		this.hasRecord = false;

		this.viewHolder = null;
		this.activity = activity;
		this.voiceMails = voiceMails;
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final VoiceMail voiceMail = voiceMails.get(position);

		if( convertView == null )
		{
			final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_voicemail_list_new, null, true);
			viewHolder = new ViewHolder();

			viewHolder.itemControlLayout = convertView.findViewById(R.id.item_voice_mail_control_layout);
			viewHolder.itemHeaderLayout = convertView.findViewById(R.id.item_voice_mail_header_layout);

			viewHolder.itemTitle = convertView.findViewById(R.id.item_voice_mail_title);
			viewHolder.itemComment = convertView.findViewById(R.id.item_voice_mail_comment);

			viewHolder.itemReceivedTime = convertView.findViewById(R.id.item_voice_mail_received_time);
			viewHolder.itemReceivedDate = convertView.findViewById(R.id.item_voice_mail_received_date);

			viewHolder.itemPrivacyStatusImage = convertView.findViewById(R.id.item_voice_mail_privacy_status);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if( voiceMail != null )
		{
			viewHolder.itemTitle.setText(voiceMail.getFromName());
			if( StringUtils.isEmpty(voiceMail.getFromName()) )
			{
				viewHolder.itemTitle.setText(voiceMail.getFromNumber());
			}

			viewHolder.itemReceivedDate.setText(voiceMail.getFormattedReceivedTime("MM/dd/yyyy"));
			viewHolder.itemReceivedTime.setText(voiceMail.getFormattedReceivedTime("hh:mm a"));

			if(!StringUtils.isEmpty(voiceMail.getComment()) )
			{
				viewHolder.itemComment.setVisibility(View.VISIBLE);
				viewHolder.itemComment.setText(voiceMail.getComment());
			}
			else
			{
				viewHolder.itemComment.setVisibility(View.GONE);
				viewHolder.itemComment.setText("");
			}

			setIconPrivacy(voiceMail, viewHolder.itemPrivacyStatusImage);

			viewHolder.itemTitle.setTextColor(getContext().getResources().getColor(
					!voiceMail.isRead() ? R.color.font_green : R.color.font_dark_color));

			switch( voiceMail.getMediaStatus() )
			{
				case IDLE:
				case ERROR:
					if( viewHolder.itemProgress != null )
					{
						viewHolder.itemProgress.setSecondaryProgress(0);
					}
					break;
				case LOADING:
					MediaAttachment mediaAttachment = voiceMail.getMediaAttachment();
					if( mediaAttachment != null && viewHolder.itemProgress != null )
					{
						viewHolder.itemProgress.setMax(100);
						int progress = (mediaAttachment.getChunkNumber() * 100) / mediaAttachment.getTotalChunks();
						viewHolder.itemProgress.setSecondaryProgress(progress);
					}
					break;
				case LOAD_COMPLETE:
					if( viewHolder.itemProgress != null )
					{
						viewHolder.itemProgress.setSecondaryProgress(0);
						viewHolder.itemProgress.setMax(trackMaxProgress);
					}
					break;
			}
		}

		if( position == selectedRow )
		{
			//Display only necessary controls.
			viewHolder.itemControlLayout.setVisibility(View.VISIBLE);
			viewHolder.itemHeaderLayout.setVisibility(View.GONE);

			viewHolder.itemTitleExpanded = convertView.findViewById(R.id.item_voice_mail_title_expanded);
			viewHolder.itemCommentExpanded = convertView.findViewById(R.id.item_voice_mail_comment_expanded);
			viewHolder.itemMore = convertView.findViewById(R.id.item_voice_mail_more);

			viewHolder.itemReceivedDateTime = convertView.findViewById(R.id.item_voice_mail_received_date_time);

			viewHolder.itemPlay = convertView.findViewById(R.id.item_voice_mail_play);
			viewHolder.itemDelete = convertView.findViewById(R.id.item_voice_mail_delete);

			viewHolder.itemProgress = convertView.findViewById(R.id.item_voice_mail_track_progress);
			viewHolder.itemTimer = convertView.findViewById(R.id.item_voice_mail_timer);
			viewHolder.itemDuration = convertView.findViewById(R.id.item_voice_mail_duration);
			viewHolder.itemCall = convertView.findViewById(R.id.item_voice_mail_call);
			viewHolder.itemSave = convertView.findViewById(R.id.item_voice_mail_save);
			viewHolder.itemSpeaker = convertView.findViewById(R.id.item_voice_mail_speaker);

			viewHolder.itemPrivacyStatusImageExpanded = convertView.findViewById(R.id.item_voice_mail_privacy_status_expanded);

			viewHolder.itemTitleExpanded.setText(viewHolder.itemTitle.getText());

			if( StringUtils.isEmpty(voiceMail.getComment()))
			{
				viewHolder.itemCommentExpanded.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.itemCommentExpanded.setVisibility(View.VISIBLE);
				viewHolder.itemCommentExpanded.setText(voiceMail.getComment());
			}

			setIconPrivacy(voiceMail, viewHolder.itemPrivacyStatusImageExpanded);

			viewHolder.itemReceivedDateTime.setText(voiceMail.getFormattedReceivedTime("MMMM dd, yyyy 'at' hh:mm a"));

			addListener(viewHolder.itemMore, R.id.item_voice_mail_more, voiceMail);

			int programImageResourceId = (isPlaying() ? R.drawable.ic_voicemail_pause : R.drawable.ic_voicemail_play);
			viewHolder.itemPlay.setImageResource(programImageResourceId);
			viewHolder.itemPlay.setOnClickListener(v -> onItemVoiceMailPlay(voiceMail));

			viewHolder.itemDelete.setOnClickListener(v -> onItemVoiceMailDelete(voiceMail));
			viewHolder.itemTimer.setOnClickListener(v -> onItemVoiceMailTimer(voiceMail));

			voiceMailTimer = viewHolder.itemTimer;

			viewHolder.itemDuration.setText(DateTimeUtils.getTimeDurationString(voiceMail.getDuration()));
			viewHolder.itemProgress.setEnabled(trackMaxProgress > 0);
			viewHolder.itemProgress.setMax(trackMaxProgress);
			viewHolder.itemProgress.setProgress(trackProgress);
			viewHolder.itemProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
					onItemVoiceMailProgress(seekBar.getProgress());
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar){}
			});

			viewHolder.itemCall.setEnabled(!StringUtils.isEmpty(voiceMail.getFromNumber() ));
			int colorResId = viewHolder.itemCall.isEnabled() ? R.color.cyan : R.color.primary_light;
			viewHolder.itemCall.setColorFilter(ContextCompat.getColor(viewHolder.itemCall.getContext(), colorResId));
			viewHolder.itemCall.setOnClickListener(v -> onItemVoiceMailCall(voiceMail));

			viewHolder.itemSave.setOnClickListener(v -> onItemVoiceMailSave(voiceMail));

			int saveImageResourceId = (voiceMail.isRead() ? R.drawable.ic_voicemail_unmark : R.drawable.ic_voicemail_mark);
			viewHolder.itemSave.setImageResource(saveImageResourceId);

			int speakerImageResourceId = (isSpeakerphoneOn ? R.drawable.ic_voicemail_speaker_off : R.drawable.ic_voicemail_speaker);
			viewHolder.itemSpeaker.setImageResource(speakerImageResourceId);
			viewHolder.itemSpeaker.setSelected(isSpeakerphoneOn);
			addListener(viewHolder.itemSpeaker, R.id.item_voice_mail_speaker, voiceMail);

			convertView.setBackgroundResource(R.color.default_background_color);
		}
		else
		{
			if( selectedRow != -1 )
			{
				convertView.setBackgroundResource(R.color.background_light_color);
			}
			else
			{
				convertView.setBackgroundResource(R.color.default_background_color);
			}

			viewHolder.itemControlLayout.setVisibility(View.GONE);
			viewHolder.itemHeaderLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private void setIconPrivacy(VoiceMail item, ImageView view)
	{
		view.setImageResource(0);
		view.setVisibility(View.GONE);

		if( item.isUrgent() )
		{
			view.setVisibility(View.VISIBLE);

			view.setImageDrawable(new IconDrawable(getContext(), FontIcons.IC_WARNING)
					.sizeRes(R.dimen.icon_size_status)
					.colorRes(R.color.icon_primary));
		}
		if( item.isPrivate() )
		{
			view.setVisibility(View.VISIBLE);

			view.setImageDrawable(new IconDrawable(getContext(), FontIcons.IC_LOCK)
					.sizeRes(R.dimen.icon_size_status)
					.colorRes(R.color.icon_primary));
		}
	}


	public void setVoiceMailStatus(VoiceMail voiceMail)
	{
		int position = voiceMails.indexOf(voiceMail);
		if( position == -1 ) return;

		if( !StringUtils.isEmpty(voiceMail.getResourcePath() ))
		{
			voiceMails.get(position).setResourcePath(voiceMail.getResourcePath());
		}
		if( voiceMail.getMediaAttachment() != null )
		{
			voiceMails.get(position).setMediaAttachment(voiceMail.getMediaAttachment());
		}

		voiceMails.get(position).setMediaStatus(voiceMail.getMediaStatus());

		notifyDataSetChanged();
	}

	public VoiceMail getMediaByStatus(MediaTrack.Status status)
	{
		for( VoiceMail voiceMail : voiceMails )
		{
			if( voiceMail.getMediaStatus() == status )
			{
				return voiceMail;
			}
		}

		return null;
	}


	/**
	 * Sets selected item in list view.
	 *
	 * @param selectedRow position of selected row.
	 */
	public void setSelectedItem(int selectedRow, boolean isReset)
	{
		if( isReset ) replyContact = null;

		this.selectedRow = selectedRow;
		this.isPlayRecordedTrack = false;
		this.isRecording = false;
		this.hasRecord = false;
		this.chipsAdapter = null;
		this.setRecordTimerValue(0);

		notifyDataSetChanged();
	}


	/**
	 * Gets selected item in list view.
	 *
	 * @return position of selected row.
	 */
	public int getSelectedItem()
	{
		return selectedRow;
	}


	public boolean isPlaying()
	{
		return isPlaying;
	}


	public void setIsPlaying(boolean isPlaying)
	{
		this.isPlaying = isPlaying;
	}


	public void setSpeakerphoneOn(boolean isSpeakerphoneOn)
	{
		this.isSpeakerphoneOn = isSpeakerphoneOn;
		this.notifyDataSetInvalidated();

		Logger.info(getClass(), "Set voicemail speaker mode:" + isSpeakerphoneOn);
	}


	public boolean isRecording()
	{
		return isRecording;
	}


	public void setIsPlayRecordedTrack(boolean isPlayRecordedTrack)
	{
		this.isPlayRecordedTrack = isPlayRecordedTrack;
	}


	public void setIsRecording(boolean isRecording)
	{
		this.isRecording = isRecording;
	}


	/**
	 * Sets timer's value.
	 *
	 * @param value value of timer.
	 */
	public void setTimerValue(String value)
	{
		if( voiceMailTimer != null )
		{
			voiceMailTimer.setText(value);
		}
	}


	public void setRecordTimerValue(int value)
	{
		if( voiceMailRecordTimer != null )
		{
			String timer = DateTimeUtils.getTimeDurationString(value);

			if( !isRecording && value != 0 )
			{
				timer = "-" + timer;
			}

			voiceMailRecordTimer.setText(timer);
		}
	}


	/**
	 * Sets track's progress.
	 *
	 * @param value value of progress.
	 */
	public void setTrackProgress(int value)
	{
		this.trackProgress = value;
	}


	/**
	 * Sets track's max value of progress.
	 *
	 * @param value value of progress.
	 */
	public void setTrackMaxProgress(int value)
	{
		this.trackMaxProgress = value;
	}


	/**
	 * Gets track's max value of progress.
	 *
	 * @return value of track's progress.
	 */
	public int getTrackMaxProgress()
	{
		return trackMaxProgress;
	}


	/**
	 * Sets record's level.
	 *
	 * @param value level of record.
	 */
	public void setRecordLevel(int value)
	{
		if( voiceMailTrackRecord != null )
		{
			voiceMailTrackRecord.setProgress(value);
		}
	}


	/**
	 * Reset record mode.
	 */
	public void resetRecordMode()
	{
		this.hasRecord = false;

		if( recordRecipients != null && recordRecipients.getChips().size() != 0 )
		{
			recordRecipients.clear();
		}
	}


	public void disableReply(boolean isEnableControls)
	{
		notifyDataSetChanged();
	}


	private void setForwardRecipient(ContactMX contact)
	{
		recordRecipientInput.setText("");
		recordRecipientInput.clearFocus();
		recordRecipientInput.setVisibility(View.GONE);

		recordRecipients.setVisibility(View.VISIBLE);
		recordRecipients.clear();
		recordRecipients.appendChip(contact.getDisplayName(), contact.providePresenceResource(), contact.getId(), false);

		this.replyContact = contact;

		if( activity != null ) UIUtils.hideSoftwareKeyboard(activity);
	}


	/**
	 * Update chips contact view.
	 *
	 * @param contact arbitrary contact to be used for updating chips contact.
	 */
	public void updateChipsContact(ContactMX contact)
	{
		if( recordRecipients != null )
		{
			recordRecipients.update(contact.getDisplayName(), contact.providePresenceResource(), contact.getId());
		}
	}


	/**
	 * Gets contact to reply.
	 */
	public ContactMX getReplyContact()
	{
		return replyContact;
	}


	protected abstract void onItemVoiceMailPlay(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailDelete(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailReply(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailTimer(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailProgress(int position);

	protected abstract void onItemVoiceMailCall(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailSave(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailForward(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailRecord(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailRecordPlay(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailRecordDelete(final VoiceMail voiceMail);

	protected abstract void onItemVoiceMailSend(final VoiceMail voiceMail, final ContactMX contact);


	/**
	 * View Holder. Hold views to avoid findViewById calls.
	 */
	public static class ViewHolder
	{
		LinearLayout itemControlLayout;
		ConstraintLayout itemHeaderLayout;

		TextView itemTitle;
		TextView itemComment;

		TextView itemTitleExpanded;
		TextView itemCommentExpanded;

		TextView itemReceivedTime;
		TextView itemReceivedDate;

		ImageView itemPrivacyStatusImage;
		ImageView itemPrivacyStatusImageExpanded;

		ImageView itemMore;

		TextView itemReceivedDateTime;
		ImageButton itemPlay;
		ImageButton itemDelete;

		private SeekBar itemProgress;
		TextView itemTimer;
		TextView itemDuration;
		ImageButton itemCall;
		ImageButton itemSave;
		ImageButton itemSpeaker;
	}
}
