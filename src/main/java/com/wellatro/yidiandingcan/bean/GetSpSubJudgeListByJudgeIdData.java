/*
 * Paged list of sub-entries tied to a judgeid, with error fields, pagecount, a separate count and
 * entries that name both an author and a to_ party. userid is an int while to_userid is a string,
 * so comparing the two needs a conversion.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetSpSubJudgeListByJudgeIdData {

    public String error;
    public String error_msg;
    public int pagecount;
    public int count;

    public List<DataEntity> data;

    public static class DataEntity {
        public String nickname;
        public int judgeid;
        public String to_avatar;
        public String avatar;
        public int userid;
        public String content;
        public String logtime;
        public String to_nickname;
        public String to_userid;
        public int id;
        public int row_id;

    }
}
