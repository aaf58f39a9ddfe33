/*
 * Lets the user pick another of their own vehicles to receive a coupon, then closes the host
 * activity with the outcome. onCreateView sets up the host's title bar, the presenter and the
 * vehicle adapter, then asks the presenter for vehicles. The presenter answers through the
 * TransferView methods: showVehicle, the progress and loading toggles, and the success or error
 * hooks. The adapter records the tapped row and reports it through OnVehicleSelectedListener,
 * which enables the confirm button and keeps the chosen VIN. Confirming sends three values to the
 * presenter: the coupon issue number from the arguments, the session vehicle's VIN and the chosen
 * VIN.
 */
package com.privalix.android.ui.main.benefit.coupon.detail.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.EmptyView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.data.VehiclesData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.main.benefit.coupon.detail.TransferView
import jp.wasabeef.glide.transformations.MaskTransformation

class CouponTransferFragment : Fragment(), TransferView {
  /**
   * Empty list given to the adapter at creation; showVehicle later gives the adapter a new
   * filtered list instead of filling this one.
   */
  private val vehicleList = arrayListOf<VehiclesData.Data>()

  lateinit var presenter: CouponTransferPresenterImpl

  lateinit var adapter: VehicleAdapter

  /**
   * VIN of the last tapped row. It stays empty until a selection is made, and the confirm handler
   * does nothing while it is empty.
   */
  var selectedVin: String = ""

  lateinit var rootView: View

  /**
   * presenter, adapter and rootView are lateinit fields first set here, so every TransferView
   * callback that uses them must come after this runs.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    Analytics.logEvent("benefits/coupon/transfer", "Benefits")

    // The title bar belongs to the host activity's layout, not this fragment's view, so it is
    // found through the activity. Its close button finishes the whole activity.
    activity!!.findViewById<TopTitleBar>(R.id.idTopTitleBar).apply {
      setTitle("차량선택")
      setTopBarStyle(2)
      setIconResource(2131230997, 1)
      setButtonClickListener(CloseClickListener(activity!!), 1)
    }

    val args = arguments
    presenter = CouponTransferPresenterImpl(this, activity!!.application)

    adapter = VehicleAdapter(context!!, vehicleList)

    rootView = inflater.inflate(R.layout.fragment_coupon_transfer, container, false)

    // Recycler View
    rootView.findViewById<RecyclerView>(R.id.idRecyclerViewVehicle).apply {
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(context)
      adapter = (this@CouponTransferFragment).adapter
    }.also {
      // The listener is replaced on each view creation, so it always refers to the current
      // rootView.
      this@CouponTransferFragment.adapter.listener = object : VehicleAdapter.OnVehicleSelectedListener {
        override fun onVehicleSelected(parent: VehicleAdapter, position: Int, vin: String) {
          // -1 is the adapter's unselected value, so only a real row enables confirm and stores
          // the VIN.
          if (position > -1) {
            rootView.findViewById<BaseTextView>(R.id.idBtnConfirm).let { button -> button.isEnabled = true }
            selectedVin = vin
          }

          // Rebinding every row is what moves the highlight, because bind compares each row's
          // position with selectedPosition.
          parent.notifyDataSetChanged()
        }
      }
    }

    // Click Action
    rootView.findViewById<BaseTextView>(R.id.idBtnConfirm).setOnClickListener(object: View.OnClickListener {
      override fun onClick(v: View) {
        if (presenter != null) {
          // The issue number comes from the fragment arguments under "couponIssNumber". Without
          // it, or without a selection, the tap is ignored.
          val issNumber = args?.getString("couponIssNumber")

          if (issNumber != null && selectedVin.isNotEmpty()) {
            // The source VIN is read from the stored session vehicle, the same one that
            // showVehicle leaves out of the list.
            presenter.transferCoupon(issNumber, SessionManager.getAppPref(activity!!).vehiclesData!!.vin, selectedVin)
          }
        }
      }
    })

    // Loading starts only after the adapter and listeners exist, so even a quick response finds
    // them ready.
    requestVehicles()

    return rootView
  }

  /**
   * Releases the presenter while rootView still exists. A new presenter is built on the next
   * onCreateView.
   */
  override fun onDestroyView() {
    presenter.dispose()
    super.onDestroyView()
  }

