package com.mellelia.jackpot;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int bootup_stopped = 2131623970;
    }
}
