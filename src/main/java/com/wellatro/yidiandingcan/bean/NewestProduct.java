/*
 * Pairs a display title with an int img value.
 */
package com.wellatro.yidiandingcan.bean;

public class NewestProduct {
    public String title;
    public int img;
}
