// Stand-in for Huawei HMS (not served by any registry here): only what com.soltaza calls.
// The signed-in account's player, with the ids of the stand-in's settings; fails (7018) when no
// account is signed in.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;

import standin.hms.HmsStandIn;

public class PlayersClient {
    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        if (!HmsStandIn.prefs(activity).getBoolean("signed_in", false)) {
            return Task.forException(new ApiException(new Status(7018, "not signed in")));
        }
        return Task.forResult(new Player(HmsStandIn.playerId(), HmsStandIn.openId(),
                String.valueOf(System.currentTimeMillis())));
    }
}
