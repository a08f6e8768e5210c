/*
 * Response holding only error and error_msg.
 */
package com.wellatro.yidiandingcan.bean;

public class CodeData {

    public String error;
    public String error_msg;
}
