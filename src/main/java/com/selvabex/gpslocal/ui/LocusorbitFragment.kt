/*
 * Shows a map centred on the device with a custom location marker, and runs a continuous location
 * client that writes each fix's address into a text view. The map view gets its lifecycle from the
 * fragment: onCreate in onCreateFragment, then resume, pause, save and destroy in their matching
 * callbacks. A switch toggles satellite and normal map types, and another switch hides a layout. A
 * button alternates two location modes by changing and reassigning the one shared style object.
 */
package com.selvabex.gpslocal.ui

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MyLocationStyle
import com.selvabex.gpslocal.R
import com.selvabex.gpslocal.base.BaseFragment
import com.selvabex.gpslocal.databinding.FragmentLocusorbitBinding

/**
 * description ：轨迹
 */
class LocusorbitFragment : BaseFragment<FragmentLocusorbitBinding>() {
    override fun onDetach() {
        super.onDetach()

        // 清空子 FragmentManager，避免再次 attach 时复用旧状态
        try{
            // The private field is looked up by name on the support Fragment class, so any
            // mismatch becomes an unchecked RuntimeException thrown during detach.
            val declaredField = Fragment::class.java.getDeclaredField("mChildFragmentManager")
            declaredField.setAccessible(true)
            declaredField.set(this, null)
        }catch (e:NoSuchFieldException){
            throw RuntimeException(e)
        }catch (e:IllegalAccessException){
            throw RuntimeException(e)
        }
    }

    //定位
    private var locationClientContinue: AMapLocationClient? = null
    /**
     * Shared by the set-up code and the follow button; each mode change mutates this instance and
     * assigns it to the map again.
     */
    private var mMyLocationStyle :MyLocationStyle= MyLocationStyle()

    override fun layoutId(): Int = R.layout.fragment_locusorbit
    /**
     * Stroke alpha is 120 of 255 and fill alpha is 10, so the accuracy circle has a visible border
     * and an almost clear inside.
     */
    private val STROKE_COLOR = Color.argb(120, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    override fun onCreateFragment(savedInstanceState: Bundle?) {
        // The map view must receive onCreate before binding.map.map is used below.
        binding.map.onCreate(savedInstanceState)
        binding.map.map.run {//地图初始化
            isMyLocationEnabled = true
            moveCamera(CameraUpdateFactory.zoomTo(18F))//地图默认层级
        }

        //定位初始化
        mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked))
        mMyLocationStyle.strokeColor(STROKE_COLOR)
        mMyLocationStyle.strokeWidth(5F)
        mMyLocationStyle.radiusFillColor(FILL_COLOR)

        // The screen starts in LOCATION_ROTATE, which is one of the two types the follow button's
        // when-branches handle.
        binding.map.map.myLocationStyle=mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE)
        //连续定位
        startContinueLocation()



        binding.space.setOnCheckedChangeListener { _, isChecked ->
            binding.map.map.mapType = if (isChecked) AMap.MAP_TYPE_SATELLITE else AMap.MAP_TYPE_NORMAL
        }

        binding.follow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // From MAP_ROTATE a press sets SHOW, then LOCATION_ROTATE, and labels the button
                // "跟随". From LOCATION_ROTATE a press sets MAP_ROTATE and labels it "普通". With any
                // other type nothing changes.
                when(binding.map.map.myLocationStyle.myLocationType){
                    MyLocationStyle.LOCATION_TYPE_MAP_ROTATE->{
                        binding.map.map.myLocationStyle=mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
                        binding.map.map.myLocationStyle=mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE)
                        binding.follow.text="跟随"
                    }
                    MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE->{
                        binding.map.map.myLocationStyle=mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE)
                        binding.follow.text="普通"
                    }
                }
            }

        })

        binding.placeV.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.constraintLayout.visibility=if (isChecked) View.GONE else View.VISIBLE
        }

    }

    /**
     * 启动连续定位
     */
    private fun startContinueLocation() {
        // The client is created once; later calls reuse it and only apply the option and listener
        // again.
        if (locationClientContinue==null) locationClientContinue= AMapLocationClient(context)

        var mOption:AMapLocationClientOption= AMapLocationClientOption()

        mOption.isNeedAddress = true
        // The interval is 60000 ms, so after the first fix the address refreshes about once a
        // minute.
        mOption.setInterval(60000)//一分钟


        //给定位客户端对象设置定位参数
        if (locationClientContinue!=null) locationClientContinue!!.setLocationOption(mOption)
        //设置定位监听
        if (locationClientContinue!=null) locationClientContinue!!.setLocationListener(locationContinueListener)
        //启动定位
        if (locationClientContinue!=null) locationClientContinue!!.startLocation()
    }

    /**
     * 定位结果回调
     */
    private val locationContinueListener = object : AMapLocationListener {
        // A null fix shows the failure text. Otherwise the address is shown, which is filled in
        // because isNeedAddress was set.
        override fun onLocationChanged(location: AMapLocation?) {
            val buffer = StringBuffer()
            if (location == null) {
                buffer.append("定位失败")
            } else {
                buffer.append(location.address)
            }
            binding.local.text=""
            binding.local.text=buffer.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location updates stop before the map view is destroyed.
        locationClientContinue?.stopLocation()
        binding.map.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.map.onSaveInstanceState(outState)
    }
}
