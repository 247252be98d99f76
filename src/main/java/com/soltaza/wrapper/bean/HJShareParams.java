package com.soltaza.wrapper.bean;

/**
 * What the game shares through hjShare; this channel offers no sharing.
 */
public class HJShareParams {
}
