/*
 * Paged list of judge entries with error fields and pagecount. The entries are Serializable and
 * carry three integer scores, content, a pictures string, author details and a nested TimeEntity
 * made of broken-down date fields plus a long time.
 */
package com.wellatro.yidiandingcan.bean;

import java.io.Serializable;
import java.util.List;

public class GetSpJudgeListData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    /**
     * Serializable so it can be passed through Intent extras; TimeEntity implements the interface
     * as well, because without it serializing an entry throws NotSerializableException.
     */
    public static class DataEntity implements Serializable{
        public String nickname;
        public int score2;
        public int score3;
        public int isfine;
        public int score1;
        public TimeEntity time;
        public String content;
        public String avatar;
        public int cmcid;
        public String levelname;
        /**
         * Starts as an empty string rather than null, so reads are non-null unless null is
         * assigned later.
         */
        public String pictures = "";
        public String status;
        public String logtime;
        public int judgeid;
        public int id;
        public int row_id;
        public int member_id;

        public static class TimeEntity implements Serializable{
            public int seconds;
            public int date;
            public int hours;
            public int month;
            public int timezoneOffset;
            public int year;
            public int minutes;
            public long time;
            public int day;
            public int nanos;
        }
    }
}
