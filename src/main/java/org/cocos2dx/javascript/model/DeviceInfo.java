/*
 * Holds ten device fields as plain strings, each with a getter and a setter. Nothing is checked,
 * defaulted or derived, so an unset field reads as null.
 */
package org.cocos2dx.javascript.model;

/**
 * The device fields DeviceInfoCollect gathers.
 */
public class DeviceInfo {
    private String oaid;
    private String geo;
    private String imei;
    private String androidid;
    private String ip;
    private String ua;
    private String caid1;
    private String caid2;
    private String mac;
    private String model;

    /**
     * Each accessor reads or writes its field unchanged. The get/set names follow the bean
     * pattern, so a bean-based serializer maps each field under its own name, such as androidid or
     * caid1.
     */
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getGeo() { return geo; }
    public void setGeo(String geo) { this.geo = geo; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getAndroidid() { return androidid; }
    public void setAndroidid(String androidid) { this.androidid = androidid; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getUa() { return ua; }
    public void setUa(String ua) { this.ua = ua; }
    public String getCaid1() { return caid1; }
    public void setCaid1(String caid1) { this.caid1 = caid1; }
    public String getCaid2() { return caid2; }
    public void setCaid2(String caid2) { this.caid2 = caid2; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
}
