/*
 * Shows a read-only summary of a maintenance reservation and submits it. On creation it reads the
 * reservation fields that the hosting MaintenanceActivity holds through getReserveParam, adds the
 * stored vehicle data, and fills the summary views. The back button passes 1 to the activity's
 * onAgreementSent. The next button builds the request parameters from the same activity state and
 * hands them to a new SendReservePresenter, with this fragment as its SendReserveView. When
 * onReserveSent is called, the activity receives onAgreementSent(7). The fragment must be attached
 * to a MaintenanceActivity, because every lookup casts the activity to that type.
 */
package com.privalix.android.ui.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class MaintenanceSummaryFragment : Fragment(), SendReserveView {

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Goes through MaintenanceActivity, so it throws if the fragment is detached or hosted by
     * another activity type.
     */
    override fun showMessage(msg: String) {
        (activity!! as MaintenanceActivity).showMessage(msg, true)
    }

    /**
     * The progress callbacks only need the BaseActivity loading overlay, so these two casts are
     * looser than the MaintenanceActivity casts elsewhere.
     */
    override fun showProgress() {
        (activity!! as BaseActivity).showLoading()
    }

    override fun hideProgress() {
        (activity!! as BaseActivity).hideLoading()
    }

    private var viewCache: HashMap<*, *>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Analytics.logEvent("vehManage/repaireReserv/summary", "Reservation")
        val v = inflater.inflate(R.layout.fragment_maintenance_07, container, false)
        val component = MyRenaultApplication.getInstance().appContext
        val appPreferences = AppPreferences.factory.create(component)

        // Throws if no vehicle data is stored, because the summary needs the model code and
        // registration number.
        val vehiclesInfo = appPreferences.getVehiclesData()!!
        val asrName  = (activity as MaintenanceActivity).getReserveParam("asrName")
        val asrTel  = (activity as MaintenanceActivity).getReserveParam("asrTel")
        val reserverName  = (activity as MaintenanceActivity).getReserveParam("reserverName")
        val reserveDate  = (activity as MaintenanceActivity).getReserveParam("reserveDate")
        val reserveHour  = (activity as MaintenanceActivity).getReserveParam("reserveHour")
        val reserverMobile1  = (activity as MaintenanceActivity).getReserveParam("reserverMobile1")
        val reserverMobile2  = (activity as MaintenanceActivity).getReserveParam("reserverMobile2")
        val reserverMobile3  = (activity as MaintenanceActivity).getReserveParam("reserverMobile3")
        val codename  = (activity as MaintenanceActivity).getReserveParam("codename")
        val memo  = (activity as MaintenanceActivity).getReserveParam("memo")
        // The price must be an integer string, otherwise toInt throws NumberFormatException and no
        // view is created.
        val price  = (activity as MaintenanceActivity).getReserveParam("price").toInt()
        // Selected items arrive slash-separated and are shown one per line, so "A/B" becomes two
        // lines.
        val sbCodename = codename.replace("/", "\n")
        val formatter = DecimalFormat("#,###")

        // A zero or negative price hides the whole estimate row. A positive price such as 1234567
        // is shown as "1,234,567" followed by the currency suffix.
        if (price > 0) {
            v.findViewById<BaseTextView>(R.id.idMaintenance07TxtEstimatePrice).text =
                formatter.format(price) + "원"
        } else {
            v.findViewById<LinearLayout>(R.id.idEstimatedPriceLine).visibility = View.GONE
        }

        // Joins the eight-digit date and the four-digit hour-minute into twelve digits for the
        // yyyyMMddHHmm pattern. A value that cannot be parsed throws ParseException.
        val srvdate: Date = SimpleDateFormat("yyyyMMddHHmm").parse("${reserveDate}${reserveHour}")

        v.findViewById<BaseTextView>(R.id.idMaintenance07TxtCarName).text = vehiclesInfo.mcode
        v.findViewById<BaseTextView>(R.id.idMaintenance07TxtCarNumber).text = vehiclesInfo.vehicRegno
        // Formats the parsed value as a dotted year.month.day, a space, then 24-hour HH:mm.
        v.findViewById<BaseTextView>(R.id.idMaintenance07TxtDay).text =
            SimpleDateFormat("yyyy.MM.dd").format(srvdate)+" "+SimpleDateFormat("HH:mm").format(srvdate)
        v.findViewById<BaseTextView>(R.id.idMaintenance07TxtAddress).text = "${asrName}\n${asrTel}"
        v.findViewById<BaseTextView>(R.id.idMaintenance07TxtUserName).text =
            "${reserverName}"
        // Joins the three mobile number parts with hyphens in their stored order.
        v.findViewById<BaseTextView>(R.id.idMaintenance07TxtUserTel).text =
            "${reserverMobile1}-${reserverMobile2}-${reserverMobile3}"
        v.findViewById<BaseTextView>(R.id.idMaintenance07TxtPartsList).text =
            "${sbCodename}"

        v.findViewById<BaseTextView>(R.id.idMaintenanceBtnBack)
            .setOnClickListener(clickListener)
        v.findViewById<BaseTextView>(R.id.idMaintenanceNextBtn)
            .setOnClickListener(clickListener)

        return v
    }

    /**
     * A single property-held listener serves both buttons and dispatches on the clicked view's id.
     */
    private val clickListener = object : View.OnClickListener{

        override fun onClick(view: View) {
            when (view.id) {
                // The activity decides what the step passed as 1 shows.
                R.id.idMaintenanceBtnBack -> {
                    (activity as MaintenanceActivity).onAgreementSent(1)
                }
                R.id.idMaintenanceNextBtn -> {
                    // The request is built from the activity's reservation params, not from the
                    // displayed text. For example, asrRefCd is sent under the key asrCode.
                    var params = hashMapOf<String, String>()
                    val component = MyRenaultApplication.getInstance().appContext
                    var appPreferences = AppPreferences.factory.create(component)

                    SessionManager.getAppPref(activity!!)

                    params.put("asrCode",  (activity as MaintenanceActivity).getReserveParam("asrRefCd"))
                    var consumpcodes =  (activity as MaintenanceActivity).getReserveParam("consumpCodes")
                    Logger.logInfo(" >>> consumpCodes1 : $consumpcodes")
                    // The combined S3_1/S3_2 selection is sent as S3_3
                    if(consumpcodes.contains("S3/S3_1/S3/S3_2")){
                        Logger.logInfo(" >>> consumpCodes2 : $consumpcodes")
                        // For example, "S1/S3/S3_1/S3/S3_2" becomes "S1/S3/S3_3". Only that exact
                        // contiguous sequence is replaced, so a different order is sent unchanged.
                        consumpcodes = consumpcodes.replace("S3/S3_1/S3/S3_2","S3/S3_3")
                        Logger.logInfo(" >>> consumpCodes3 : $consumpcodes")
                    }
                    params.put("consumpCodes",  consumpcodes)
                    params.put("memo",  (activity as MaintenanceActivity).getReserveParam("memo"))
                    params.put("repairType",  (activity as MaintenanceActivity).getReserveParam("repairType"))
                    params.put("reserveDate",  (activity as MaintenanceActivity).getReserveParam("reserveDate"))
                    params.put("reserveHour",  (activity as MaintenanceActivity).getReserveParam("reserveHour"))
                    params.put("reserverMobile1",  (activity as MaintenanceActivity).getReserveParam("reserverMobile1"))
                    params.put("reserverMobile2",  (activity as MaintenanceActivity).getReserveParam("reserverMobile2"))
                    params.put("reserverMobile3",  (activity as MaintenanceActivity).getReserveParam("reserverMobile3"))
                    // The landline parts are sent alongside the mobile parts, even though only the
                    // mobile number is displayed.
                    params.put("reserverTel1",  (activity as MaintenanceActivity).getReserveParam("reserverTel1"))
                    params.put("reserverTel2",  (activity as MaintenanceActivity).getReserveParam("reserverTel2"))
                    params.put("reserverTel3",  (activity as MaintenanceActivity).getReserveParam("reserverTel3"))
                    params.put("reserverName",  (activity as MaintenanceActivity).getReserveParam("reserverName"))
                    params.put("funnel",  (activity as MaintenanceActivity).getReserveParam("funnel"))
                    params["laborTeamCd"] = (activity as MaintenanceActivity).getReserveParam("laborTeamCd")
                    val vehicleData = appPreferences.getVehiclesData()
                    // Throws if vehicle data is missing. The vin is read again here rather than
                    // kept from onCreateView.
                    params["vin"] = vehicleData!!.vin

                    // Sends gongim as "Y" when any non-empty value is stored, and leaves the key
                    // out of the map otherwise.
                    if((activity as MaintenanceActivity).getReserveParam("gongim")!=""){
                        params.put("gongim",  "Y")
                    }
                    params.put("consolidation", appPreferences.getConsolidation())

                    // Each click creates a new presenter, which receives this fragment and the
                    // application. Its results can come back only through showProgress,
                    // hideProgress, showMessage and onReserveSent.
                    SendReservePresenter(this@MaintenanceSummaryFragment, activity!!.application).sendReserve(
                        params
                    )
                }
            }
        }
    }

    /**
     * Moves the activity on to step 7 once the presenter reports that the reservation was sent.
     */
    override fun onReserveSent() {
        (activity as MaintenanceActivity).onAgreementSent(7)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
