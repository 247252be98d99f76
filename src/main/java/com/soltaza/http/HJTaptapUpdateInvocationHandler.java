package com.soltaza.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Proxy handler for the update callback; all callback calls are ignored.
 */
public class HJTaptapUpdateInvocationHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}
