/*
 * Holds a paged reply of a user's praise entries. Unlike GetUserCollectData, score1 to score3 are
 * doubles here, so the two DataEntity types are not interchangeable.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserPraiseData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String type;
        public String cmclogo;
        public String cmcname;
        public double score1;
        public double score2;
        public int praiseid;
        public int row_id;
        public int userid;
        public int spid;
        public double score3;
    }
}
