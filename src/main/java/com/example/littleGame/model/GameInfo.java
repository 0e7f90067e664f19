/*
 * Plain mutable holder for one game's id, names, image, download address, version and aid, with a
 * no-argument constructor that leaves every field null.
 */
package com.example.littleGame.model;

public class GameInfo {
    private String id;
    private String name;
    private String imgurl;
    private String downUrl;
    private String version;
    private String aid;
    private String name_zh;//中文名

    public GameInfo() {
    }

    /**
     *
     * @param id 游戏ID
     * @param name 游戏名
     * @param imgurl 游戏图片
     * @param downUrl 游戏下载地址
     * @param version 游戏版本
     */
    public GameInfo(String id, String name, String imgurl, String downUrl, String version) {
        this.id = id;
        this.name = name;
        this.imgurl = imgurl;
        this.downUrl = downUrl;
        this.version = version;
        // Both full constructors and setGameInfo overwrite aid with the same fixed value rather
        // than taking one as a parameter; setAid can change it afterwards.
        setAid("733");
    }
    public GameInfo(String id, String name, String imgurl, String downUrl, String version,String name_zh) {
        this.id = id;
        this.name = name;
        this.imgurl = imgurl;
        this.downUrl = downUrl;
        this.version = version;
        this.name_zh = name_zh;
        setAid("733");
    }

    /**
     * Copies five fields from other but not name_zh, which keeps this object's old value. It also
     * resets aid to the fixed value rather than copying other's aid.
     */
    public void setGameInfo(GameInfo other){
        this.id = other.getId();
        this.name = other.getName();
        this.imgurl = other.getImgurl();
        this.downUrl = other.getDownUrl();
        this.version = other.getVersion();
        setAid("733");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Never returns null: an unset name_zh reads as an empty string, while the other getters can
     * return null.
     */
    public String getName_zh() {
        if(name_zh == null){
            return "";
        }
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }
}
