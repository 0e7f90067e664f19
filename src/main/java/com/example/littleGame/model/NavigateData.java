/*
 * Holds one navigation entry: an id, game and real names, a package name and picture addresses.
 * Every field starts at 0 or an empty string, so none is null unless a setter stores null. The
 * banner cover address is built on first request when none has been set.
 */
package com.example.littleGame.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class NavigateData {
    int id = 0;
    String game_name = "";
    String real_name = "";
    String package_name  = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }


    String pic_url = "";

    String banner_cover_url = "";

    public String getBanner_cover_url() {
        if(TextUtils.isEmpty(banner_cover_url)){
            JSONObject js = (JSONObject) DataManager.getInstance().getAndroidLoginData();
            if(js!=null){
                banner_cover_url = String.format("%sshareImg/%s/banner_cover.jpg",js.getString("cdn_domain"),game_name);
            }
        }
        return banner_cover_url;
    }

    /**
     * Setting an empty string here makes the next getBanner_cover_url call build the address
     * again.
     */
    public void setBanner_cover_url(String banner_cover_url) {
        this.banner_cover_url = banner_cover_url;
    }
}
