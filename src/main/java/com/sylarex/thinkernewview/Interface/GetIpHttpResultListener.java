package com.sylarex.thinkernewview.Interface;

/** Result of a server-address lookup: the reply text, and which lookup it was (0 or 1). */
public interface GetIpHttpResultListener {
    void getIpCallback(String result, int type);
}
