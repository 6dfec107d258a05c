// Stand-in for Baidu Search GeoCodeResult (address to coordinates).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
