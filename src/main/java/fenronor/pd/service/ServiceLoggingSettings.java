package fenronor.pd.service;

/**
 * One logging setting of the service: which kind of log entry NotificationLogManager writes.
 */
public class ServiceLoggingSettings {

	public enum LogType { GENERAL, ALGORITHM_STATE_CHANGE, WIFI_STATE_CHANGE, NOTIFICATIONS, SERVER_NOTIFICATIONS, Internal }

	private final LogType logType;

	public ServiceLoggingSettings(LogType logType) {
		this.logType = logType;
	}

	public LogType getLogType() {
		return logType;
	}
}
