/*
 * Plain holder of eleven string fields describing an app user and device: app, open and channel
 * ids, device identifiers, SDK and OS versions, model, brand, language and network. Every field is
 * null until its setter is called. No accessor checks, converts or copies its value.
 */
package com.example.littleGame.model;

public class User {
    private String app_id;
    private String openid;
    private String channel;
    private String idfa;
    private String mac;
    private String sdkver;
    private String osver;
    private String model;
    private String brand;

    private String language;

    private String net;
    /**
     * language and net are declared after the other fields but are plain get/set pairs like them.
     */
    public void setLanguage(String language) {
        this.language = language;
    }
    public String getLanguage() {
        return language;
    }
    public void setNet(String net) {
        this.net = net;
    }
    public String getNet() {
        return net;
    }
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
    public String getApp_id() {
        return app_id;
    }
    public void setOpenid(String openid) {
        this.openid = openid;
    }
    public String getOpenid() {
        return openid;
    }
    /**
     * The parameter is named ch, but it is stored in channel and read back by getChannel.
     */
    public void setChannel(String ch) {
        this.channel = ch;
    }
    public String getChannel() {
        return channel;
    }
    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }
    public String getIdfa() {
        return idfa;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getMac() {
        return mac;
    }

    /**
     * The parameter is named sdk_ver, but the property name used by both accessors is sdkver; the
     * same applies to os_ver and osver below.
     */
    public void setSdkver(String sdk_ver) {
        this.sdkver = sdk_ver;
    }
    public String getSdkver() {
        return sdkver;
    }

    public void setOsver(String os_ver) {
        this.osver = os_ver;
    }
    public String getOsver() {
        return osver;
    }

    public void setModel(String model) {
        this.model = model;
    }
    public String getModel() {
        return model;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getBrand() {
        return brand;
    }

}
