/*
 * Shows a bike's GPS position on an AMap map with its reverse-geocoded address and connection
 * icons, and lets the user send a find-bike command or open walking navigation in an installed map
 * app. MapViewModel LiveData observed in initEvent drives the screen: a gpsLocation with both
 * coordinates, when the device's combo has state 2, builds the map in initMap. initMap places a
 * marker, centres the camera and starts an async reverse geocode whose listener writes the
 * address. onResume requests the GPS config, which shows or hides the warning banner, and the
 * MapView lifecycle is forwarded from this activity's callbacks.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.pelvivo.enummanager.NomalCommand
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityMapBinding
import com.velvomex.smartbike.net.model.DeviceCommands
import com.velvomex.smartbike.repository.BaseRepository
import com.velvomex.smartbike.util.CoordConverter
import com.velvomex.smartbike.viewmodel.MapViewModel

/**
 * Uses mViewModel.currentBikeInfo.mac as the key to find the matching user device and combo in
 * App.
 */
class MapActivity : BaseActivity<MapViewModel, ActivityMapBinding>() {

    /**
     * Stays null until the first usable location arrives, and initMap uses it as a flag so the map
     * is set up once.
     */
    private var aMap: AMap? = null

    private var geocoderSearch: GeocodeSearch? = null
    private var latLonPoint: LatLonPoint? = null

