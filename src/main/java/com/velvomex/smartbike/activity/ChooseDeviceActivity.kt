/*
 * Shows the user's bound bikes as swipeable cards with a dot indicator, and lets the user switch
 * the active bike, rename one, or go on to bind a new one. initView builds the pager from
 * App.instance.userDevice, preselects the card whose alarmCode equals the current bike's mac, and
 * keeps the dots in step with page changes. Switching or adding first releases the current bike's
 * Bluetooth links, then either hands a newly built BikeInfo to the view model or opens
 * BindDeviceActivity. A true value from the view model's success LiveData rebuilds every page.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.bluetooth.BikeRssiInfo
import com.velvomex.smartbike.databinding.ActivityDeviceChooseBinding
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.util.DisplayUtils
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.ChooseDeviceViewModel
import com.velvomex.smartbike.widget.ChangeNameDialog
import com.fenvavex.bluetooth.BluetoothHidManager
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.bluetooth.OnHidServiceConnectionListener

import org.json.JSONObject

class ChooseDeviceActivity : BaseActivity<ChooseDeviceViewModel, ActivityDeviceChooseBinding>() {
    /**
     * Stays null when the user has no devices, so the success observer's reload is skipped in that
     * case.
     */
    private var deviceAdapter: DevicePagerAdapter? = null
    /**
     * Only initialized when userDevice is non-empty, and its entries stay null unless there are at
     * least two devices, which is why every access uses a safe call.
     */
    private lateinit var dots: Array<ImageView?>
    /**
     * Equals the device count, or 0 when there are no devices, so the page listener's reset loop
     * then does nothing.
     */
    private var dotsCount = 0
     /**
      * Card backgrounds, reused in a cycle by instantiateItem through position % 4.
      */
     val images = mutableListOf(R.drawable.bg_item_device1,R.drawable.bg_item_device2,R.drawable.bg_item_device3,R.drawable.bg_item_device4)
    override fun getViewBinding(): ActivityDeviceChooseBinding {
        return ActivityDeviceChooseBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The pager, its adapter and the dots are only set up when at least one device exists; the
        // listeners below are attached either way.
        if(App.instance.userDevice!=null&&App.instance.userDevice?.isNotEmpty()==true){
            deviceAdapter = DevicePagerAdapter(this)
            binding.viewpager.adapter = deviceAdapter

            dotsCount = App.instance.userDevice!!.size
            dots = arrayOfNulls(dotsCount)
            // Finds the card for the bike in use by matching its alarmCode with the current mac.
            // For example, with three devices where the current bike is the second, this gives 1.
            // No match gives -1, and no current bike also fails to match, so both fall back to the
            // first card.
            val currentIndex =  App.instance.userDevice?.indexOfFirst { it.alarmCode==mViewModel.currentBikeInfo?.mac}
            var currentItem = 0
            if(currentIndex!=null&&currentIndex>=0){
                currentItem = currentIndex
            }
            // With a single device no dots are drawn, so dots[0] stays null and the highlight
            // calls below do nothing.
            if (dotsCount > 1) {
                for (i in 0 until dotsCount) {
                    dots[i] = ImageView(this)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // 5 dp of space on each side, turned into pixels for this screen.
                    params.setMargins(
                        DisplayUtils.dp2px(this, 5f),
                        0,
                        DisplayUtils.dp2px(this, 5f),
                        0
                    )
                    dots[i]?.layoutParams = params
                    dots[i]?.apply {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                this@ChooseDeviceActivity,
                                R.drawable.ic_inactive_dot
                            )
                        )
                        binding.indicatorLayout.addView(this)
                    }
                }

                // Already true inside this branch; highlights the preselected card's dot.
                if(dotsCount>0){
                    dots[currentItem]?.setImageDrawable(ContextCompat.getDrawable(this@ChooseDeviceActivity, R.drawable.ic_active_dot))
                }

            }
            // Set after the dots exist, so the active dot and the visible card agree from the
            // start.
            binding.viewpager.currentItem = currentItem
        }
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            // Greys out every dot, then lights the one at the new position, so exactly one dot is
            // active whenever dots were drawn.
            override fun onPageSelected(position: Int) {
                for (i in 0 until dotsCount) {
                    dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@ChooseDeviceActivity,
                            R.drawable.ic_inactive_dot
                        )
                    )
                }
                dots[position]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@ChooseDeviceActivity,
                        R.drawable.ic_active_dot
                    )
                )
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Before opening the bind screen, drops the link to the bike in use. Any exception in that
        // teardown is swallowed, so the navigation below still happens.
        binding.tvBind.setOnClickListener {
            mViewModel.uploadJEvent("add_vihical", JSONObject())
            try {
                if(mViewModel.currentBikeInfo!=null){
                    // The HID disconnect needs API 28 or later, and on API 31 and later also the
                    // granted BLUETOOTH_CONNECT permission; below API 31 that permission is not
                    // checked.
                    if((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) == PackageManager.PERMISSION_GRANTED) &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                        // The stored mac is turned into colon-separated form before it is used
                        // with the HID manager.
                        val mac = StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac)
                        val hidManager = BluetoothHidManager(this)
                        hidManager.connectHidDeviceService()
                        hidManager.setOnHidServiceConnectionListener(object :OnHidServiceConnectionListener{
                            override fun onServiceConnected(isConnected: Boolean) {
                                if (isConnected) {
                                    hidManager.disconnectHidDevice(mac)
                                }
                            }
                        })
                    }
                    // Type 1 bikes go through BluetoothService; every other type has its global
                    // connection view model removed.
                    if(mViewModel.currentBikeInfo?.type == 1){
                        BluetoothService.disconnect()
                    }else{
                        App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                    }
                }
            }catch (_:Exception){}

            startActivity(Intent(this,BindDeviceActivity::class.java))
            finish()
        }
        binding.ivBack.setOnClickListener { finish() }
    }

    /**
     * Called when a card is tapped. Tapping the bike already in use just closes the screen. If no
     * bike is current and another card is tapped, nothing happens and the screen stays open.
     */
    fun changeDevice(bindBo: BindBo){
        if(bindBo.alarmCode!=mViewModel.currentBikeInfo?.mac){
            if(mViewModel.currentBikeInfo!=null){
                if((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    val mac = StringUtils.formatHexToMacAddress(mViewModel.currentBikeInfo!!.mac)
                    val hidManager = BluetoothHidManager(this)
                    hidManager.connectHidDeviceService()
                    hidManager.setOnHidServiceConnectionListener(object :OnHidServiceConnectionListener{
                        override fun onServiceConnected(isConnected: Boolean) {
                            if (isConnected) {
                                hidManager.disconnectHidDevice(mac,false)
                            }
                        }
                    })
                }
                // Only type 0 bikes have their global connection removed here; type 1 bikes are
                // handled by the HID disconnect above and unbindService.
                if(mViewModel.currentBikeInfo?.type == 0){
                    App.instance.bleServiceInstance.globalConnectionViewModel?.remove()
                }
                unbindService()
                val bikeRssiInfo = BikeRssiInfo()
                bikeRssiInfo.mac = bindBo.alarmCode
                bikeRssiInfo.induction_flag =  false
                bikeRssiInfo.rssi = 0
                val bikeInfo = BikeInfo()
                bikeInfo.bindBo = bindBo
                // Supplier "BB" maps to type 1 with no password. Any other supplier maps to type 0
                // and keeps the password from the server record.
                if(bindBo.supplier=="BB"){
                    bikeInfo.type = 1
                }else{
                    bikeInfo.type = 0
                    bikeInfo.password = bindBo.password
                }
                bikeInfo.bikeRssiInfo = bikeRssiInfo
                // The current time in milliseconds becomes the id, so every switch gives the bike
                // a new bike_id.
                bikeInfo.bike_id = System.currentTimeMillis()
                bikeInfo.bike_name = bindBo.modelName
                bikeInfo.mac =  bindBo.alarmCode
                // mainTag true becomes owner_flag 1, otherwise 0.
                bikeInfo.owner_flag = if(bindBo.mainTag) 1 else 0
                bikeInfo.trackerInfo = null
                // The new bike goes to the view model before the screen closes.
                mViewModel.bikeInfo = bikeInfo
                finish()
            }
        }else{
            finish()
        }

    }
    override fun initEvent() {
        super.initEvent()
        mViewModel.uploadJEvent("equipment_information_page", JSONObject())
        // Only a true value reloads the cards from the app-wide device list; false is ignored.
        mViewModel.success.observe(this) {
            if(it){
                deviceAdapter?.updateData(App.instance.userDevice)
            }
        }
    }

    /**
     * Opens a dialog prefilled with the current name. A confirmed name goes to the view model with
     * the record; cancelling changes nothing.
     */
    fun changeDeviceName(bindBo: BindBo){
        val dialog = ChangeNameDialog(bindBo.deviceName.toString())
        dialog.setListener(object : ChangeNameDialog.ConfirmationDialogListener {
            override fun onConfirm(name: String) {
                mViewModel.changeDeviceName(name,bindBo)
            }

            override fun onCancel() {

            }

        })
        dialog.showAllowingStateLoss(supportFragmentManager, "confirmDialog")
    }
    // 自定义适配器类
    inner class DevicePagerAdapter(private val context: Context) : PagerAdapter() {
        /**
         * A copy taken when the adapter is built, so later changes to userDevice only show after
         * updateData.
         */
        private var devices: List<BindBo?> = App.instance.userDevice!!.toList()

        /**
         * The page count comes from the app-wide list, not from devices.
         */
        override fun getCount(): Int {
            return App.instance.userDevice!!.size
        }

        /**
         * instantiateItem returns the page view itself as its key, so plain equality identifies
         * the page.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Builds one card: background, name and model text, image and click handlers, all for the
         * given position.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.item_device, container, false)
            view.findViewById<ConstraintLayout>(R.id.layout).setBackgroundResource(images[position%4])
            view.findViewById<TextView>(R.id.tv_name).apply {
                // Caps the name at the screen width minus 130 dp so it leaves room beside it; the
                // model line below keeps 100 dp free.
                maxWidth =   DisplayUtils.getScreenWidth(this@ChooseDeviceActivity)- DisplayUtils.dp2px(this@ChooseDeviceActivity,130f)  }.text = devices[position]?.deviceName
            view.findViewById<TextView>(R.id.tv_type).apply {
                maxWidth =   DisplayUtils.getScreenWidth(this@ChooseDeviceActivity)- DisplayUtils.dp2px(this@ChooseDeviceActivity,100f)  }.text = devices[position]?.modelName
            container.addView(view)
            // A null imgUrl skips Glide and leaves the layout's own image. An empty one loads the
            // bundled device icon. Otherwise the remote image loads, with the same icon used if it
            // fails.
            devices[position]?.imgUrl?.let {
                if(it.isNotEmpty()){
                    Glide.with(this@ChooseDeviceActivity)
                        .load("https://resource.vendor.example/" + devices[position]?.imgUrl)
                        .error(R.mipmap.ic_device)
                        .into(view.findViewById<ImageView>(R.id.iv_device))
                }else{
                    Glide.with(this@ChooseDeviceActivity)
                        .load(R.mipmap.ic_device)
                        .into(view.findViewById<ImageView>(R.id.iv_device))
                }
            }

            // Tapping a card switches to that bike; tapping the name or its icon opens the rename
            // dialog instead.
            view.setOnClickListener {
                changeDevice(devices[position]!!)
            }
            view.findViewById<ImageView>(R.id.iv_name).setOnClickListener {
                changeDeviceName(devices[position]!!)

            }
            view.findViewById<TextView>(R.id.tv_name).setOnClickListener {
                changeDeviceName(devices[position]!!)
            }
            return view

        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * A null list keeps the old data but still rebuilds the pages.
         */
        fun updateData(newDevices: List<BindBo>?) {
            newDevices?.let {
                devices = it
            }
            notifyDataSetChanged()
        }

        override fun getItemPosition(`object`: Any): Int {
            // 当调用notifyDataSetChanged时，告诉PagerAdapter重新创建所有的页面视图
            return POSITION_NONE
        }
    }
}
