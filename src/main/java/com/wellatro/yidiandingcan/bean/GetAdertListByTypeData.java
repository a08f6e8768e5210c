/*
 * Response with error fields and a list of entries holding content, an image path, a link url, a
 * link type, an info path and a title.
 */
package com.wellatro.yidiandingcan.bean;

import java.io.Serializable;
import java.util.List;

public class GetAdertListByTypeData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    /**
     * Serializable, so an entry can be put into an Intent or Bundle extra.
     */
    public static class DataEntity implements Serializable{
        public String content;
        public String path;
        public String url;
        public String urltype;
        public String infopath;
        public String title;
    }
}
