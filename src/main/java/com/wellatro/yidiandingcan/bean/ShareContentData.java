/*
 * Holds a reply with one DataEntity giving title, content, url and imgurl.
 */
package com.wellatro.yidiandingcan.bean;

public class ShareContentData {

    public String error;
    public String error_msg;

    public DataEntity data;

    public static class DataEntity {
        public String content;
        public String url;
        public String imgurl;
        public String title;
    }
}
