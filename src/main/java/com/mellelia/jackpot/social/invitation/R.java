package com.mellelia.jackpot.social.invitation;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int paths = 2131820546;

        private xml() {
        }
    }
}
