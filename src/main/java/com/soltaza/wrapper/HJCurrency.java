package com.soltaza.wrapper;

/**
 * Currency of a payment; toString gives the code sent to the server as "currency".
 */
public enum HJCurrency {
    CNY
}
