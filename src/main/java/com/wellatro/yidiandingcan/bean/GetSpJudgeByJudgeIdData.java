/*
 * Response with error fields and one judge DataEntity: author nickname, avatar and levelname,
 * three integer scores, isfine as an int, content, logtime, a single pictures string, and spid,
 * userid and judgeid as ints.
 */
package com.wellatro.yidiandingcan.bean;

public class GetSpJudgeByJudgeIdData {

    public String error;
    public String error_msg;

    public DataEntity data;

    public static class DataEntity {
        public String nickname;
        public int spid;
        public int score2;
        public int score3;
        public int score1;
        public String logtime;
        public String content;
        public int isfine;
        public String avatar;
        public String levelname;
        public String pictures;
        public int userid;
        public int judgeid;
    }
}