  private fun requestVehicles() {
    presenter.loadVehicle()
  }

  override fun showVehicle(vehicleData: VehiclesData) {
    val myPrefs = SessionManager.getAppPref(context!!)!!
    val myVin = myPrefs.vehiclesData!!.vin
    var vehicles = arrayListOf<VehiclesData.Data>()

    // Only approved vehicles other than the current one that are not shared can receive the coupon
    for ( vehicle in vehicleData.data) {
      // Example with session VIN "A": a vehicle with isApproval "2", vin "B" and isSharedCar "N"
      // (or null) is kept. The same vehicle is dropped if its vin is "A", its isApproval is "1" or
      // its isSharedCar is "Y".
      if (vehicle.isApproval == "2" && vehicle.vin != myVin && vehicle.isSharedCar != "Y") {
        vehicles.add(vehicle)
      }
    }

    if (vehicles.isNotEmpty()) {
      // Replaces the adapter's whole list; the rows are redrawn by the notifyDataSetChanged at the
      // end of this method.
      adapter.vehicles = vehicles
      rootView.findViewById<EmptyView>(R.id.idEmptyView).visibility = View.GONE
      rootView.findViewById<RecyclerView>(R.id.idRecyclerViewVehicle).visibility = View.VISIBLE
    } else {
      rootView.findViewById<EmptyView>(R.id.idEmptyView).setMsg("양도가능한 차량이 없습니다.")
      rootView.findViewById<EmptyView>(R.id.idEmptyView).visibility = View.VISIBLE
      rootView.findViewById<RecyclerView>(R.id.idRecyclerViewVehicle).visibility = View.GONE
    }

    adapter.notifyDataSetChanged()
  }

  /**
   * Closing from the title bar finishes the activity without setting a result, unlike the transfer
   * callbacks.
   */
  internal class CloseClickListener(private val activity: FragmentActivity) : View.OnClickListener {
    override fun onClick(view: View) {
      activity.finish()
    }
  }

  /**
   * The shimmer is inside this fragment's layout, while showLoading hands the work to the host
   * activity.
   */
  override fun showProgress() {
    rootView.findViewById<ShimmerFrameLayout>(R.id.idFrameShimmer).startShimmer()
    rootView.findViewById<ShimmerFrameLayout>(R.id.idFrameShimmer).visibility = View.VISIBLE
  }

  override fun hideProgress() {
    rootView.findViewById<ShimmerFrameLayout>(R.id.idFrameShimmer).stopShimmer()
    rootView.findViewById<ShimmerFrameLayout>(R.id.idFrameShimmer).visibility = View.GONE
  }

  /**
   * Casts the host to BaseActivity, so these calls throw if the fragment is detached or hosted by
   * any other activity type.
   */
  override fun showLoading() {
    (activity as BaseActivity).showLoading()
  }

  override fun hideLoading() {
    (activity as BaseActivity).hideLoading()
  }

  override fun showToast(msg: String) = (activity as BaseActivity).showToast(msg)

  /**
   * Puts isCouponTransfer true in the result intent so the caller can tell the transfer went
   * through, then closes.
   */
  override fun showTransferSuccess() {
    activity?.apply {
      val returnIntent = Intent()
      returnIntent.putExtra("isCouponTransfer", true)
      setResult(Activity.RESULT_OK, returnIntent)
      finish()
    }
  }

  /**
   * Finishes the activity with isCouponTransfer false in the result intent.
   */
  override fun showTransferError() {
    activity?.apply {
      val returnIntent = Intent()
      returnIntent.putExtra("isCouponTransfer", false)
      setResult(Activity.RESULT_OK, returnIntent)
      finish()
    }
  }

