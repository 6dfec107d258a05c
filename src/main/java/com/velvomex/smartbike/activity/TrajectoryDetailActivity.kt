/*
 * Shows one recorded ride on an AMap map view: its duration, start time, distance, speed, start
 * and end addresses, and the route line. initView sets up the map and a reverse-geocode listener,
 * and initData asks the view model for the travel record named by the "id" extra. When the record
 * arrives, the observer builds the point list, fills in the figures, sends a reverse-geocode query
 * for the first point and stores the last point in latLonPoint before drawing the route with
 * showSmooth. The listener puts the first address it receives into the start field, then queries
 * latLonPoint, so the second address goes into the end field.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import androidx.core.graphics.toColorInt
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceLocation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityTrajectoryDetailBinding
import com.velvomex.smartbike.util.DisplayUtils
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.TrajectoryDetailViewModel
import java.util.ArrayList
import kotlin.math.min

class TrajectoryDetailActivity:BaseActivity<TrajectoryDetailViewModel,ActivityTrajectoryDetailBinding>() {
    private var aMap: AMap? = null
    private var geocoderSearch: GeocodeSearch? = null
    private var latLonPoint: LatLonPoint? = null
    override fun getViewBinding(): ActivityTrajectoryDetailBinding {
        return ActivityTrajectoryDetailBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The MapView has to get onCreate with the saved state before its map is used; onResume,
        // onPause and onDestroy below forward the rest of the lifecycle to it.
        binding.map.onCreate(savedInstanceState)
        // aMap is set at the end of this block, so the geocoder and map setup run only once per
        // activity instance.
        if (aMap == null) {
            geocoderSearch = GeocodeSearch(this)
            geocoderSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    // Only the result code 1000 is handled; any other code leaves both address
                    // fields unchanged.
                    if (rCode == 1000) {
                        if (result != null && result.regeocodeAddress != null
                            && result.regeocodeAddress.formatAddress != null
                        ) {
                            // The formatted address has its province and city text removed,
                            // leaving the shorter local part for display.
                            val addressName: String =
                                result.regeocodeAddress.formatAddress
                                    .replace(result.regeocodeAddress.province, "")
                                    .replace(result.regeocodeAddress.city, "")
                            // The start field starts out empty, so the first result fills it and
                            // sends a second query for latLonPoint. Once the start field has text,
                            // every later result goes to the end field.
                            if (binding.tvStartAddress.text.isEmpty()){
                                binding.tvStartAddress.text = addressName
                                geocoderSearch?.getFromLocationAsyn(
                                    RegeocodeQuery(
                                        latLonPoint, 1000f,
                                        GeocodeSearch.AMAP
                                    )
                                )
                            }else{
                                binding.tvEndAddress.text = addressName
                            }
                        }
                    }
                }

                override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {

                }
            })

            aMap = binding.map.map
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(3)
            aMap?.mapType = 4
            aMap?.uiSettings?.isZoomControlsEnabled = false // 禁用缩放按钮
            aMap?.uiSettings?.isMyLocationButtonEnabled = false
        }
        if (App.instance().userInfo != null) {
            binding.tvAccount.text = App.instance().userInfo?.nickName
            // The avatar is loaded only when the icon URL is non-empty. The timestamp query
            // parameter, together with skipping both the memory and disk caches, makes Glide
            // download the image again each time.
            if (App.instance().userInfo?.iconUrl != null && (App.instance().userInfo?.iconUrl!!)?.length!! > 0) {
                val options = RequestOptions.circleCropTransform()
                Glide.with(this)
                    .load(App.instance.userInfo?.iconUrl + "?time=${System.currentTimeMillis()}")
                    .skipMemoryCache(true)
                    .error(R.drawable.ic_user)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(options)
                    .into(binding.ivUser)
            }
        }
        binding.ivBack.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        // A missing "id" extra becomes the text "null" through toString and is still sent to the
        // view model.
        mViewModel.getTravelFileById(intent.getStringExtra("id").toString())
        // The pair's first value is hours and its second is minutes. Zero hours hides both hour
        // views, so only the minute count shows.
        val timeDifferenceInt = StringUtils.calculateTimeDifferenceInt(
            intent.getLongExtra("startTime",0),
            intent.getLongExtra("endTime",0))
        if (timeDifferenceInt.first==0){
            binding.tvH.visibility= View.GONE
            binding.tvHour.visibility= View.GONE
        }else{
            binding.tvH.visibility= View.VISIBLE
            binding.tvHour.visibility= View.VISIBLE
            binding.tvHour.text = timeDifferenceInt.first.toString()
        }
        // A missing "startTime" extra defaults to 0 and is formatted like any other timestamp.
        binding.tvTime.text = StringUtils.formatTimestampToDateTime(intent.getLongExtra("startTime",0))
        binding.tvMin.text = timeDifferenceInt.second.toString()
        mViewModel.travel.observe(this){
            LBSTraceClient(this)
            val traceList = ArrayList<LatLng>()
            val mapList = ArrayList<TraceLocation>()
            // Latitude, longitude and date are asserted non-null for each trail point, so one null
            // value throws and stops the rest of this update.
            for (gpsPointBo in it.trail){
                mapList.add(
                    TraceLocation(
                        gpsPointBo.lat!!,
                        gpsPointBo.lon!!, gpsPointBo.speed, gpsPointBo.angle,
                        gpsPointBo.date!!
                    )
                )
                traceList.add(
                    LatLng(
                        gpsPointBo.lat!!,
                        gpsPointBo.lon!!
                    )
                )
            }
            // Distance is divided by 1000 and shown with one decimal, so 12345 becomes "12.3".
            binding.tvNum.text = String.format("%.1f",it.distance.toDouble()/1000)

            binding.tvSpeed.text = StringUtils.calculateSpeedKmPerHour(it.start, it.end,it.distance)
            val geocoderSearch = geocoderSearch
            // An empty trail has no point to look up or draw.
            if (traceList.isEmpty()) return@observe
            if (geocoderSearch != null) {
                val point = LatLonPoint(
                    traceList[0].latitude, traceList[0].longitude
                )
                geocoderSearch.getFromLocationAsyn(
                    RegeocodeQuery(
                        point, 1000f,
                        GeocodeSearch.AMAP
                    )
                )
            }
            latLonPoint= LatLonPoint (traceList[traceList.size-1].latitude, traceList[traceList.size-1].longitude)
            showSmooth(traceList)
        }

    }

    /**
     * The caller passes a non-empty list; an empty one would fail at points[0].
     */
    fun showSmooth(points: MutableList<LatLng>){
        val tripOriginLatLng = LatLng(
            points[0].latitude,
            points[0].longitude
        )
        aMap!!.addMarker(
            MarkerOptions().position(tripOriginLatLng)
                .title("起点")
                .anchor(0.5f, 0.8f) // 锚点设置
                .icon(
                    BitmapDescriptorFactory.fromResource(R.mipmap.ic_trajectory)
                )
        )
        val destinationLatLng = LatLng(
            points[points.size-1].latitude,
            points[points.size-1].longitude
        )
        //显示车辆行驶终点坐标
        aMap!!.addMarker(
            MarkerOptions().position(destinationLatLng)
                .title("终点")
                .icon(
                    BitmapDescriptorFactory.fromResource(R.mipmap.ic_trajectory_end)
                )
        )
        // 按轨迹点生成颜色数组
        val colors = mutableListOf<Int>().also { list ->
            val startColor = "#4B97E5".toColorInt()
            val endColor = "#4B97E5".toColorInt()
            for (i in points.indices) {
                // Each point gets an even share of the way from the start color to the end color;
                // with 5 points, index 2 gets a ratio of 2/4 = 0.5.
                val ratio = if (points.size > 1) i.toFloat() / (points.size - 1) else 0f
                list.add(interpolateColor(startColor, endColor, ratio))
            }
        }
        // A rotation of 0 degrees keeps the arrow image as drawn and uses it as the texture along
        // the line.
        val bitmapDescriptor = getRotatedBitmapDescriptor(
            this,
            R.mipmap.arrow_map_line,
            0f
        )
        // The line is 8 dp wide, converted to pixels, and gets one color value for each point.
        aMap?.addPolyline(
            PolylineOptions()
                .addAll(points)
                .setCustomTexture(bitmapDescriptor)
                .width(DisplayUtils.dp2px(this,8f).toFloat())
                .colorValues(colors) // 应用渐变颜色
        )
        // 创建 LatLngBounds.Builder 并包含所有点
        val boundsBuilder = LatLngBounds.Builder()
        for (point in points) {
            boundsBuilder.include(point)
        }
        // The camera zooms to fit every route point, with 50 pixels of padding around the bounds.
        aMap?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                50
            )
        )
        // The loading flag is cleared only after the markers, line and camera move have been
        // issued.
        mViewModel.apiLoading.postValue(false)
    }
