/*
 * Holds a registration reply whose data is a single UserData object.
 */
package com.wellatro.yidiandingcan.bean;

public class RegisterData {
    
    public String error;
    public String error_msg;
    
    public UserData data;
}
