/*
 * Shows a map and a draggable list of nearby stores, both filled from the view model's stores
 * LiveData. The map's my-location callback records the user position, recenters the camera and
 * requests stores around it; the search field, service-type popup, recommend button and locate
 * button then reissue getNearBy from latLonPoint, current or the camera centre. Each stores
 * emission clears the map, redraws the user marker and one marker per store, and hands the list to
 * StoreAdapter, whose rows and markers both open StoreDetailActivity. The MapView gets onCreate in
 * initView before initData calls getMap, and the activity forwards resume, pause and destroy to
 * it.
 */
package com.velvomex.smartbike.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityStoreBinding
import com.velvomex.smartbike.repository.ServiceRepository
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.StoreViewModel

import java.util.Calendar

class StoreActivity : BaseActivity<StoreViewModel, ActivityStoreBinding>(),
    AMap.OnMapLoadedListener, AMap.OnCameraChangeListener {
    /**
     * Created in initData; the stores observer reaches it through a safe call, so an emission that
     * arrives while it is null updates only the map.
     */
    var storeAdapter: StoreAdapter? = null
    private var aMap: AMap? = null
    /**
     * Last position from the my-location listener, set nowhere else; it places the user marker and
     * drives the locate button.
     */
    private var current: LatLonPoint? = null
    /**
     * Set for the duration of a snap animation so a second release cannot start a competing
     * animator.
     */
    private var isAnimating = false
    private var isExpanded = false
    /**
     * Centre used for searches: set from a location fix, from the camera target on the recommend
     * button, or from current on the locate button; performSearch and onCameraChange both measure
     * from it.
     */
    private var latLonPoint: LatLonPoint? = null

    /**
     * Inner class so row clicks can start activities on the enclosing StoreActivity; binds
     * StoreInfo into item_store rows.
     */
    inner class StoreAdapter : BaseQuickAdapter<ServiceRepository.StoreInfo, QuickViewHolder>() {
        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: ServiceRepository.StoreInfo?
        ) {
            holder.setText(R.id.tv_shop_name, item?.name)
            holder.setText(R.id.tv_shop_location, item?.address)
            // Opening hours are stored as seconds of the day and shown as start-end through
            // StringUtils; a null item leaves the text null.
            holder.setText(
                R.id.tv_shop_time,
                item?.let { "${StringUtils.convertSecondsToHoursMinutes(it.openingTimeStart)}-${StringUtils.convertSecondsToHoursMinutes(it.openingTimeEnd)}" }
            )
            holder.setText(R.id.tv_shop_duration, "${item?.distance} km")
            // 判断是否营业中
            val calendar = Calendar.getInstance()
            // Seconds since local midnight, e.g. 09:30:15 gives 9*3600 + 30*60 + 15 = 34215, the
            // same unit as openingTimeStart and openingTimeEnd.
            val currentSeconds =
                calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(
                    Calendar.SECOND
                )
            if (item != null) {
                // Both ends are inclusive, so tv_shop_status is shown only while the current
                // second lies between start and end.
                if (currentSeconds <= item.openingTimeEnd && currentSeconds >= item.openingTimeStart) {
                    holder.setGone(R.id.tv_shop_status, false)
                } else {
                    holder.setGone(R.id.tv_shop_status, true)
                }
                // Only the first image is loaded, requested at a 300x300 bound; bg_shop is the
                // placeholder while it loads and the direct image when the list is null or empty.
                if (!item.images.isNullOrEmpty()) {
                    val image =
                        "https://cdn.shop.example/${item.images!![0]}?x-image-process=image/resize,m_lfit,h_300,w_300"
                    Glide.with(context).load(image).placeholder(R.drawable.bg_shop)
                        .into(holder.getView<ImageView>(R.id.iv_location))
                } else {
                    holder.setImageResource(R.id.iv_location, R.drawable.bg_shop)
                }
                //tags根据数据动态创建布局


                val tagsLinearLayout = holder.getView<LinearLayout>(R.id.ll_tags)

                // Rows are recycled, so tag views from the previously bound store must be removed
                // before this store's tags are added.
                tagsLinearLayout.removeAllViews()

                // 2. 遍历每个标签数据
                item.serviceCategory?.take(3)?.forEachIndexed { index, tagText ->

                    // 3. 在代码中，动态创建TextView

                    val tagTextView = TextView(context).apply {
                        // At most three service categories are shown, each as one styled TextView
                        // with 8dp horizontal and 2dp vertical padding.
                        text = tagText
                        // 设置字体大小 (对应 android:textSize="12sp")
                        textSize = 12f
                        // 设置字体颜色 (对应 android:textColor="#4889DE")
                        setTextColor(Color.parseColor("#4889DE"))
                        // 设置背景 (对应 android:background="@drawable/bg_tag_service")
                        setBackgroundResource(R.drawable.bg_tag_service)
                        // 设置内边距 (对应 paddingHorizontal="8dp", paddingVertical="2dp")
                        val horizontalPadding =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics
                            ).toInt()
                        val verticalPadding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
                        ).toInt()
                        setPadding(
                            horizontalPadding,
                            verticalPadding,
                            horizontalPadding,
                            verticalPadding
                        )
                    }

                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度自适应内容
                        ViewGroup.LayoutParams.WRAP_CONTENT  // 高度自适应内容
                    )
                    // 如果不是第一个标签，就给它一个左边距
                    if (index > 0) {
                        params.leftMargin =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 8f, tagTextView.resources.displayMetrics
                            ).toInt()
                    }

                    tagTextView.layoutParams = params

                    // 4. 将创建好的 TextView 添加到父布局中
                    tagsLinearLayout.addView(tagTextView)
                }


            }

            // The store goes to StoreDetailActivity under the "store" key, the same key the marker
            // click uses.
            holder.itemView.setOnClickListener {
                val intent = Intent(this@StoreActivity, StoreDetailActivity::class.java)
                intent.putExtra("store", item)
                startActivity(intent)
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            // Every row uses the single item_store layout regardless of viewType.
            return QuickViewHolder(R.layout.item_store, parent)
        }
    }

    override fun getViewBinding(): ActivityStoreBinding {
        return ActivityStoreBinding.inflate(layoutInflater)
    }

    /**
     * Registers the stores observer; every emission rebuilds the map overlays and the list
     * together.
     */
    override fun initEvent() {
        super.initEvent()
        val storeInfos = mViewModel.stores
        storeInfos.observe(
            this
        ) { stores: List<ServiceRepository.StoreInfo> ->
            aMap?.clear()
            // The user marker is re-added after the clear, so it survives each refresh but only
            // once a location fix has set current.
            if (current != null) {
                val markerOptions = MarkerOptions()
                markerOptions.position(LatLng(current!!.latitude, current!!.longitude))
                    .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
                aMap!!.addMarker(markerOptions)
            }
            // An empty result submits an empty list so old rows disappear, and the map keeps only
            // the user marker.
            if (stores.isNotEmpty()) {
                storeAdapter?.submitList(stores)
                //将所有的坐标点加入到集合中
                val list: MutableList<LatLng> = ArrayList()
                for (info in stores) {
                    list.add(LatLng(info.latitude, info.longitude))
                    val markerOptions = MarkerOptions()
                    markerOptions.position(LatLng(info.latitude, info.longitude))
                        .title(info.name).anchor(0.5f, 0.8f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_shop))
                    val marker = aMap!!.addMarker(markerOptions)
                    // The StoreInfo is attached to its marker so the click listener can recover it
                    // without a lookup.
                    marker.setObject(info)

                }
                // Set again on every non-empty emission, replacing the previous listener;
                // returning false lets the map also run its default marker-click handling.
                aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
                    override fun onMarkerClick(p0: Marker?): Boolean {
                        val obj = p0?.getObject()
                        if (obj is ServiceRepository.StoreInfo) {
                            val intent = Intent(this@StoreActivity, StoreDetailActivity::class.java)
                            intent.putExtra("store", obj)
                            startActivity(intent)
                        }
                        return false
                    }
                })
            } else {
                storeAdapter?.submitList(ArrayList())
            }
        }
    }

    override fun initData() {
        super.initData()
        // The null check keeps the map setup to a single pass even if initData runs again.
        if (aMap == null) {
            aMap = binding.map.getMap()
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(1)
            myLocationStyle.showMyLocation(true)
            aMap?.apply {
                mapType = AMap.MAP_TYPE_NORMAL
                setOnMapLoadedListener(this@StoreActivity)
                setOnCameraChangeListener(this@StoreActivity)
                this.setMyLocationStyle(myLocationStyle)
                this.setMyLocationEnabled(true)
                //隐藏缩放按钮
                this.uiSettings?.setZoomControlsEnabled(false)
                this.uiSettings?.setMyLocationButtonEnabled(false);
                // Each fix hides the recommend button, resets both current and latLonPoint to the
                // fix, recentres the camera and fetches stores around it.
                setOnMyLocationChangeListener { aLocation ->
                    binding.tvRecommend.visibility = View.GONE
                    current = LatLonPoint(aLocation.latitude, aLocation.longitude)
                    latLonPoint = LatLonPoint(aLocation.latitude, aLocation.longitude)
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLng(
                        LatLng(
                            aLocation.latitude, aLocation.longitude
                        )
                    )
                    aMap!!.animateCamera(cameraUpdate)
                    mViewModel.getNearBy(aLocation.latitude, aLocation.longitude)
                }
            }
        }
        binding.llServiceType.setOnClickListener(View.OnClickListener { v: View? ->
            showServiceTypePopup()
        })
        // Clearing the text also reruns the search, so the list returns to the unfiltered results
        // around latLonPoint.
        binding.ivClear.setOnClickListener(View.OnClickListener { v: View? ->
            binding.etSearch.setText("")
            performSearch()
        })
        // Searches around the map centre and makes it the new latLonPoint, so onCameraChange
        // afterwards measures distance from there.
        binding.tvRecommend.setOnClickListener(View.OnClickListener { v: View? ->
            aMap?.let {
                val cameraPosition = it.cameraPosition
                cameraPosition?.let {
                    val target = cameraPosition.target
                    if (target != null) {
                        mViewModel.getNearBy(target.latitude, target.longitude)
                        latLonPoint = LatLonPoint(target.latitude, target.longitude)
                    }
                }
            }
            binding.tvRecommend.visibility = View.GONE
        })
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift as text appears.
                binding.ivClear.visibility = if (binding.etSearch.getText().length > 0) View.VISIBLE
                else View.INVISIBLE
            }
        })
        // Only the IME search action is consumed; other actions return false.
        binding.etSearch.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch() // 调用搜索方法
                hideSoftKeyboard(this)
                return@OnEditorActionListener true
            }
            false // 返回false，让系统继续处理其他事件
        })
        // Does nothing until the first location fix has set current.
        binding.ivLocation.setOnClickListener(View.OnClickListener { v: View? ->
            if (current != null) {
                mViewModel.getNearBy(current!!.latitude, current!!.longitude)
                latLonPoint = LatLonPoint(current!!.latitude, current!!.longitude)
                val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLng(
                    LatLng(
                        current!!.latitude, current!!.longitude
                    )
                )
                aMap!!.animateCamera(cameraUpdate)
            }
        })

        storeAdapter =
            StoreAdapter()
        binding.recycleStore.setAdapter(storeAdapter)
        binding.recycleStore.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        binding.ivBack.setOnClickListener {
            finish()
        }

        // Held outside the listener so values recorded on ACTION_DOWN are still there for later
        // MOVE and UP events of the same gesture.
        var lastY = 0f
        var startPercent = 0.5f
        binding.flDragHandle.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event.action) {
                // Returning true on DOWN is required to receive the following MOVE and UP events.
                MotionEvent.ACTION_DOWN -> {
                    lastY = event.rawY
                    val params = binding.llList.layoutParams as ConstraintLayout.LayoutParams
                    startPercent = params.matchConstraintPercentHeight
                    return@OnTouchListener true // 消费事件
                }

                MotionEvent.ACTION_MOVE -> {
                    val currentY = event.rawY

                    // 手指上滑时 dy > 0，列表增高
                    val dy = lastY - currentY

                    // 计算移动距离占屏幕高度的比例
                    val heightRatio = dy / resources.displayMetrics.heightPixels.toFloat()

                    // 最终要设置的百分比 = 起始百分比 + 高度变化百分比
                    var newPercent = startPercent + heightRatio

                    // 限制高度在最小和最大百分比之间
                    val minPercent = 0.4f // 最小40%
                    val maxPercent = 0.8f // 最大80%
                    // Example on a 2000 px tall screen starting at 0.5: dragging up 300 px gives
                    // 300/2000 = 0.15 and 0.65; dragging up 800 px gives 0.9, clamped to 0.8;
                    // dragging down 400 px gives 0.3, clamped to 0.4.
                    if (newPercent < minPercent) newPercent = minPercent
                    if (newPercent > maxPercent) newPercent = maxPercent

                    // 更新LayoutParams
                    val params = binding.llList.layoutParams as ConstraintLayout.LayoutParams
                    // Reassigning layoutParams makes ConstraintLayout lay the list out again at
                    // the new percent.
                    params.matchConstraintPercentHeight = newPercent
                    binding.llList.layoutParams = params
                    return@OnTouchListener true // 消费事件
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 使用 performClick 确保无障碍功能可用，并触发监听器
                    v.performClick()

                    // 松手后以动画回到最近的停靠位置
                    val params = binding.llList.layoutParams as ConstraintLayout.LayoutParams
                    val currentPercent = params.matchConstraintPercentHeight
                    val threshold = (0.5f + 0.75f) / 2 // 计算中间阈值，即 0.625f

                    // Example: released at 0.7, above 0.625, snaps to 0.75; released at 0.6 or at
                    // the 0.4 minimum, snaps back to 0.5.
                    if (currentPercent > threshold) {
                        // 如果超过阈值，就弹回到更高的位置 (75%)
                        animateListHeight(0.75f)
                    } else {
                        // 否则，弹回到默认的位置 (50%)
                        animateListHeight(0.5f)
                    }
                    return@OnTouchListener true // 消费事件
                }
            }
            // Any other action is not consumed.
            return@OnTouchListener false
        })

    }

    /**
     * The first entry means no filter; performSearch sends an empty service type for it.
     */
    private val serviceTypes =
        arrayOf("全部类型", "维修服务", "保养服务", "更换轮胎", "更换电池", "保险服务", "租车服务", "以旧换新", "车辆检测", "道路救援", "试驾服务")

    private fun showServiceTypePopup() {
        val popup = ListPopupWindow(this)
        popup.setAdapter(
            ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                serviceTypes
            )
        )
        popup.setAnchorView(binding.llServiceType)
        // Width and height are raw pixels, so the popup's apparent size varies with screen
        // density.
        popup.width = 450 // 您可以自行调整宽度
        popup.height = 780 // 您可以自行调整高度
        popup.isModal = true

        // 控制弹窗弹出的位置
        // 使用 Gravity.END 可以确保弹窗的右边缘与锚点(分类View)的右边缘对齐。
        popup.setDropDownGravity(Gravity.END)

        // 设置一个垂直偏移量，让弹窗和输入框有点间距
        popup.verticalOffset = 5 // 在垂直方向上偏移5个像素
        // The chosen label is written into tvServiceTypeText, which performSearch reads back, so
        // the label text itself is the filter value sent to the view model.
        popup.setOnItemClickListener { parent, view, position, id ->
            val selectedType = serviceTypes[position]
            binding.tvServiceTypeText.setText(selectedType)
            performSearch() // 触发搜索
            popup.dismiss()
        }
        popup.show()
    }

    /**
     * Reads keyword and service type from the views; the all-types entry or one other fixed label
     * becomes an empty filter. Nothing is requested until latLonPoint has been set by a location
     * fix, the recommend button or the locate button.
     */
    private fun performSearch() {
        val keyword = binding.etSearch.getText().toString()
        var serviceType = binding.tvServiceTypeText.getText().toString()
        if (serviceType == "全部类型" || serviceType == "服务类型") {
            serviceType = ""
        }
        if (latLonPoint != null) {
            mViewModel.getNearBy(
                latLonPoint!!.latitude,
                latLonPoint!!.longitude,
                keyword,
                serviceType
            )
        }
    }

    /**
     * Animates the list's percent height from its current value to targetPercent over 350 ms;
     * calls made while an animation runs, or when already at the target, are ignored.
     */
    private fun animateListHeight(targetPercent: Float) {
        if (isAnimating) return
        val params = binding.llList.layoutParams as ConstraintLayout.LayoutParams
        val startPercent = params.matchConstraintPercentHeight
        if (startPercent == targetPercent) return
        ValueAnimator.ofFloat(startPercent, targetPercent).apply {
            duration = 350
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation -> // lambda表达式
                val animatedValue = animation.animatedValue as Float
                // 使用 lparams 对象来设置
                val lparams = binding.llList.layoutParams as ConstraintLayout.LayoutParams
                // Each frame writes the animated value and reassigns layoutParams so the list
                // relays out on every step.
                lparams.matchConstraintPercentHeight = animatedValue
                binding.llList.layoutParams = lparams
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true // 对闭包外的变量进行修改，lambda同样适用
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    // Only the 0.75 snap counts as expanded, since 0.5 is below 0.6.
                    isExpanded = (targetPercent > 0.6f)
                }
            })
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The MapView is destroyed after super.onDestroy, following the lifecycle forwarding of
        // the other callbacks.
        binding.map.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // 必须在 initData 的 getMap() 之前调用
        binding.map.onCreate(savedInstanceState)
    }

    override fun onResume() {
        // The map is resumed before the activity's super call and paused before it in onPause.
        binding.map.onResume()
        super.onResume()
    }

    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onMapLoaded() {

    }

    /**
     * Shows the recommend button once the camera centre is more than 200 m from latLonPoint, with
     * calculateLineDistance returning metres; a 150 m pan keeps it hidden, a 250 m pan shows it.
     * Nothing here hides it again; a location fix or the recommend click does that, and with no
     * latLonPoint it is never shown.
     */
    override fun onCameraChange(p0: CameraPosition?) {
        p0?.let {
            val target = it.target
            if (target != null) {
                // 如果有 latLonPoint (中心点)，则计算距离
                val distance: Float? = if (latLonPoint != null) {

                    AMapUtils.calculateLineDistance(
                        LatLng(target.latitude, target.longitude),
                        LatLng(latLonPoint!!.latitude, latLonPoint!!.longitude)
                    )
                } else {
                    null
                }
                if (distance != null && distance > 200) {
                    binding.tvRecommend.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCameraChangeFinish(p0: CameraPosition?) {

    }
}
