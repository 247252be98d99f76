/*
 * Lazily creates one shared instance that holds a single user bean for the process. getCurrentUser
 * and getUser return that same object, so every caller sees changes made through either one.
 */
package com.quadatix.android.gatasdkbase.util.game;

import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.util.StringUtil;

/**
 * Holds the current player; there is always one, empty until a role logs in.
 */
public class GameUserManager {
    private static GameUserManager instance;
    private final GATAUserBean user = new GATAUserBean();

    public static synchronized GameUserManager getInstance() {
        if (instance == null) {
            instance = new GameUserManager();
        }
        return instance;
    }

    public GATAUserBean getCurrentUser() {
        return user;
    }

    public GATAUserBean getUser() {
        return user;
    }

    /**
     * Logged in means the shared bean has a non-empty account id.
     */
    public boolean isLoggedIn() {
        return !StringUtil.isEmpty(user.getAccountId());
    }
}
