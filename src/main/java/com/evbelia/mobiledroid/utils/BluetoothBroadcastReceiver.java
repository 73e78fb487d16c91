/*
 * Forwards Bluetooth-related broadcasts to a background handler thread. Each message carries the
 * broadcast's extras tagged with its action. That thread tracks SCO audio state in a static flag.
 * On headset profile connect or disconnect, it calls the listener, waits AUDIO_SESSION_STANDBY ms,
 * then notifies the controllers. Static helpers combine the profile state with that flag to decide
 * whether a headset is connected, and start or stop Bluetooth SCO routing on short-lived threads.
 * The adapter, audio manager and flag are static and shared by every instance; audioManager is
 * assigned only in the constructor, so enableHeadset and disableHeadset return early until an
 * instance exists.
 */
package com.evbelia.mobiledroid.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "BluetoothBroadcastReceiver";
	/**
	 * Looked up by the constructor only while still null, so a failed lookup is retried by later
	 * instances.
	 */
	protected static BluetoothAdapter bluetoothAdapter;
	private Handler bluetoothBroadcastHandler;
	private DeviceConnectionListener deviceConnectionListener;
	/**
	 * Written only on the handler thread from SCO broadcasts and read from any thread by
	 * isHeadsetConnected; SCO states other than connected and disconnected leave it unchanged.
	 */
	private static boolean headsetConnected;
	private static AudioManager audioManager;
	/**
	 * Milliseconds the handler thread sleeps between the listener callback and the controller
	 * notification.
	 */
	public static final int AUDIO_SESSION_STANDBY = 2000;

	public BluetoothBroadcastReceiver() {
		// Each new instance overwrites the shared static with the application context's audio
		// service, not the receiver's context.
		audioManager = (AudioManager) AppContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		if(bluetoothAdapter==null){
			try {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			} catch (RuntimeException e) {
				Logger.warning(TAG, "Cant get default bluetooth adapter ", e);
			}
		}
	}

	public interface DeviceConnectionListener {
		void onConnected();

		void onDisconnected();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Logger.info(TAG, "onReceive:" + action );

		// Created on the first broadcast of this instance and reused; handling runs on its own
		// looper so the 2000 ms sleeps below stall only that thread, and queued messages run one
		// at a time in arrival order.
		if (bluetoothBroadcastHandler == null){
			HandlerThread thread = new HandlerThread(getClass().getName());
			thread.start();
			Looper looper = thread.getLooper();
			bluetoothBroadcastHandler = new Handler(looper) {
				@Override
				public void handleMessage(Message message) {
					final Bundle data = message.getData();

					// Key added in onReceive; a message without it is ignored.
					String broadcastAction = data.getString("BROADCAST_ACTION");
					if (broadcastAction == null) {
						return;
					}

					if (broadcastAction.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
						// The -1 default matches neither branch, so a missing extra keeps the
						// previous flag value.
						final int state = data.getInt(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
						Logger.info(TAG, "BT SCO state changed: " + state);
						if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
							headsetConnected = true;
						} else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
							headsetConnected = false;
						}
					}


				// A separate if rather than else-if; the two actions differ, so at most one block
				// runs per message.
				if(broadcastAction.equals(BluetoothHeadset
						.ACTION_CONNECTION_STATE_CHANGED)){

					// A missing extra defaults to 0, which is the value of STATE_DISCONNECTED, so
					// it takes the disconnected branch.
					int state = data.getInt(BluetoothProfile.EXTRA_STATE, 0);
					if (state == BluetoothHeadset.STATE_CONNECTED){
						Logger.info(TAG, "BluetoothHeadset.STATE_CONNECTED");
                        if (deviceConnectionListener != null) {
                            BluetoothBroadcastReceiver
                                    .this.deviceConnectionListener.onConnected();
                        }
						// The listener fires at once, but controllers hear of the change 2000 ms
						// later; later broadcasts wait behind this sleep.
						try {
							Thread.sleep(AUDIO_SESSION_STANDBY);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						AppContext.getObservable().notifyControllers(ControllerObservable.Message.BLUETOOTH_HEADSET_CONNECTED);
					}else if(state == BluetoothHeadset.STATE_DISCONNECTED){
						Logger.info(TAG, "BluetoothHeadset.STATE_DISCONNECTED");
                        if (deviceConnectionListener != null) {
                            BluetoothBroadcastReceiver
                                    .this.deviceConnectionListener.onDisconnected();
                        }
						try {
							Thread.sleep(AUDIO_SESSION_STANDBY);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						AppContext.getObservable().notifyControllers(ControllerObservable.Message.BLUETOOTH_HEADSET_DISCONNECTED);
					}
				}
			}
			};
		}

		// The intent's own extras Bundle gets the action key and is sent; a broadcast with no
		// extras is dropped.
		Message message = new Message();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			extras.putString("BROADCAST_ACTION", action );
			message.setData(extras);
			bluetoothBroadcastHandler.sendMessage(message);
		}

	}

	/**
	 * Connecting and disconnecting count as connected too, since anything other than
	 * STATE_DISCONNECTED yields true.
	 */
	private static boolean isVoiceConnected() {
		boolean result = false;
		try {
			// Any exception here, including a null default adapter, leaves the result false.
			result = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED;
		} catch (Exception e) {
			Logger.warning(TAG,  e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Checks whether a bluetooth headset is connected.
	 *
	 * @return true if the headset profile or SCO audio is connected.
	 */
	public static boolean isHeadsetConnected() {
		// The flag covers SCO audio reported connected while the profile query says disconnected
		// or throws.
		boolean result = isVoiceConnected()
				|| headsetConnected;
		Logger.info(TAG, "device connection state return: " + result);
		return result;
	}

	/**
	 * Enabling Bluetooth headset.
	 * Use in application for enable Bluetooth headset
	 */
	public static void enableHeadset() {
		if (audioManager == null) {
			return;
		}
		// The mode is switched before the connection check, so it changes even when no headset is
		// found.
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		Logger.info(TAG, "Try to enable headset");
		if(!isHeadsetConnected()) {
			Logger.info(TAG, "Headset no connected");
		}else {
			try {
				// Runs off the caller's thread because of the 1 s sleep before logging SCO state;
				// skipped entirely while the speakerphone is on.
				Thread thread = new Thread(() -> {
					Logger.info(BluetoothBroadcastReceiver.class.getClass(), "Enabling headset audio");
					if (!audioManager.isSpeakerphoneOn()) {
						audioManager.setMode(AudioManager.MODE_NORMAL);
						audioManager.startBluetoothSco();
						audioManager.setBluetoothScoOn(true);
						audioManager.setMode(AudioManager.MODE_IN_CALL);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Logger.info(TAG, "Headset STATUS :: " + " " + audioManager.isBluetoothScoOn());
					}
				});
				thread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Disabling audio session.
	 * Turns bluetooth SCO off and stops it.
	 */
	public static void disableHeadset() {
		if (audioManager == null) {
			return;
		}
		// Clears the SCO route before stopping SCO; the audio mode is left as it was.
		final Thread thread = new Thread(() -> {
			Logger
					.info(TAG,"Try to disable headset");
			audioManager.setBluetoothScoOn(false);
			audioManager.stopBluetoothSco();
		});
		thread.start();
	}

	/**
	 * Starts the same SCO sequence as enableHeadset, but checks the speakerphone on the caller's
	 * thread, with no mode reset beforehand, no delay and no null check on audioManager.
	 */
	public static void enableBTHeadset() {
		if(isHeadsetConnected() && !audioManager.isSpeakerphoneOn()){
			Logger.info(TAG, "Headset connected and speakerphone off, start BluetoothSco");
			Thread thread  = new Thread(() -> {
				audioManager.startBluetoothSco();
				audioManager.setBluetoothScoOn(true);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			});
			thread.start();
		}
	}

}
