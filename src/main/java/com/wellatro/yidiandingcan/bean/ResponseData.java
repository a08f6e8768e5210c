package com.wellatro.yidiandingcan.bean;

/*
Error fields shared by server responses.
*/
public class ResponseData {

    /**
     * Holds only error and error_msg; any data in the reply has no field here.
     */
    public String error;
    public String error_msg;
}
