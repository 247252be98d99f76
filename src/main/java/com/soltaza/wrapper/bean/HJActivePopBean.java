package com.soltaza.wrapper.bean;

/**
 * One popup of the server's list: its image and the (URL-encoded) link the image opens.
 */
public class HJActivePopBean {
    private String url;
    private String img_url;

    public String getUrl() {
        return url;
    }

    public String getImg_url() {
        return img_url;
    }
}
