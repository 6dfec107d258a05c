/*
 * An empty subclass that only inherits the shared base repository calls.
 */
package com.velvomex.smartbike.repository

class BatteryRepository : BaseRepository() {

}
