// Stand-in for the native decryptor (libeasyjni) behind EasySplashActivity's signature check,
// which cannot be had: it always refuses (returns null), so the check never passes.
package com.dalviria.easyandroid.easyjni;

public class EasyJinUtils {

    public static String aesDecrypt(String data) {
        return null;
    }
}
