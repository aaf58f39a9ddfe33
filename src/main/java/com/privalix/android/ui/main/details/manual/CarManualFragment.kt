/*
 * Shows the car manuals for the vehicle stored in the session as an expandable list. On view
 * creation the fragment sets up the host activity's title bar. It asks a ManualPresenter to load
 * manuals by the vehicle's codes and to report a manual action. The presenter calls back through
 * showLoading, hideLoading and showManual. showManual groups entries by depth1 into one row each,
 * marks entries already saved under the app's external documents folder, and hands the groups to
 * ManualAdapter, whose rows toggle a sub-list and open a PDF popup per entry.
 */
package com.privalix.android.ui.main.details.manual

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.VehicleManual
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.utils.AnimationUtils
import java.io.File

/**
 * The host activity must be a BaseActivity and must contain the title bar, because the loading
 * methods cast it and initView looks up views on it.
 */
class CarManualFragment : Fragment(), ManualView {
    /**
     * Assigned in onCreateView and read by showManual, so presenter results must arrive after
     * onCreateView has run.
     */
    lateinit var parentView: View
    lateinit var mAdapter: ManualAdapter

   /**
    * Each call builds a new presenter bound to this view and the application; it throws if the
    * fragment is detached.
    */
   fun createPresenter(): ManualPresenter {
        return ManualPresenter(this, this.activity!!.application)
    }

   fun initView() {
      val activity = activity!!
      activity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setTitle(R.string.label_main_car_manual)
      activity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setTopBarStyle(1)
      activity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setButtonClickListener(object : View.OnClickListener{
         override fun onClick(v: View?) {
            activity.finish()
         }
      }, 0)
      activity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).setTopBorderColor(R.color.color_eeeeee)

      // API
      val presenter = createPresenter()
      // Loading needs stored vehicle data and throws here when there is none, whereas the action
      // report below is simply skipped on null.
      val vehicleData = SessionManager.getAppPref(activity).getVehiclesData()!!
      presenter.loadManual(
         vehicleData.mcode,
         vehicleData.modelCode
      )

