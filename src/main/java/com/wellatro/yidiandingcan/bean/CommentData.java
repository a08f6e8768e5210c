/*
 * Response with error fields and one Entry holding an integer point.
 */
package com.wellatro.yidiandingcan.bean;

public class CommentData {

    public String error;
    public String error_msg;

    public Entry data;

    /**
     * Non-static inner class, so each Entry can only be created with an enclosing CommentData
     * instance.
     */
    public class Entry {
        public int point;
    }
}