// 方法：根据角度旋转位图，并返回 BitmapDescriptor
    fun getRotatedBitmapDescriptor(context: Context, resourceId: Int, degrees: Float): BitmapDescriptor {
        // decodeResource returns null when the resource can't be decoded; in that case the raw
        // resource descriptor is returned without rotation.
        val originalBitmap = BitmapFactory.decodeResource(context.resources, resourceId)
        if (originalBitmap == null) {
            // 如果图片加载失败，返回原始资源的描述符（可能不显示，但避免崩溃）
            return BitmapDescriptorFactory.fromResource(resourceId)
        }
        val matrix = Matrix().apply {
            postRotate(degrees) // 应用角度变换
        }
        val rotatedBitmap = Bitmap.createBitmap(
            originalBitmap,
            0,
            0,
            originalBitmap.width,
            originalBitmap.height,
            matrix,
            true // 启用抗锯齿（可选）
        )
        // 可选：回收原始位图以释放内存（如果不再需要）
        if (originalBitmap != rotatedBitmap) {
            // createBitmap may return the source bitmap itself when nothing changes, so the source
            // is recycled only when a new bitmap was made.
            originalBitmap.recycle()
        }
        return BitmapDescriptorFactory.fromBitmap(rotatedBitmap)
    }

    /**
     * 在两个颜色之间进行插值
     * @param startColor 起始颜色 (rgb)
     * @param endColor 结束颜色 (rgb)
     * @param ratio 插值比例 [0.0, 1.0]
     */
    private fun interpolateColor(startColor: Int, endColor: Int, ratio: Float): Int {
        // Each ARGB channel is blended linearly after the ratio is clamped to 0..1. For example,
        // red 0 to 200 at a ratio of 0.25 gives 150·0 + 50 = 50.
        val fraction = 0f.coerceAtLeast(min(1f, ratio))
        return android.graphics.Color.argb(
            (android.graphics.Color.alpha(startColor) * (1 - fraction) +
                    android.graphics.Color.alpha(endColor) * fraction).toInt(),
            (android.graphics.Color.red(startColor) * (1 - fraction) +
                    android.graphics.Color.red(endColor) * fraction).toInt(),
            (android.graphics.Color.green(startColor) * (1 - fraction) +
                    android.graphics.Color.green(endColor) * fraction).toInt(),
            (android.graphics.Color.blue(startColor) * (1 - fraction) +
                    android.graphics.Color.blue(endColor) * fraction).toInt()
        )
    }

    override fun onDeviceStateUpdate(isConnect: Boolean) {
        super.onDeviceStateUpdate(isConnect)

    }

    override fun initEvent() {
        super.initEvent()
    }

    /**
     * 开始逆编码地址
     */
    private fun getAddress(latLonPoint: LatLonPoint) {
        // Unlike the queries in the listener and observer, which use a 1000-metre radius, this one
        // uses 200 metres.
        val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch!!.getFromLocationAsyn(query)// 设置异步返回数据
    }

    override fun onResume() {
        // The map's own resume and pause are called before the superclass's.
        binding.map.onResume()
        super.onResume()
    }

    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Destroying the MapView here frees its resources before the activity itself is torn down.
        binding.map.onDestroy()
        super.onDestroy()
    }
}
