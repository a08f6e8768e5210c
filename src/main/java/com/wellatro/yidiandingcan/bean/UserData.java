/*
 * Plain holder of the signed-in user's fields, all strings and all public. It is Serializable, so
 * the whole object can be written out or put in an intent.
 */
package com.wellatro.yidiandingcan.bean;

import java.io.Serializable;

/**
 * The signed-in user, as the login reply gives it and UserInfoTools stores it.
 * gender: "0" male, "1" female.
 */
public class UserData implements Serializable {
    /**
     * id and userid are separate values; FirstAppearanceDetailActivity sends getUserid() with its
     * request.
     */
    public String id;
    public String userid;
    public String mobile;
    public String name;
    public String nickname;
    public String grade;
    public String gradename;
    public String gender;
    public String avatar;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Only some fields have getters; the others are read through their public fields.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
