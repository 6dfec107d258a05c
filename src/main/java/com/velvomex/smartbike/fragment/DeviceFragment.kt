/*
 * Shows the device and service tab: the bound bike with its service-plan state, a question list, a
 * nearest-store card, and shortcuts to help pages, dialing and navigation. Creating the fragment
 * builds one location client that stays for its lifetime. Each view creation asks for a single
 * location fix. A successful fix is passed to the view model's nearby-store query, and the
 * resulting store LiveData fills the card. onResume picks the bound device matching the current
 * bike, then either posts a cached plan or asks the view model to fetch one. initEvent observes
 * the question, store and plan LiveData against the view lifecycle, and each observer rewrites its
 * part of the layout whenever new data arrives.
 */
package com.velvomex.smartbike.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.activity.BaseActivity
import com.velvomex.smartbike.activity.BindDeviceActivity
import com.velvomex.smartbike.activity.DeviceInfoActivity
import com.velvomex.smartbike.activity.FeedbackActivity
import com.velvomex.smartbike.activity.HomeActivity
import com.velvomex.smartbike.activity.SmartServiceActivity
import com.velvomex.smartbike.activity.StoreActivity
import com.velvomex.smartbike.activity.StoreDetailActivity
import com.velvomex.smartbike.activity.WebActivity
import com.velvomex.smartbike.databinding.FragmentProductBinding
import com.velvomex.smartbike.repository.ServiceRepository
import com.velvomex.smartbike.util.CoordConverter
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.ServiceViewModel
import java.util.Calendar
import org.json.JSONObject

/**
 * Registered as the location listener in onCreate, so onLocationChanged on this class receives
 * each fix the client delivers.
 */
