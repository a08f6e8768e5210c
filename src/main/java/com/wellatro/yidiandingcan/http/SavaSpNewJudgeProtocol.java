/*
 * Builds the request that posts a review of a shop to the saveSpJudge action. The seven values are
 * taken in constructor order and put by getParams into a new map under keys of the same names.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表评论 (score1 口味, score2 环境, score3 服务; pictures 以逗号分隔)
 */

public class SavaSpNewJudgeProtocol extends BaseProtocol {

    private String userid;
    private String content;
    /**
     * The three scores are strings, so their format and range are whatever the caller passes;
     * nothing here checks them.
     */
    private String score1;
    private String score2;
    private String score3;
    private String spid;
    /**
     * pictures is one string that the caller has already joined, not a list.
     */
    private String pictures;

    public SavaSpNewJudgeProtocol(String userid, String content, String score1, String score2, String score3, String spid, String pictures) {
        this.userid = userid;
        this.content = content;
        this.score1 = score1;
        this.score2 = score2;
        this.score3 = score3;
        this.spid = spid;
        this.pictures = pictures;
    }

    @Override
    protected String getInterfaceKey() {
        return "saveSpJudge.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("content", content);
        map.put("score1", score1);
        map.put("score2", score2);
        map.put("score3", score3);
        map.put("spid", spid);
        map.put("pictures", pictures);
        return map;
    }
}
