/*
 * Callback interface that receives a phone string and a content string together.
 */
package com.selnevik.firemall.listener;

public interface OnConfrimListener {
    public void onConfrim(String phone, String content);
}
