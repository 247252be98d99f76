/*
 * Plain bean for one local notification: its text, sound, attachment, user info, summary id and
 * schedule fields, with no checks and no defaults beyond Java's own.
 */
package com.mellelia.jackpot.notification;

/**
 * One stored local notification, as NotificationUtil.getNotificationData reads it back from the
 * preferences.
 */
public class NotificationData {
	private String title;
	private String message;
	/**
	 * LocalNotificationReceiver reads this when the alarm fires: false removes the stored entry
	 * from the preferences, true keeps it.
	 */
	private boolean isRepeat;
	private int dayOfWeek;
	private int hour;
	private int minutes;
	private int second;
	/**
	 * A long kept beside the separate hour, minutes and second fields; this bean ties neither to
	 * the other.
	 */
	private long time;
	private String soundName;
	private String attachmentName;
	private String userInfo;
	/**
	 * Starts at 0 when never set, while the receiver reads the summary id intent extra with -1 as
	 * its default.
	 */
	private int summaryNotificationId;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }

	public boolean isRepeat() { return isRepeat; }
	public void setIsRepeat(boolean isRepeat) { this.isRepeat = isRepeat; }

	public int getDayOfWeek() { return dayOfWeek; }
	public void setDayOfWeek(int dayOfWeek) { this.dayOfWeek = dayOfWeek; }

	public int getHour() { return hour; }
	public void setHour(int hour) { this.hour = hour; }

	public int getMinutes() { return minutes; }
	public void setMinutes(int minutes) { this.minutes = minutes; }

	public int getSecond() { return second; }
	public void setSecond(int second) { this.second = second; }

	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }

	public String getSoundName() { return soundName; }
	public void setSoundName(String soundName) { this.soundName = soundName; }

	public String getAttachmentName() { return attachmentName; }
	public void setAttachmentName(String attachmentName) { this.attachmentName = attachmentName; }

	public String getUserInfo() { return userInfo; }
	public void setUserInfo(String userInfo) { this.userInfo = userInfo; }

	public int getSummaryNotificationId() { return summaryNotificationId; }
	public void setSummaryNotificationId(int summaryNotificationId) { this.summaryNotificationId = summaryNotificationId; }
}
