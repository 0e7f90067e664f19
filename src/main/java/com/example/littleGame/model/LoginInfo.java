package com.example.littleGame.model;

/**
 * The signed-in account that the page stores under the "login" key.
 */
public class LoginInfo {
    private String openId = "";

    public String getOpenId() {
        // Never null: a null passed to the setter reads as empty.
        return openId == null ? "" : openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
