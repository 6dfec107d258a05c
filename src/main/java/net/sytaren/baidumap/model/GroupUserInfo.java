/*
 * Plain holder with public avatar and nickName strings, null by default.
 */
package net.sytaren.baidumap.model;

/**
 * 骑行组成员
 */
public class GroupUserInfo {
    public String avatar;
    public String nickName;
}
