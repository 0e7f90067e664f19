package com.example.littleGame.net;

/**
 * This is implemented by listeners that are told when connectivity appears or goes away.
 */
public interface NetStateChangeObserver {
    /**
     * 网络连接状态发生变化
     *
     * @param type 网络连接类型
     */
    void onNetConnected(NetworkType type);

    /**
     * 当前没有网络连接
     */
    void onNetDisconnected();
}
