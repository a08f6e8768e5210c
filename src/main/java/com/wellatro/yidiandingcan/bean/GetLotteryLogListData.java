/*
 * Paged response with error fields, pagecount and a list of log entries, each with content, a
 * logtime string and member, row, entry and lottery ids.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetLotteryLogListData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String content;
        public int member_id;
        public int row_id;
        public int id;
        public String logtime;
        public int lottery_id;
    }
}
