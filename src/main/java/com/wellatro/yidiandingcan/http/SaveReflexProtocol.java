/*
 * Saves a complaint or suggestion from one user about another. The constructor stores the sender,
 * text, to_userid, reason and typeid, and getParams sends all five under the saveReflex endpoint
 * key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  保存用户反馈意见
 */

public class SaveReflexProtocol extends BaseProtocol {

    private String userid;
    private String content;
    private String to_userid;
    private String type;//理由
    private String typeid;//（1投诉 2建议 ）


    /**
     * Both type and typeid are free strings: nothing here restricts typeid to the coded values
     * noted on its field.
     */
    public SaveReflexProtocol(String userid,
                              String content,
                              String to_userid,
                              String type,
                              String typeid){
        this.userid = userid;
        this.content = content;
        this.to_userid = to_userid;
        this.type = type;
        this.typeid = typeid;
    }

    @Override
    protected String getInterfaceKey() {
        return "saveReflex.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // The map keys match the field names exactly, to_userid included.
        Map<String, String> map = new HashMap<>();
        map.put("userid",userid);
        map.put("content",content);
        map.put("to_userid",to_userid);
        map.put("type",type);
        map.put("typeid",typeid);
        return map;
    }
}
