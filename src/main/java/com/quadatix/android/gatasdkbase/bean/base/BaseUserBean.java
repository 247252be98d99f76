/*
 * Extends the shared report fields with the player's account, server, level and session, all
 * copied from the same GATAEventBean in init.
 */
package com.quadatix.android.gatasdkbase.bean.base;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.StringUtil;
import com.google.gson.annotations.Expose;

public abstract class BaseUserBean extends BaseBean {

    @Expose
    private String accountId;
    @Expose
    private String gaeaId;
    @Expose
    private int levelId;
    @Expose
    private String serverId;
    @Expose
    private String session;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getGaeaId() {
        return gaeaId;
    }

    public void setGaeaId(String gaeaId) {
        this.gaeaId = gaeaId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /**
     * Runs the base copy first and then the user fields, and widens init to public so callers
     * outside the package can trigger it. levelId is primitive, so it can never be null here.
     */
    @Override
    public void init(GATAEventBean eventBean) {
        super.init(eventBean);
        setAccountId(eventBean.getAccountId());
        setLevelId(eventBean.getLevelId());
        setServerId(eventBean.getServerId());
        setGaeaId(eventBean.getGaeaId());
        setSession(eventBean.getSession());
    }

    /**
     * Returns defaultStr whenever StringUtil.isEmpty reports input as empty, otherwise input
     * unchanged; it reads no bean state.
     */
    public String getEmptyStr(String input, String defaultStr) {
        return StringUtil.isEmpty(input) ? defaultStr : input;
    }

}
