package com.evbelia.mobiledroid.utils;

public interface AppConst {
	// logging prefix
	String LOG_PREFIX = "ZM-";

	/**
	 * 60 * 59 * 1000 = 3,540,000 ms, one minute short of an hour.
	 */
	int SIP_REGISTER_INTERVAL = 60 * 59 * 1000; // 59 min
	int SIP_REGISTER_INTERVAL_OFFSET = 60;
	int SIP_REG_RETRY_INTERVAL = 3_000; // 3 sec
	int SIP_REG_FIRST_RETRY_INTERVAL = 3_000; // 3 sec

	/**
	 * 60,000 ms, one minute.
	 */
	int KEEP_ALIVE_TIMEOUT_MS = 60_000;

	// amount of days to load callog records
	int CALLLOG_DAYS_HISTORY = 10;

	// amount of days to store IM history
	int IM_HISTORY_DAYS_HISTORY = 30;

	// number to start log recording
	String LOG_SERVICE_NUMBER = "*985897#";
	int LOG_LENGTH_TRUNCATE = 1500;
	int LOG_LENGTH_TRUNCATE_LIMIT = 500;

	// prefix of media services
	String DEVICE_PREFIX = "mobile.";

	// interval to try reconnect to service
	int AUTO_RECONNECT_INTERVAL = 4_000;

	// maximum size of uploading/downloading files via HTTP protocol
	int MAX_HTTP_FILE_SIZE_MB = 20;

	/**
	 * Declared long so converting it to bytes, e.g. 10L * 1024 * 1024, stays in long arithmetic.
	 */
	long MAX_CSTA_FILE_SIZE_MB = 10L;

	// name of config storage for app
	String APPLICATION_SETTINGS_STORAGE = "evbelia_mobile_storage";

	// internal name of the softphone
	String MOBILE_AGENT_NAME = "Examplecorp Mobile Softphone";

	// media file
	String NOTIFY_EVENT_SOUND = "notify_event.wav";

	// support mail
	String MAIL_SUPPORT = "helpdesk@softphone.example";

	// Default RTP start port for MX local sip config
	int DEFAULT_RTP_START_PORT = 3000;

	// Default MX SIP port
	int DEFAULT_MX_SIP_PORT = 5060;

	int CONNECTION_PORT = 7778;

	int DELAY_TO_VM_ON_GSM = 5_000;

	float PROXIMITY_TRIGGER_VALUE = 0 ;

}
