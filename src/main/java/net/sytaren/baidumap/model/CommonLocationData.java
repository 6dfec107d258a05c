package net.sytaren.baidumap.model;

/**
 * EC车机定位实时信息
 */
public class CommonLocationData {
}
