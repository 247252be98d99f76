// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// A player; its sign and openId sign are SHA-256 signatures over its ids and sign time.
package com.huawei.hms.jos.games.player;

import standin.hms.HmsStandIn;

public class Player {
    private final String playerId;
    private final String openId;
    private final String signTs;

    public Player(String playerId, String openId, String signTs) {
        this.playerId = playerId;
        this.openId = openId;
        this.signTs = signTs;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSignTs() {
        return signTs;
    }

    public int getLevel() {
        return 1;
    }

    public String getPlayerSign() {
        return HmsStandIn.sign(playerId, "1", signTs);
    }

    public String getOpenIdSign() {
        return HmsStandIn.sign(openId, signTs);
    }
}