    override fun getViewBinding(): ActivityMapBinding {
        return ActivityMapBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The MapView needs onCreate with the saved state before it is used; onResume, onPause and
        // onDestroy below forward the rest of its lifecycle.
        binding.map.onCreate(savedInstanceState)

        // Sets the first Bluetooth icon state from the launching intent's "isConnect" extra, which
        // defaults to disconnected.
        onDeviceStateUpdate(intent.getBooleanExtra("isConnect", false))


        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.tvFind.setOnClickListener {
            if (mViewModel.currentBikeInfo == null) {
                return@setOnClickListener
            }

            // When connected, the command depends on the bike type: 0 sends DeviceFindBike and 1
            // sends the "02"/"01" pair; any other type does nothing.
            if (mViewModel.getConnect().value == true) {
                if (mViewModel.currentBikeInfo?.type == 0) {
                    sendBikeCommand(NomalCommand.DeviceFindBike)
                } else if (mViewModel.currentBikeInfo?.type == 1) {
                    mViewModel.sendComment("02", "01" )
                }
            } else {
                // When not connected, the device whose alarmCode equals the bike's mac is looked
                // up, and its boxCode must be non-null and non-empty before SEARCH_VEHICLE is
                // sent.
                val bo = App.getInstance().userDevice?.find {
                    it.alarmCode == mViewModel.currentBikeInfo?.mac
                }
                if (bo?.boxCode == null || bo.boxCode?.isNotEmpty() == false) {
                    Toast.makeText(
                        App.getInstance(),
                        App.getInstance().getString(R.string.device_not_connect),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                mViewModel.sendExec(DeviceCommands.SEARCH_VEHICLE)
            }


        }
        binding.ivSetting.setOnClickListener {
            // Both settings entries use request code 2314, the code that onActivityResult checks.
            startActivityForResult(Intent(this,GpsSettingActivity::class.java),2314)
        }
        binding.tvWarnButton.setOnClickListener {
            startActivityForResult(Intent(this,GpsSettingActivity::class.java),2314)
        }
        binding.ivWarnClose.setOnClickListener {
            binding.rlSmartWarning.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for 2314 closes this screen; cancelling the settings page leaves it
        // open.
        if (requestCode == 2314 && resultCode == Activity.RESULT_OK) {
            // 生效点击去设置了，然后就关闭此界面
            finish()
        }
    }

    private fun initMap(gpsLocation: BaseRepository.GpsLocation) {
        // Later gpsLocation updates skip this whole block, so the marker, camera and click
        // listeners reflect only the first location.
        if (aMap == null) {
            geocoderSearch = GeocodeSearch(this)
            // The listener must be registered before getAddress runs, because the address arrives
            // only through onRegeocodeSearched.
            geocoderSearch!!.setOnGeocodeSearchListener(object :
                GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
                    val mAddress = regeocodeResult?.regeocodeAddress?.formatAddress
                    // The address label changes only when rCode is 1000 and a formatted address
                    // exists; otherwise the previous text stays.
                    if (rCode == 1000 && mAddress != null) {
                        binding.tvAddress.text = mAddress
                    }
                }

                override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
                }
            })



            aMap = binding.map.map

            val style = MyLocationStyle()
            // The location style is set, but the user's own location layer stays off below, so
            // only the device marker is drawn.
            style.myLocationType(1)


            aMap?.mapType = AMap.MAP_TYPE_NORMAL//设置为普通地图
            aMap?.myLocationStyle = style
            aMap?.isMyLocationEnabled = false

            aMap?.uiSettings?.isZoomControlsEnabled = false

            aMap?.uiSettings?.isMyLocationButtonEnabled = false
            val latitude = gpsLocation.latitude
            val longitude = gpsLocation.longitude
            // Both points are built from the same values and are null unless latitude and
            // longitude are both present, which the observer in initEvent already checks before
            // calling.
            val latLonPoint = if (latitude != null && longitude != null) {
                LatLonPoint(latitude.toDouble(), longitude.toDouble())
            } else {
                null
            }
            val latLng = if (latitude != null && longitude != null) {
                LatLng(latitude.toDouble(), longitude.toDouble())
            } else {
                null
            }

            // An anchor of 0.5, 0.8 centres the icon horizontally and puts the location at 80% of
            // its height, so the pin tip sits on the spot.
            aMap!!.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.8f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_device_location))
            )
            // Zoom 16 is used here and again by the recentre button.
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))

            getAddress(latLonPoint)


            // Recentres on the captured first location, not on any newer one.
            binding.ivLocation.setOnClickListener {
                if (latLonPoint != null) {
                    aMap!!.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                latLonPoint.latitude,
                                latLonPoint.longitude
                            ), 16f
                        )
                    )
                }
            }

            binding.ivNavigation.setOnClickListener {
                val combo =
                    App.getInstance().getCombo(mViewModel.currentBikeInfo?.mac.toString())
                // Navigation is offered only when the device's combo has state 2, the same
                // condition that allows initMap.
                if (combo?.state == 2) {

                    openMapWithChooserForWalking(latLonPoint!!.latitude, latLonPoint.longitude)
                }
            }
        }
    }

    override fun onDeviceStateUpdate(isConnect: Boolean) {
        super.onDeviceStateUpdate(isConnect)
        // The callback may come from a non-UI thread, so the alpha change is posted to the UI
        // thread; 0.64 dims the icon when disconnected.
        runOnUiThread {
            binding.ivBluetooth.alpha = if (isConnect) 1f else 0.64f
        }
    }

    /**
     * Builds one explicit intent per map app and keeps only those that resolve on this device, so
     * the chooser lists installed apps only.
     */
    private fun openMapWithChooserForWalking(gcjLat: Double, gcjLng: Double) {
        val pm = packageManager
        val intents = mutableListOf<Intent>()

        // 1. 高德地图（androidamap://navi，style=2）
        val amapUri = Uri.parse("androidamap://navi?sourceApplication=${packageName}&lat=${gcjLat}&lon=${gcjLng}&style=2")
        Intent(Intent.ACTION_VIEW, amapUri).apply {
            `package` = "com.autonavi.minimap"
            addCategory(Intent.CATEGORY_DEFAULT)
            if (resolveActivity(pm) != null) {
                intents.add(this)
            }
        }

        // 2. 百度地图（baidumap://map/direction，步行 mode=walking）
        //    百度需要 bd09 坐标，因此先转换
        val bd09 = CoordConverter.gcj02ToBd09(gcjLat, gcjLng)
        val baiduUri = Uri.parse(
            "baidumap://map/direction?origin=我的位置&destination=${bd09[0]},${bd09[1]}&mode=walking&src=${packageName}"
        )
        Intent(Intent.ACTION_VIEW, baiduUri).apply {
            `package` = "com.baidu.BaiduMap"
            addCategory(Intent.CATEGORY_DEFAULT)
            if (resolveActivity(pm) != null) {
                intents.add(this)
            }
        }

        // 3. 腾讯地图（qqmap://map/routeplan，步行 type=walk）
        //    腾讯使用 gcj02 坐标，直接传
        val tencentUri = Uri.parse(
            "qqmap://map/routeplan?type=walk&tocoord=${gcjLat},${gcjLng}&referer=${packageName}"
        )
        Intent(Intent.ACTION_VIEW, tencentUri).apply {
            `package` = "com.tencent.map"
            addCategory(Intent.CATEGORY_DEFAULT)
            if (resolveActivity(pm) != null) {
                intents.add(this)
            }
        }

        // 如果没有找到任何可用应用，给出提示
        if (intents.isEmpty()) {
            // With no map app installed, the user gets a toast and nothing is launched.
            Toast.makeText(this, "未找到可以处理步行导航的应用", Toast.LENGTH_SHORT).show()
            return
        }

        // 生成系统选择器，让用户每次手动挑
        val chooser = Intent.createChooser(intents.removeAt(0), "选择步行导航应用")
        // 把剩下的交给 chooser
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
        startActivity(chooser)
    }

    override fun initEvent() {
        super.initEvent()
        // Requests the device state before the observers are registered; LiveData delivers the
        // latest value to an observer once it is attached.
        mViewModel.getDeviceState()

        val gpsLocation = mViewModel.gpsLocation
        gpsLocation.observe(this, {
            if (it != null) {
                if (it.latitude != null && it.longitude != null) {
                    val combo =
                        App.getInstance().getCombo(mViewModel.currentBikeInfo?.mac.toString())
                    if (combo?.state == 2) {
                        initMap(it)
                    }
                }
            }
        })

        // The GPS and 4G icons share one status and are dimmed for false or null.
        mViewModel.connectStatus.observe(this, { connectStatus ->
            binding.ivGps.alpha = if (connectStatus == true) 1f else 0.64f
            binding.iv4g.alpha = if (connectStatus == true) 1f else 0.64f
        })

        mViewModel.gpsConfig.observe(this, {
            // The warning banner is visible only while locationEnabled is false; the close button
            // hides it until the next config emission.
            binding.rlSmartWarning.visibility = if (it.locationEnabled) {
                View.GONE
            } else {
                View.VISIBLE
            }
        })
    }

    /**
     * 响应逆地理编码
     */
    private fun getAddress(latLonPoint: LatLonPoint?) {
        val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // Needs geocoderSearch from initMap, so this must only run after that setup; with a null
        // point the query carries no location.
        geocoderSearch!!.getFromLocationAsyn(query)// 设置异步逆地理编码请求
    }

    override fun onResume() {
        binding.map.onResume()

        // Both values come from the device whose alarmCode matches the bike's mac; when no device
        // matches, toString turns the null into the text "null", which is then passed on.
        val gpsCode =
            App.getInstance().userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }?.boxCode.toString()
        val imei =
            App.getInstance().userDevice?.find { it.alarmCode == mViewModel.currentBikeInfo?.mac }?.frameNo.toString()
        // Runs on every resume, so returning from GpsSettingActivity refreshes the config and the
        // banner.
        mViewModel.getGpsConfig(gpsCode, imei)

        super.onResume()
    }

    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        binding.map.onDestroy()
        super.onDestroy()
    }
}
