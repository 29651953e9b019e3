/*
 * Exposes one public string constant whose value matches its own name.
 */
package com.selnevik.firemall.cofig;

public class UmengConfig {
    public final static String DEFAULT = "DEFAULT";
}
