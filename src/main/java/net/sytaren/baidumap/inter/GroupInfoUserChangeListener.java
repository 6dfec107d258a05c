/*
 * Callbacks for team member changes, marker updates and the see-all view; every method has an
 * empty default body.
 */
package net.sytaren.baidumap.inter;

import android.location.Location;

/**
 * 组队成员变化监听
 */
public interface GroupInfoUserChangeListener {
    default void onGroupUserChange(){

    }
    default void updateGroupMark(Location location,String avatar,long userId,boolean show){

    }

    default void seeAll(boolean isFromPhone){

    }
    default void exitSeeAll(boolean isFromPhone){

    }
}
