/*
 * Shows a vehicle's specification and warranty details. Creating the view sets up the host
 * activity's top title bar, wires the close and car-number buttons, and asks a new
 * SpecPresenterImpl to load the vehicle. showVehicle, the VehicleSpecView callback, fills the text
 * fields, status colors and button visibility. All of these share the inflated view held in
 * rootView. When the car-number popup returns OK, the new number is written into the vehicle data
 * stored in SessionManager's app preferences, and the vehicle is loaded again.
 */
package com.privalix.android.ui.main.details.spec

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.privalix.android.ViewIds
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.VehiclesData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.popup.WebPopupActivity
import com.privalix.android.ui.utils.FormatUtils

class SpecFragment : Fragment(), VehicleSpecView {

    /**
     * Set in onCreateView before anything else runs; showVehicle dereferences it with !!, so it
     * must be non-null by then.
     */
    private var rootView: View? = null

    /**
     * A new presenter is built on each load and not kept; activity!! requires the fragment to be
     * attached.
     */
    private fun createPresenter(): SpecPresenterImpl {
        val app = activity!!.application
        return SpecPresenterImpl(this, app)
    }

    private fun setupTopBar(v:View){
        val actvt = activity!!
        val ttb = actvt.findViewById<TopTitleBar>(ViewIds.idTopTitleBar)
        ttb.setTitle(R.string.label_default_and_warranty_info)
        ttb.setTopBarStyle(1)
        ttb.setButtonClickListener(CloseActivityListener(actvt), 0)

        val sc = v.findViewById<NestedScrollView>(ViewIds.scrollView)
        ttb.setScrollBorder(sc)
        // Runs after rootView is assigned, so a showVehicle call made during loading can still
        // find the views.
        createPresenter().loadVehicle()

        // Passes v so the listener reads the car number and VIN from this fragment's own view.
        v.findViewById<ImageView>(ViewIds.idImgModifyCarNumber).setOnClickListener(ModifyCarNumberListener(v, this))
    }

    private fun setStatusText(status:String?, tv:BaseTextView, info:String?){
        val resource = activity!!.resources
        // Only "Y" gets the neutral gray; any other value, including null, gets the alert color.
        // The info text is set either way.
        val colorRes = if(status=="Y") R.color.color_666666
                            else R.color.alert_error
        tv.setTextColor(ResourcesCompat.getColor(resource, colorRes, null))
        tv.text = info
    }

    override fun showVehicle(vehicle: VehiclesData.Data) {
        val v = rootView!!
        Glide.with(v)
                .load(vehicle.vehicleImgUrl)
            .into(v.findViewById<ImageView>(ViewIds.imgVehicle))

        val contentMcodeTv = v.findViewById<BaseTextView>(ViewIds.text_value_model)
        contentMcodeTv.text = vehicle.mcode
        val confColorTxt = v.findViewById<BaseTextView>(ViewIds.text_value_color)
        confColorTxt.text = vehicle.exteriorColorName
        val contentCarNumberTv = v.findViewById<BaseTextView>(ViewIds.text_value_car_num)
        contentCarNumberTv.text = vehicle.vehicRegno

        val exteriorColor = vehicle.exteriorColor
        if (exteriorColor != null) {
            // Appends the color code in parentheses, e.g. name "Red" and code "R1" become
            // "Red(R1)"; a null code leaves the name alone.
            confColorTxt.text = "${confColorTxt.text}($exteriorColor)"
        }

        try {
            val contentDomDateTv = v.findViewById<BaseTextView>(ViewIds.text_value_release_date)
            // Turns "20200315" into "2020. 03. 15"; if reformatting throws for any reason, the
            // catch shows the raw outyear value instead.
            contentDomDateTv.text = FormatUtils.companion.reformatDate(vehicle.outyear, "yyyyMMdd","yyyy. MM. dd")

        } catch (ex: Exception) {
            v.findViewById<BaseTextView>(ViewIds.text_value_release_date).text = vehicle.outyear
        }

        val contentVinTv = v.findViewById<BaseTextView>(ViewIds.text_value_vin)
        contentVinTv.text = vehicle.vin

        val contentGeneralGuarenteeTv = v.findViewById<BaseTextView>(ViewIds.text_value_normal_part)
        val gGurRemain = vehicle.gGurRemain
        setStatusText(gGurRemain, contentGeneralGuarenteeTv, vehicle.gGurStr)

        val contentEngineGuarenteeTv = v.findViewById<BaseTextView>(ViewIds.text_value_powertrain)
        val pGurRemain = vehicle.pGurRemain
        setStatusText(pGurRemain, contentEngineGuarenteeTv, vehicle.pGurStr)

        // The edit icon is hidden only when isSharedCar is exactly "Y".
        if(vehicle.isSharedCar=="Y") v.findViewById<ImageView>(ViewIds.idImgModifyCarNumber).visibility = View.GONE
        else v.findViewById<ImageView>(ViewIds.idImgModifyCarNumber).visibility = View.VISIBLE

        // Happy Care button only for contractable and approved vehicles
        val buttonId = ViewIds.idBtnHappyCare
        // Both flags are compared as strings; any other combination hides the button.
        if(vehicle.happycareContractable=="Y" && vehicle.isApproval=="2"){
            v.findViewById<BaseTextView>(buttonId).visibility = View.VISIBLE
            v.findViewById<BaseTextView>(buttonId).setOnClickListener {
                val intent = Intent(context, WebPopupActivity::class.java)
                intent.putExtra("webTitleType", 4)
                intent.putExtra("url", Analytics.buildUrl(Analytics.getHappyCarePath()))
                intent.putExtra("title", getString(R.string.label_happy_care))
                startActivity(intent)
            }
        } else {
            v.findViewById<BaseTextView>(ViewIds.idBtnHappyCare).visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed popup changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode){
            VEHICLE_REG_NO_MODIFY_REQUEST_CODE -> {
                // 로컬에 저장된 차량 리스트에서 차량번호 번경
                val actvt = (activity!!)
                // Assumes vehicle data is already stored, or !! throws. If data is null, the
                // registration number is set to null.
                val vehicle = SessionManager.getAppPref(actvt).vehiclesData!!
                vehicle.vehicRegno = data?.getStringExtra("vehicleRegNo")
                SessionManager.getAppPref(actvt).vehiclesData = vehicle

                // The host activity must be a FullLayerPopupActivity, or this cast throws.
                val flap = (activity!!) as FullLayerPopupActivity
                flap.showSnackbar("차량번호가 변경되었습니다.", false)

                // Reloads so the screen shows the number just saved.
                createPresenter().loadVehicle()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logs an analytics event each time the view is created.
        Analytics.logEvent("vehInfo/warranty/basic", "VehicleInfo")
        // With a null parent, the inflated root's layout parameters are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.fragment_detail_specs, null)
        setupTopBar(rootView!!)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared with ModifyCarNumberListener, which starts the popup with this code.
         */
        const val VEHICLE_REG_NO_MODIFY_REQUEST_CODE = 4001
    }
}
