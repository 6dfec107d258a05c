/*
 * Shows one store's details from a StoreInfo passed as a Serializable extra under the key "store":
 * text fields, a horizontal image strip, service-category chips, and buttons for phoning and
 * walking navigation. initData reads the extra and sets up the image adapter first. It then fills
 * the views and wires the phone and navigation buttons only when the extra is present, while the
 * back button is wired in every case. Navigation gathers the map-app intents that resolve and
 * offers them in one chooser, and tapping an image opens a preview with the whole list and the
 * tapped position.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityStoreDetailBinding
import com.velvomex.smartbike.repository.ServiceRepository
import com.velvomex.smartbike.util.CoordConverter
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.StoreViewModel

class StoreDetailActivity : BaseActivity<StoreViewModel, ActivityStoreDetailBinding>() {

    /**
     * Created in initData before any store data is bound, so it exists before submitList is
     * called.
     */
    private lateinit var imageAdapter: StoreImageAdapter

    override fun getViewBinding(): ActivityStoreDetailBinding {
        return ActivityStoreDetailBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // 获取门店信息：兼容新旧设备
        val storeInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("store", ServiceRepository.StoreInfo::class.java)
        } else {
            // Before API 33 the untyped overload is cast with as?, so a missing or wrongly typed
            // extra yields null instead of throwing.
            intent.getSerializableExtra("store") as? ServiceRepository.StoreInfo
        }

        // 初始化图片列表
        imageAdapter = StoreImageAdapter()
        binding.rvImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImages.adapter = imageAdapter

        // With a null store every field keeps its layout default and the navigation and phone
        // buttons get no listeners.
        storeInfo?.let {
            binding.tvAddress.text = it.address
            binding.tvName.text = it.name
            // Both opening bounds go through the same StringUtils formatter and are joined as
            // "start - end".
            binding.tvTime.text = StringUtils.convertSecondsToHoursMinutes(it.openingTimeStart) + " - " +
                    StringUtils.convertSecondsToHoursMinutes(it.openingTimeEnd)
            binding.tvPhone.text = it.phone
            binding.tvContact.text = it.contacts
            // The distance is printed as stored with " km" appended, e.g. 1.5 becomes "1.5 km".
            binding.tvDistance.text = "${it.distance} km"
            

            // 显示门店图片
            if (!it.images.isNullOrEmpty()) {
                imageAdapter.submitList(it.images)
                binding.rvImages.visibility = View.VISIBLE
            } else {
                // A null or empty image list hides the strip instead of leaving an empty row.
                binding.rvImages.visibility = View.GONE
            }
            
            // Clears earlier children so only this store's chips remain; a null serviceCategory
            // leaves the container empty.
            binding.flexTags.removeAllViews()
            it.serviceCategory?.forEach { tag ->
                val chipTv = TextView(this).apply {
                    text = tag
                    textSize = 12f
                    setTextColor(Color.parseColor("#4889DE"))
                    setBackgroundResource(R.drawable.bg_tag_service)

                    // horizontalPadding = 8dp, verticalPadding = 2dp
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
                    // applyDimension scales dp by screen density and toInt truncates, so at
                    // density 1.75 the 2dp vertical padding becomes 3.5px, set as 3px, and the 8dp
                    // horizontal padding becomes 14px.
                    setPadding(hPadding, vPadding, hPadding, vPadding)

                    // margin = 8dp
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Only right and bottom margins are set, so each chip gets a gap to its
                        // right and below it, but none on its left or top edge.
                        rightMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            resources.displayMetrics
                        ).toInt()
                        bottomMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            resources.displayMetrics
                        ).toInt()
                    }
                }
                binding.flexTags.addView(chipTv)
            }
            // The listener argument is named _ so that it still refers to the store, whose
            // coordinates are passed on unchanged.
            binding.ivNavigation.setOnClickListener { _ ->
                openMapWithChooserForWalking(it.latitude, it.longitude)
            }
            binding.ivPhone.setOnClickListener { _ ->
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${it.phone}")
                // The dial intent is started only when some activity resolves it, so with no
                // handler the tap does nothing.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
        }

        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Builds one navigation intent per map app, each pinned to its package with setPackage and
     * kept only if resolveActivity finds a handler, then shows all kept intents in a single
     * chooser.
     */
    private fun openMapWithChooserForWalking(gcjLat: Double, gcjLng: Double) {
        val intents = mutableListOf<Intent>()

        // 高德地图
        val amapUri =
            Uri.parse("androidamap://navi?sourceApplication=$packageName&lat=$gcjLat&lon=$gcjLng&style=0")
        val amapIntent = Intent(Intent.ACTION_VIEW, amapUri).apply {
            setPackage("com.autonavi.minimap")
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        if (amapIntent.resolveActivity(packageManager) != null) intents.add(amapIntent)

        // 百度地图（需转换为 bd09 坐标）
        val bd09 = CoordConverter.gcj02ToBd09(gcjLat, gcjLng)
        // The baidumap URI uses the converted pair bd09[0],bd09[1] as its destination, while the
        // androidamap and qqmap URIs use the input coordinates as they are.
        val bdMode = "walking"
        val baiduUri = Uri.parse(
            "baidumap://map/direction?origin=我的位置&destination=${bd09[0]},${bd09[1]}&mode=$bdMode&src=${packageName}"
        )
        val baiduIntent = Intent(Intent.ACTION_VIEW, baiduUri).apply {
            setPackage("com.baidu.BaiduMap")
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        if (baiduIntent.resolveActivity(packageManager) != null) intents.add(baiduIntent)

        // 腾讯地图
        val qqMode = "walk"
        val qqUri = Uri.parse(
            "qqmap://map/routeplan?type=$qqMode&tocoord=$gcjLat,$gcjLng&referer=$packageName"
        )
        val qqIntent = Intent(Intent.ACTION_VIEW, qqUri).apply {
            setPackage("com.tencent.map")
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        if (qqIntent.resolveActivity(packageManager) != null) intents.add(qqIntent)

        // When none of the three intents resolves, a toast is shown and nothing is launched.
        if (intents.isEmpty()) {
            Toast.makeText(this, "未找到导航应用", Toast.LENGTH_SHORT).show()
            return
        }

        // The first intent becomes the chooser's target and is removed from the list so it is not
        // also offered as an initial intent; with two apps found, one is the target and the other
        // the extra.
        val chooser = Intent.createChooser(intents.removeAt(0), "选择步行导航应用")
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray<Parcelable>())
        startActivity(chooser)
    }

    /**
     * Inner so that an item click can start the preview from the enclosing activity and pass the
     * adapter's full item list.
     */
    inner class StoreImageAdapter :
        BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: String?
        ) {
            // Each item string is appended as a path to a fixed resource host with an
            // image-quality query, so items are treated as paths, not full URLs.
            val imageView = holder.getView<ImageView>(R.id.iv_store_pic)
            Glide.with(context)
                .load("https://resource.shop.example/$item?x-image-process=image/quality,q_80")
                .into(imageView)
            // 图片点击预览
            holder.itemView.setOnClickListener {
                // 启动图片预览Activity
                ImagePreviewActivity.start(this@StoreDetailActivity, items, position)
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            // Every row inflates item_store_image, and the view type is ignored.
            return QuickViewHolder(R.layout.item_store_image, parent)
        }
    }

}