      val presender = createPresenter()
      val carSessionData = SessionManager.getAppPref(activity).getVehiclesData()
      // Reports the manual action with the vehicle's vin and car name, only when vehicle data
      // exists.
      carSessionData?.let {
         presender.sendManualAction(
            it.vin,
            it.carName,
            "SVC_4"
         )
      }
   }

   override fun showLoading() {
       (activity!! as BaseActivity).showLoading()
    }

   override fun hideLoading() {
       (activity!! as BaseActivity).hideLoading()
    }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Analytics.logEvent("vehInfo/manual/list", "VehicleInfo")
        // Assigned before initView so that showManual can find the recycler once the presenter
        // delivers data.
        parentView = inflater.inflate(R.layout.fragment_car_manual, null)
        initView()
        return parentView
    }

   override fun onDestroyView() {
        super.onDestroyView()
    }

   override fun showManual(vehicleManual: VehicleManual) {
       val recycler: RecyclerView = parentView.findViewById(ViewIds.recycler_car_manual)
       recycler.setHasFixedSize(true)
       recycler.layoutManager = LinearLayoutManager(activity)

      // groupBy keeps the first-seen order of depth1 keys and the order inside each group; entries
      // with depth1 A, B, A become rows [A1, A3] and [B2].
      val maps =
            vehicleManual.data.groupBy(
               keySelector = { it.depth1 },
               valueTransform = { it }
            )

      val items = mutableListOf<List<VehicleManual.Data>>()
      for ((_, v) in maps) {
         // mark which manuals are already downloaded to the documents folder
         v.forEach {
                // The file at documents/model/fileName decides whether tapping an entry opens the
                // popup directly or asks for confirmation first.
                val fileSaveLocation = recycler.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + it.model
                val fileName = it.fileName
               it.isExist = File(fileSaveLocation, fileName).exists()
            }
         items.add(v)
        }

       mAdapter = ManualAdapter(activity as Context, items)
       recycler.adapter = mAdapter

      // The count is the number of depth1 groups, so it is zero only when the manual data list is
      // empty.
      if (mAdapter.itemCount == 0) {
         Analytics.logEvent("vehInfo/manual/notExist", "VehicleInfo")
      }
   }

   /**
    * Each position is one depth1 group; groupBy never yields an empty group, which the bind step
    * relies on when reading subItems[0].
    */
   class ManualAdapter constructor (
      val context: Context,
      private val items: List<List<VehicleManual.Data>>
   ) : RecyclerView.Adapter<ManualAdapter.ManualViewHolder>() {

        override fun getItemCount(): Int {
           return items.size
        }

        override fun onBindViewHolder(holder: ManualViewHolder, position: Int) {
           val subItems = items[position]
            holder.title.text = subItems[0].depth1

            // sub items
         holder.subLayout.removeAllViews()
         for (item in subItems) {
               val subView = LayoutInflater.from(context).inflate(R.layout.item_sub_car_manual, null)
                val depth2 = item.depth2
                if (depth2 != null) {
                    subView.findViewById<BaseTextView>(ViewIds.text_car_manual_title).text = item.depth2
                } else {
                    // Fixed label used when an entry has no depth2.
                    subView.findViewById<BaseTextView>(ViewIds.text_car_manual_title).text = "\uae30\ubcf8 \uc124\uba85\uc11c"
                }

                subView.findViewById<ConstraintLayout>(ViewIds.layout_car_manual_sub_item).setOnClickListener(View.OnClickListener {
                    val popupIntent = Intent(context, FullLayerPopupActivity::class.java)
                    popupIntent.putExtra("FRAGMENT", "manualPdf")
                  popupIntent.putExtra("manualData", item)
                  // Uses the shown text, so the fallback label also reaches the popup as its
                  // title.
                  popupIntent.putExtra("manualTitle", subView.findViewById<BaseTextView>(ViewIds.text_car_manual_title).text.toString())

                  // Confirming sets isExist before launching, so later taps on the same entry open
                  // the popup without asking again.
                  if (item.isExist) {
                        context.startActivity(popupIntent)
                    } else {
                        ConfirmDialog(
                            context as Activity,
                            context.getString(R.string.confirm_download_desc),
                            context.getString(R.string.common_title_yes),
                            context.getString(R.string.common_title_no)
                        ) { item.isExist = true
                            context.startActivity(popupIntent)
                        }
                    }
                })

                holder.subLayout.addView(subView)
            }

            // The Slide transition starts on itemLayout before the posted visibility change, so
            // the change animates. The arrow turns from 0 to 180 degrees when the list opens and
            // back when it closes, over 200 ms.
            holder.headerLayout.setOnClickListener {
                TransitionManager.beginDelayedTransition(holder.itemLayout, Slide(Gravity.TOP))
                holder.headerLayout.post(Runnable {
                    if (holder.subLayout.visibility == View.VISIBLE) {
                        holder.subLayout.visibility = View.GONE
                        AnimationUtils.rotate(holder.arrow, 180.0f, 0.0f, 200L, LinearInterpolator())
                    } else {
                        holder.subLayout.visibility = View.VISIBLE
                        AnimationUtils.rotate(holder.arrow, 0.0f, 180.0f, 200L, LinearInterpolator())
                    }
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_car_manual, parent, false)
            return ManualViewHolder(view)
        }

        /**
         * Looks up the row's views once per holder so binding does not search the view tree again.
         */
        class ManualViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val headerLayout: LinearLayout = itemView.findViewById(ViewIds.layout_car_manual_header)
            val title: BaseTextView = itemView.findViewById(ViewIds.text_car_manual_header_title)
            val arrow: ImageView = itemView.findViewById(ViewIds.image_car_manual_arrow)
            val itemLayout: LinearLayout = itemView.findViewById(ViewIds.layout_car_manual_item)
            val subLayout: LinearLayout = itemView.findViewById(ViewIds.layout_car_manual_sub)
        }
    }
}
