package com.mellelia.jackpot.notification;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int fcm_fallback_notification_channel_label = 0x7f0e0024;
    public static final int jackpot_default_notification_channel_id = 0x7f0e003b;

    private string() {
    }
  }
}
