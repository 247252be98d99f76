package com.soltaza.wrapper.listener;

/**
 * The game's callback: every result of the SDK comes back through dispatchResult, with a code
 * from HJConstant, a text from HJResultCode and an optional payload (JSON or plain text).
 */
public interface HJResultDispatchListener {
    void dispatchResult(int code, String msg, String data);
}
