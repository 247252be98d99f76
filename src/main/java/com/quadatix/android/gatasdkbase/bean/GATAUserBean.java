/*
 * Mutable holder of the logged-in player's account, server, ids and level, with no checks.
 */
package com.quadatix.android.gatasdkbase.bean;

/**
 * The player the game has logged in; its fields are copied onto each event.
 */
public class GATAUserBean {
    private String accountId;
    private String serverId;
    private String gaeaId;
    private String soleId;
    private int levelId;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getGaeaId() { return gaeaId; }
    public void setGaeaId(String gaeaId) { this.gaeaId = gaeaId; }
    public String getSoleId() { return soleId; }
    public void setSoleId(String soleId) { this.soleId = soleId; }
    public int getLevelId() { return levelId; }
    public void setLevelId(int levelId) { this.levelId = levelId; }

    /**
     * Resets to the state of a new instance, nulls and level 0, so a logged-out user can't be told
     * apart from one never set.
     */
    public void clearUserInfo() {
        accountId = null;
        serverId = null;
        gaeaId = null;
        soleId = null;
        levelId = 0;
    }
}