  /**
   * Shows vehicles and tracks a single selected row in selectedPosition. Calling
   * notifyDataSetChanged so the highlight moves is left to the listener.
   */
  class VehicleAdapter(
      private val context: Context,
      var vehicles: ArrayList<VehiclesData.Data>
  ) : RecyclerView.Adapter<VehicleAdapter.VehicleViewHolder>() {
    var listener: OnVehicleSelectedListener? = null

    /**
     * -1 means no row is selected. Each row compares its own position with this value when it is
     * bound.
     */
    var selectedPosition = -1

    interface OnVehicleSelectedListener {
      fun onVehicleSelected(parent: VehicleAdapter, position: Int, vin: String)
    }

    override fun getItemCount(): Int = vehicles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
      val vehicleView = LayoutInflater.from(context).inflate(R.layout.item_simple_vehicle, parent, false)
      return VehicleViewHolder(vehicleView)
    }

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
      val vehicle = vehicles[position]

      holder.bind(position)
    }

    fun getVehicle(position: Int) = vehicles[position]

    inner class VehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      private val container: LinearLayout = itemView.findViewById(R.id.container)

      private val vehicleImage: ImageView = itemView.findViewById(R.id.vehicleImage)
      private val profileImage: ImageView = itemView.findViewById(R.id.profileImage)

      private val vehicleName: BaseTextView = itemView.findViewById(R.id.vehicleName)
      private val regNoLabel: BaseTextView = itemView.findViewById(R.id.regNoLabel)
      private val regNoText: BaseTextView = itemView.findViewById(R.id.idTextRegNo)

      private val sharerLabel: BaseTextView = itemView.findViewById(R.id.sharer)

      fun bind(position: Int) {
        val vehicle = getVehicle(position)

        // Example: an alias of null or "" shows mcode, while an alias of "My car" shows "My car".
        vehicleName.text = if (vehicle.alias != null && vehicle.alias!!.isNotEmpty()) vehicle.alias else vehicle.mcode
        regNoText.text = vehicle.vehicRegno

        // The profile photo wins over the vehicle photo. It is center-cropped and masked with
        // photo_mask, a local drawable is loaded as its thumbnail, and only the profile view is
        // shown.
        if (vehicle.profileImgUrl != null && vehicle.profileImgUrl!!.isNotEmpty()) {
          Glide.with(context)
              .load(vehicle.profileImgUrl)
              .thumbnail(Glide.with(context).load(2131231427))
              .apply(RequestOptions.bitmapTransform(MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), MaskTransformation(R.drawable.photo_mask))))
              .into(profileImage)

          profileImage.visibility = View.VISIBLE
          vehicleImage.visibility = View.GONE
        } else if (vehicle.vehicleImgUrl != null && vehicle.vehicleImgUrl!!.isNotEmpty()) {
          Glide.with(context)
              .load(vehicle.vehicleImgUrl)
              .into(vehicleImage)

          profileImage.visibility = View.GONE
          vehicleImage.visibility = View.VISIBLE
        } else {
          // With neither URL, both image views are cleared of any earlier load, because a recycled
          // holder may still show the previous row's images.
          Glide.with(context).clear(profileImage)
          Glide.with(context).clear(vehicleImage)
        }

        // showVehicle's filter drops shared cars, so rows supplied by this fragment never have
        // isSharedCar "Y" and this label stays gone here.
        sharerLabel.visibility = if (vehicle.isSharedCar == "Y") View.VISIBLE else View.GONE

        // Example: after row 2 is tapped, selectedPosition is 2, so on rebind row 2 gets
        // color_fff8e1 and every other row gets color_white.
        container.setBackgroundResource(if (selectedPosition == position) R.color.color_fff8e1 else R.color.color_white)
        // A new click listener is created on each bind so that it carries this row's current
        // vehicle and position.
        container.setOnClickListener(VehicleItemClickListener(vehicle, position))
      }

      inner class VehicleItemClickListener(private val data: VehiclesData.Data, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
          // Only the index is stored here. The highlight does not change until the listener
          // triggers a rebind.
          selectedPosition = position

          if (listener != null) {
            listener!!.onVehicleSelected(this@VehicleAdapter, selectedPosition, data.vin)
          }
        }

      }
    }
  }
}
