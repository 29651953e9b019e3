/*
 * Carries a tab position; isCurrentFrag starts false and is set separately.
 */
package com.selnevik.firemall.bean;

public class BusTabChange {

    public int position;
    public boolean isCurrentFrag;

    public BusTabChange(int position){
        this.position = position;
    }
}
