/*
 * Single-method callback that hands an untyped data object to whoever implements it.
 */
package com.selnevik.firemall.listener;

public interface OnSimpleListener {
    void onClick(Object data);
}
