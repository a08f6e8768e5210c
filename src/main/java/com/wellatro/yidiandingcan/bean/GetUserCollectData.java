/*
 * Holds a paged reply listing a user's collected entries: an error code and message, pagecount,
 * and one DataEntity per entry with its cmcname, cmclogo, score1 to score3 as Strings, distance
 * and ids.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserCollectData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String cmcname;
        public int userid;
        public int spid;
        public String score3;
        public int collectid;
        public String cmclogo;
        public String type;
        public String score2;
        public double distance;
        public String score1;
        public int row_id;
        public String typename;
    }
}