class DeviceFragment : BaseFragment<ServiceViewModel, FragmentProductBinding>(),
    AMapLocationListener {
    /**
     * Built in initUI and fed by the questions observer in initEvent. It stays null until the view
     * is first set up.
     */
    var adapter: QuestionAdapter? = null
    /**
     * Created once in onCreate and released in onDestroy. Between those calls it is only stopped
     * or restarted, never rebuilt.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Replaced with a new option object on every startSingleLocation call, and cleared in
     * onDestroy together with the client.
     */
    private var mLocationOption: AMapLocationClientOption? = null

    /**
     * Only stops an active request here, because the client itself outlives the view. A later
     * onViewCreated can reuse it through startSingleLocation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mLocationClient?.stopLocation()
    }

    /**
     * Frees the client's resources and drops both references, so nothing from the location SDK
     * outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mLocationClient != null) {
            mLocationClient?.onDestroy()
        }
        mLocationClient = null
        mLocationOption = null
    }

    /**
     * The client uses the application context rather than the activity, so it does not hold on to
     * the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both privacy flags are set before the client is constructed on the next lines, so the
        // order of these calls matters.
        AMapLocationClient.updatePrivacyShow(requireContext(), true, true)
        AMapLocationClient.updatePrivacyAgree(requireContext(), true)
        mLocationClient = AMapLocationClient(requireContext().applicationContext)
        mLocationClient?.setLocationListener(this)
    }

    /**
     * The permission prompt only appears when at least one device is bound. A location fix is
     * requested on every view creation either way.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null list fails the first test and an empty list fails the second, so only a non-empty
        // list shows the prompt.
        if (App.instance.getUserDevice() != null && !App.instance.getUserDevice()
                .isNullOrEmpty()
        ) {
            checkLocationPermission()
        }
        // If permission has not been granted yet, this request may fail. Then onLocationChanged
        // shows the no-location state with its retry text.
        startSingleLocation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Builds a fresh high-accuracy, single-shot option set with address lookup, Wi-Fi scanning and
     * mock locations turned off, applies it, and starts the client. The result arrives
     * asynchronously in onLocationChanged.
     */
    private fun startSingleLocation() {
        mLocationOption = AMapLocationClientOption()
        // 设置定位模式 Hight_Accuracy：高精度模式
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationOption!!.isOnceLocation = true // 单次定位
        mLocationOption!!.isOnceLocationLatest = true
        mLocationOption!!.isNeedAddress = true // 返回地址信息
        mLocationOption!!.isWifiScan = true // 强制执行新的Wifi扫描
        mLocationOption!!.isMockEnable = false // 关闭模拟定位
        // The timeout is in milliseconds, so 30000 means 30 seconds.
        mLocationOption!!.setHttpTimeOut(30000) // 请求超时时间
        mLocationClient?.setLocationOption(mLocationOption)
        // The client is null only after onDestroy, in which case this call does nothing.
        mLocationClient?.startLocation()

    }

    /**
     * 检查定位服务（GPS/网络）是否开启
     */
    fun isLocationEnabled(context: Context): Boolean {
        // From API 28, the system's single location-enabled switch is read. Older versions treat
        // location as on when either the GPS provider or the network provider is enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isLocationEnabled
        } else {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Each provider check sits in its own try block. An exception from one leaves that
            // flag false without skipping the other check.
            var isGpsEnabled = false
            try {
                isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (ignored: Exception) {
            }
            var isNetworkEnabled = false
            try {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (ignored: Exception) {
            }
            // For example, GPS off with network on gives true.
            isGpsEnabled || isNetworkEnabled
        }
    }


    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val fineLocationGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
            val coarseLocationGranted = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) && ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                if (fineLocationGranted && coarseLocationGranted) {
                    startSingleLocation()
                } else {
                    binding.llNearbyEmpty.visibility = View.VISIBLE
                    binding.tvNearby.text = getString(R.string.no_location)
                    binding.tvLocation.visibility = View.VISIBLE
                }
            } else {
                binding.llNearbyEmpty.visibility = View.VISIBLE
                binding.tvNearby.text = getString(R.string.no_location)
                binding.tvLocation.visibility = View.VISIBLE
                (requireActivity() as HomeActivity).showGoToSettingsDialog()
            }
        }

    /**
     * Both branches ask the host HomeActivity to request location permission, with the same
     * explanatory texts. They differ only in the permissions requested: fine plus coarse when a
     * device is bound, coarse only otherwise. This requires the fragment to be attached to a
     * HomeActivity, or the cast throws.
     */
    private fun checkLocationPermission() {
        if (App.instance.getUserDevice() != null && !App.instance.getUserDevice()
                .isNullOrEmpty()
        ) {
            // Spread into the activity's vararg parameter at the end of the call.
            val perms = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            (requireActivity() as HomeActivity).checkPermissionCallback(
                requireActivity(),
                object : BaseActivity.OnPermissionListener {
                    // A location fix is started only when every requested permission was granted.
                    // A partial grant does nothing here.
                    override fun onGranted(permissions: Array<out String>, isAllGranted: Boolean) {
                        if (isAllGranted) {
                            startSingleLocation()
                        }
                    }

                    // Denial just returns 0. Nothing in the fragment changes, so the no-location
                    // state stays as it was.
                    override fun onDenied(permissions: Array<out String>): Int {
                        return 0
                    }
                },
                "地理位置权限使用说明",
                "App需要开启定位服务，来获取您的当前位置",
                "权限未获取会影响到App正常使用，请前往设置！",
                *perms
            )
        } else {
            // With no device bound, only coarse location is requested. A grant still runs the same
            // high-accuracy single fix.
            val perms = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            (requireActivity() as HomeActivity).checkPermissionCallback(
                requireActivity(),
                object : BaseActivity.OnPermissionListener {
                    override fun onGranted(permissions: Array<out String>, isAllGranted: Boolean) {
                        if (isAllGranted) {
                            startSingleLocation()
                        }
                    }

                    override fun onDenied(permissions: Array<out String>): Int {
                        return 0
                    }

                },
                "地理位置权限使用说明",
                "App需要开启定位服务，来获取您的当前位置",
                "权限未获取会影响到App正常使用，请前往设置！",
                *perms
            )

        }

    }

    /**
     * Wires the question list and every click target. Most targets log an event through the view
     * model and then open an activity, a help web page or the dialer.
     */
    override fun initUI(view: View) {
        binding.recycleQuestion.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = QuestionAdapter()
        binding.recycleQuestion.adapter = adapter
        binding.rlFeedback.setOnClickListener {
            // Each event is logged with an empty JSON payload, before the screen opens.
            mViewModel.uploadJEvent("feedback", JSONObject())
            startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
        }
        binding.rlQuestions.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    WebActivity::class.java
                ).putExtra(
                    "url",
                    "https://h5.vendor.example#/pages/problems/index?brand=vendor"
                )
            )
        }
        binding.llDevice.setOnClickListener {
            mViewModel.uploadJEvent("Equipment information", JSONObject())
            // Passes the view model's current connection value, which may be null if nothing has
            // been posted to it yet.
            startActivity(
                Intent(requireActivity(), DeviceInfoActivity::class.java).putExtra(
                    "isConnect",
                    mViewModel.connect.value
                )
            )
        }
        binding.rlUseVideo.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    WebActivity::class.java
                ).putExtra(
                    "url",
                    "https://h5.vendor.example#/pages/learnVideo/index?brand=vendor"
                )
            )
        }
        binding.rlWechatContact.setOnClickListener {
            mViewModel.uploadJEvent("WeChat service", JSONObject())
            startActivity(
                Intent(
                    requireActivity(),
                    WebActivity::class.java
                ).putExtra(
                    "url",
                    "https://h5.vendor.example#/pages/customerService/myCodeService?brand=vendor"
                )
            )
        }
        binding.rlUseGuide.setOnClickListener {
            mViewModel.uploadJEvent("Usage Guide", JSONObject())
            startActivity(
                Intent(
                    requireActivity(),
                    WebActivity::class.java
                ).putExtra(
                    "url",
                    "https://h5.vendor.example#/pages/usageGuide/index?brand=vendor"
                )
            )
        }
        binding.rlAfterSale.setOnClickListener {
            mViewModel.uploadJEvent("After sale service", JSONObject())
            startActivity(
                Intent(
                    requireActivity(),
                    WebActivity::class.java
                ).putExtra(
                    "url",
                    "https://h5.vendor.example#/pages/afterSales/index?brand=vendor"
                )
            )
        }
        // 添加点击事件
        binding.tvAdd.setOnClickListener {
            mViewModel.uploadJEvent("Add vihical", JSONObject())
            requireActivity().startActivity(Intent(requireContext(), BindDeviceActivity::class.java))
        }
        binding.rlSmartService.setOnClickListener {
            startActivity(Intent(requireActivity(),SmartServiceActivity::class.java))
        }
        binding.rlServiceTel.setOnClickListener {
            mViewModel.uploadJEvent("Click hotline", JSONObject())
            // The dialer only pre-fills the configured number and places no call. The
            // resolveActivity check skips the tap quietly on devices without a dialer.
            val intent =Intent(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:"+getString(R.string.tel)))
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            }
        }
        binding.rlServicePhone.setOnClickListener {
            val intent =Intent(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:"+getString(R.string.tel)))
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            }
        }
        // This text is shown by the no-location paths. Tapping it repeats the permission request,
        // and a full grant leads on to a new fix.
        binding.tvLocation.setOnClickListener {
            checkLocationPermission()
        }
        binding.rlNearbyMore.setOnClickListener {
            startActivity(Intent(requireActivity(), StoreActivity::class.java))
        }
        // Navigation uses the store currently held by the view model. Before any store has loaded,
        // the tap does nothing.
        binding.tvNavigation.setOnClickListener {
            mViewModel.store.value?.let {
                openMapWithChooserForWalking(it.latitude, it.longitude)
            }
        }
        binding.tvContact.setOnClickListener {
            val intent =Intent(Intent.ACTION_DIAL)
            // If no store is loaded, string concatenation turns the null phone into the text
            // "null" in the tel URI.
            intent.setData(Uri.parse("tel:"+ mViewModel.store.value?.phone))
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Builds one walking-route intent for each of three map apps, adding only those the package
     * manager can resolve. It then opens a chooser with them, or shows a toast if none are
     * installed. The input coordinates are taken to be in GCJ-02.
     */
    private fun openMapWithChooserForWalking(
        gcjLat: Double,
        gcjLng: Double,
    ) {
        val list = mutableListOf<Intent>()

        // The origin fields are left empty. The destination takes the GCJ-02 coordinates directly,
        // and t=2 is the route-type value this scheme is given for walking.
        val amapStr = "androidamap://route/plan/?" +
                "sid=&slat=&slon=&sname=" +
                "&did=&dlat=${gcjLat}&dlon=${gcjLng}&dname=目的地&t=2"
        val amapUri = Uri.parse(amapStr)

        val amapIntent = Intent(Intent.ACTION_VIEW, amapUri).apply {
            setPackage("com.autonavi.minimap")
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        if (amapIntent.resolveActivity(requireActivity().packageManager) != null) {
            list.add(amapIntent)
        }

        // The second app is given coordinates converted from GCJ-02 to BD-09, while the other two
        // receive the original values.
        val (bdLat, bdLng) = CoordConverter.gcj02ToBd09(gcjLat, gcjLng)
        val baiduStr = "baidumap://map/direction?" +
                "origin=我的位置" +
                "&destination=${bdLat},${bdLng}" +
                "&mode=walking" +
                "&src=${requireActivity().packageName}"
        val baiduUri = Uri.parse(baiduStr)

        val baiduIntent = Intent(Intent.ACTION_VIEW, baiduUri).apply {
            setPackage("com.baidu.BaiduMap")
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        if (baiduIntent.resolveActivity(requireActivity().packageManager) != null) {
            list.add(baiduIntent)
        }

        // This scheme takes the destination as "lat,lng" in tocoord, with the unchanged GCJ-02
        // values.
        val qqStr = "qqmap://map/routeplan?" +
                "type=walk" +
                "&tocoord=${gcjLat},${gcjLng}" +
                "&referer=${requireActivity().packageName}"
        val qqUri = Uri.parse(qqStr)

        val qqIntent = Intent(Intent.ACTION_VIEW, qqUri).apply {
            setPackage("com.tencent.map")
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        if (qqIntent.resolveActivity(requireActivity().packageManager) != null) {
            list.add(qqIntent)
        }


        // An empty list means none of the three packages resolved. The method shows the toast and
        // returns before creating any chooser.
        if (list.isEmpty()) {
            Toast.makeText(
                requireActivity(),
                "未找到可以处理步行导航的应用",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The first resolved intent becomes the chooser's main target, and the rest are offered as
        // extra entries. For example, with all three apps installed, the first becomes the target
        // and the other two are added. With one app, the extra array is empty.
        val first = list.removeAt(0)
        val chooser = Intent.createChooser(first, "选择步行导航应用")
        chooser.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            list.toTypedArray<Parcelable>()
        )

        startActivity(chooser)
    }


    /**
     * Rebuilds the device card each time the fragment resumes, so a device bound or unbound on
     * another screen shows up here when the user returns.
     */
    override fun onResume() {
        super.onResume()
        if (App.instance.getUserDevice() != null && !App.instance.getUserDevice()
                .isNullOrEmpty()
        ) {
            binding.llDevice.visibility = View.VISIBLE
            binding.llEmpty.visibility = View.GONE
            // Selects the bound entry whose alarmCode equals the current bike's mac. If there is
            // no current bike or no match, bindBo is null, and the name, type and image fields
            // below are blanked or left unchanged.
            val bindBo = App.instance.getUserDevice()
                ?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo?.mac }
            // Only a matching entry with a non-empty boxCode and the mainTag flag can have a plan.
            // Anything else posts null, which hides the smart-service row.
            if (bindBo != null && !bindBo.boxCode.isNullOrEmpty() && bindBo.mainTag) {
                // A cached plan is posted straight away. Otherwise getUserComboPrep is asked to
                // load one, and the observer in initEvent reacts when it arrives.
                if (App.instance.getCombo(bindBo.alarmCode) != null) {
                    mViewModel.combo.postValue(App.instance.getCombo(bindBo.alarmCode))
                } else {
                    mViewModel.getUserComboPrep()
                }
            } else {
                // Posting null clears any plan shown earlier for a different bike.
                mViewModel.combo.postValue(null)
            }

            binding.tvDeviceBrand.text = getString(R.string.device_series_name)
            // Prefers the device's own name. An empty or null deviceName falls back to the model
            // name.
            binding.tvDeviceName.text =
                if (!bindBo?.deviceName.isNullOrEmpty()) bindBo?.deviceName else bindBo?.modelName
            binding.tvDeviceType.text = bindBo?.modelName
            val imgUrl = bindBo?.imgUrl
            // A null URL leaves the previous image in place. An empty URL loads the built-in
            // device icon. Any other URL is loaded through the resource host with a resize suffix
            // of at most 300 by 300, and falls back to the same icon on error.
            if (imgUrl != null) {
                if (imgUrl.length > 0) {
                    Glide.with(requireContext())
                        .load("https://resource.vendor.example/${imgUrl}?x-image-process=image/resize,m_lfit,h_300,w_300")
                        .error(R.mipmap.ic_device)
                        .into(binding.ivDevice)
                } else {
                    Glide.with(requireContext())
                        .load(R.mipmap.ic_device)
                        .into(binding.ivDevice)
                }
            }
        } else {
            binding.llDevice.visibility = View.GONE
            binding.llEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * These observers use the view lifecycle owner, so they follow this fragment's view and are
     * removed when the view is destroyed.
     */
    override fun initEvent() {
        // Starts the question request before the observer is attached. A value that arrives first
        // is still delivered, because LiveData passes its latest value to a new observer.
        mViewModel.getQuestion()
        mViewModel.questions.observe(viewLifecycleOwner) {
            adapter?.submitList(it)
        }
        // A non-null store fills and shows the card. Null shows the empty state with the no-nearby
        // text and hides the retry-location text, since location itself worked.
        mViewModel.store.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.llNearbyEmpty.visibility = View.GONE
                binding.llNearby.visibility = View.VISIBLE
                binding.tvShopName.text = it.name
                // Shows the distance field as given, followed by " km".
                binding.tvShopDuration.text = "${it.distance} km"
                // The opening times are treated as seconds after midnight and formatted through
                // StringUtils. For example, 30600 and 72000 would become 08:30 and 20:00 if the
                // helper uses that format.
                binding.tvShopTime.text = "${
                    StringUtils.convertSecondsToHoursMinutes(
                        it.openingTimeStart
                    )
                }-${StringUtils.convertSecondsToHoursMinutes(it.openingTimeEnd)}"
                binding.tvShopLocation.text = it.address
                // The listener captures this store object, so the detail screen receives the store
                // shown at the time of binding. Each new emission replaces the listener.
                binding.layoutStore.setOnClickListener { _ ->
                    startActivity(
                        Intent(
                            requireActivity(),
                            StoreDetailActivity::class.java
                        ).putExtra("store", it)
                    )
                }
                // Converts the current local time into seconds since midnight, the same scale as
                // the opening times. For example, 09:30:15 gives 9*3600 + 30*60 + 15 = 34215.
                val calendar = Calendar.getInstance()
                val nowTime: Int =
                    (calendar.get(Calendar.HOUR_OF_DAY) * 3600) + (calendar.get(Calendar.MINUTE) * 60) + (calendar.get(
                        Calendar.SECOND
                    ))
                // Both ends are inclusive. With a start of 30600 and an end of 72000, 34215 shows
                // the status label, while 72001 hides it.
                if (nowTime <= it.openingTimeEnd && it.openingTimeStart <= nowTime) {
                    binding.tvShopStatus.visibility = View.VISIBLE
                } else {
                    binding.tvShopStatus.visibility = View.GONE
                }
                // Only the first image is loaded, with the shop background as placeholder. With no
                // images, the background is set directly.
                if (!it.images.isNullOrEmpty()) {
                    Glide.with(requireContext())
                        .load("https://resource.vendor.example/${it.images!![0]}?x-image-process=image/resize,m_lfit,h_300,w_300")
                        .placeholder(R.drawable.bg_shop)
                        .into(binding.ivLocation)
                } else {
                    binding.ivLocation.setImageResource(R.drawable.bg_shop)
                }
                // The tag row is cleared first, so repeated emissions do not pile up old tags.
                binding.llTags.removeAllViews() // 清空
                // take(3) limits the row to three tags. Padding and margins are converted from dp
                // to pixels for the current screen density.
                it.serviceCategory?.take(3)?.forEachIndexed { index, tagText ->
                    val tagView = TextView(requireContext()).apply {
                        text = tagText
                        textSize = 12f
                        setTextColor(Color.parseColor("#4889DE"))
                        setBackgroundResource(R.drawable.bg_tag_service)

                        val hPadding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            resources.displayMetrics
                        ).toInt()
                        val vPadding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            2f,
                            resources.displayMetrics
                        ).toInt()
                        setPadding(hPadding, vPadding, hPadding, vPadding)
                    }

                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Only tags after the first get the 8dp left margin, so the row starts flush
                    // with its container.
                    if (index > 0) {
                        lp.leftMargin =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8f,
                                tagView.resources.displayMetrics
                            ).toInt()
                    }
                    tagView.layoutParams = lp
                    binding.llTags.addView(tagView)
                }
            } else {
                binding.llNearbyEmpty.visibility = View.VISIBLE
                binding.tvNearby.text = getString(R.string.no_nearby)
                binding.tvLocation.visibility = View.GONE
            }
        }
        // A null plan hides the smart-service row. For a non-null plan, state 2 is shown as in
        // service, 3 as expired, and -1 as not yet chosen. Any other state shows the row but
        // leaves the text fields unchanged.
        mViewModel.combo.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.rlSmartService.visibility = View.VISIBLE
                when (it.state) {
                    2->{
                        binding.tvServiceState.setTextColor(resources.getColor(com.velvomex.smartbike.R.color.theme_color))
                        binding.tvServiceState.text=getString(R.string.in_service)
                        // The expiry date is read from App's cache under the current bike's mac,
                        // not from the observed plan. If the cache has no entry, the expiration
                        // text keeps its earlier value.
                        App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.let { combo->
                            binding.tvServiceExpiration.text=getString(R.string.service_expiration,StringUtils.formatTimestampToDateTime(combo.date,"yyyy-MM-dd"))
                        }
                    }
                    3->{
                        binding.tvServiceState.setTextColor(resources.getColor(com.velvomex.smartbike.R.color.color_warn_red))
                        binding.tvServiceState.text=getString(R.string.service_expired)
                        App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())?.let { combo->
                            binding.tvServiceExpiration.text=getString(R.string.service_expiration,StringUtils.formatTimestampToDateTime(combo.date,"yyyy-MM-dd"))
                        }
                    }
                    -1->{
                        // With no plan chosen, there is no date to show, so "--" goes into the
                        // expiration template.
                        binding.tvServiceState.setTextColor(resources.getColor(com.velvomex.smartbike.R.color.color_warn_red))
                        binding.tvServiceState.text=getString(R.string.service_pick)
                        binding.tvServiceExpiration.text=getString(R.string.service_expiration,"--")
                    }
                }
            } else {
                binding.rlSmartService.visibility = View.GONE
            }
        }
    }

    /**
     * Receives the result of the single fix. An error code of 0 passes latitude and longitude to
     * the nearby-store query. A null location or any other code shows the no-location state with
     * its retry text.
     */
    override fun onLocationChanged(loc: AMapLocation?) {
        if (loc != null) {
            // Any non-zero code counts as failure, with no retry. The user can tap the location
            // text to try again.
            if (loc.errorCode == 0) {
                val lat: Double = loc.latitude
                val long: Double = loc.longitude
                loc.address
                mViewModel.getNearBy(lat, long)
            } else {
                //定位失败
                binding.llNearbyEmpty.visibility = View.VISIBLE
                binding.tvNearby.text = getString(R.string.no_location)
                binding.tvLocation.visibility = View.VISIBLE
            }
        } else {
            binding.llNearbyEmpty.visibility = View.VISIBLE
            binding.tvNearby.text = getString(R.string.no_location)
            binding.tvLocation.visibility = View.VISIBLE
        }
        // Runs on every outcome, so the client stops after one result even if the single-shot
        // option did not already end the request.
        mLocationClient?.stopLocation()
    }

    /**
     * An inner class, so it can call the fragment's startActivity and requireActivity. It is only
     * used while the fragment is attached.
     */
    inner class QuestionAdapter :
        BaseQuickAdapter<ServiceRepository.Question, QuickViewHolder>() {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            // Every row uses the same item layout, whatever the view type.
            return QuickViewHolder(R.layout.item_question, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: ServiceRepository.Question?
        ) {
            // A null item leaves the text empty. Its click still opens the detail page, with the
            // id written as "null" in the URL.
            holder.setText(R.id.tv_content, item?.title)
            // Opens the problem-detail web page for this item's id in WebActivity.
            holder.itemView.setOnClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        WebActivity::class.java
                    ).putExtra(
                        "url",
                        "https://h5.vendor.example#/pages/problems/detail?id=${item?.id}&brand=vendor"
                    )
                )
            }
        }


    }
}
