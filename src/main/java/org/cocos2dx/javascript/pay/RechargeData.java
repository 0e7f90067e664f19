/*
 * A plain bean for one shop item. fastjson maps each JSON key to the field whose getter and setter
 * carry the same underscored name, such as product_id or tj_url.
 */
package org.cocos2dx.javascript.pay;

/**
 * One shop item of the server's recharge list (act "ergsi"), as fastjson reads and writes it.
 */
public class RechargeData {
    /**
     * String fields stay null when the server's item omits their key, and an empty value such as
     * an intro of "" is kept as given.
     */
    private String product_id;
    private String sub_product_id;
    /**
     * status, free_day and tj_status are int and price is float, so a missing numeric key reads as
     * 0.
     */
    private int status;
    private String name;
    private String intro;
    private String intro_en;
    /**
     * A float holds about seven significant digits, so a price is not always exact: 0.99, for
     * example, is stored approximately.
     */
    private float price;
    private String sub_game_id;
    private int free_day;
    private int tj_status;
    private String tj_url;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSub_product_id() {
        return sub_product_id;
    }

    public void setSub_product_id(String sub_product_id) {
        this.sub_product_id = sub_product_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro_en() {
        return intro_en;
    }

    public void setIntro_en(String intro_en) {
        this.intro_en = intro_en;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSub_game_id() {
        return sub_game_id;
    }

    public void setSub_game_id(String sub_game_id) {
        this.sub_game_id = sub_game_id;
    }

    public int getFree_day() {
        return free_day;
    }

    public void setFree_day(int free_day) {
        this.free_day = free_day;
    }

    public int getTj_status() {
        return tj_status;
    }

    public void setTj_status(int tj_status) {
        this.tj_status = tj_status;
    }

    public String getTj_url() {
        return tj_url;
    }

    public void setTj_url(String tj_url) {
        this.tj_url = tj_url;
    }
}
