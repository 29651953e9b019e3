/*
 * Seven constants with no fields or methods; ordinal() follows declaration order, with START at 0.
 */
package com.selnevik.firemall.bean;

public enum PlayType {
    START, STOP, PAUSE, RELEASE, INVISIBLE, VISIBLE, SEEK
}
