// Stand-in for Baidu Search PoiInfo (a place of interest); no member is used here.
package com.baidu.mapapi.search.core;

public class PoiInfo {
}
