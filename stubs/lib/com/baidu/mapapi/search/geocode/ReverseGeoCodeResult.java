// Stand-in for Baidu Search ReverseGeoCodeResult (coordinates to address).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
