/*
 * Submits a booking for a shop on behalf of a user. The constructor captures ten strings
 * describing date, time, party details, contact data, a remark, spid and userid. getParams copies
 * each one into the map under the key of the same name, with no checks or formatting.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交预订
 */

public class SaveBookProtocol extends BaseProtocol {

    private String bdate;
    private String btime;
    private String num;
    private String cid;
    private String sex;
    private String mobile;
    private String username;
    private String remark;
    private String spid;
    private String userid;

    /**
     * Ten String parameters are taken by position, so bdate and btime, or mobile and username, can
     * be swapped without any compile error.
     */
    public SaveBookProtocol(String bdate,
                            String btime,
                            String num,
                            String cid,
                            String sex,
                            String mobile,
                            String username,
                            String remark,
                            String spid,
                            String userid){
        this.bdate = bdate;
        this.btime = btime;
        this.num = num;
        this.cid = cid;
        this.sex = sex;
        this.mobile = mobile;
        this.username = username;
        this.remark = remark;
        this.spid = spid;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "saveBook.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // A null remark or any other null argument becomes a null map entry rather than being
        // dropped, since HashMap accepts null values.
        Map<String, String> map = new HashMap<>();
        map.put("bdate",bdate);
        map.put("btime",btime);
        map.put("num",num);
        map.put("cid",cid);
        map.put("sex",sex);
        map.put("mobile",mobile);
        map.put("username",username);
        map.put("remark",remark);
        map.put("spid",spid);
        map.put("userid",userid);

        return map;
    }
}
