/*
 * Holds a paged reply of a user's messages, each with title, content, logtime and status. spid is
 * a String here, while userid, msgid and row_id are ints.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserMessageData {

    public String error;
    public String error_msg;
    public int pagecount;
    public List<DataEntity> data;

    public static class DataEntity {
        public String logtime;
        public int isimmedreservation;
        public int msgid;
        public int selstatu;
        public String title;
        public String name;
        public String status;
        public String spid;
        public int row_id;
        public String type;
        public String content;
        public int userid;
        public String infopath;
    }
}
