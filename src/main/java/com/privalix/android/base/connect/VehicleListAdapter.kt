/*
 * Binds a list of vehicle records into RecyclerView rows, choosing for each row its image, its
 * status label and color, and which action panels can show. onBindViewHolder does the work: it
 * calls VehicleViewHolder.bind for text and images, wires tap handlers that call back into the
 * hosting MainVehiclesActivity, and sets visibility from the string flags isApproval,
 * isConnectedCar, isOtpVerified and isSharedCar. selectionMode and selectedPosition are shared by
 * all rows; a long press turns selection on, a later tap moves it, and each change triggers a full
 * rebind so every row re-evaluates its context panel. The passed context must be a
 * MainVehiclesActivity, because every handler casts it.
 */
package com.privalix.android.base.connect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.data.VehiclesData
import com.privalix.android.rnw.R
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.main.carList.MainVehiclesActivity
import jp.wasabeef.glide.transformations.MaskTransformation

/**
 * vehicleList is read directly by getItemCount and getVehicle, so replacing or editing it shows on
 * screen only after a notify call; selectedVin picks the one row that gets the highlight
 * background while nothing is selected.
 */
class VehicleListAdapter(
    private val context: Context,
    var vehicleList: ArrayList<VehiclesData.Data>,
    private val selectedVin: String?
) : RecyclerView.Adapter<VehicleListAdapter.VehicleViewHolder>() {

    /**
     * Set to true by the first long press and not set back to false anywhere in this class; while
     * true, a plain tap selects a row instead of returning a vehicle to the activity.
     */
    var selectionMode: Boolean = false
    /**
     * -1 means no row is selected; onBindViewHolder compares it with each row's position to choose
     * which runnable to post on the context panel.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.item_main_vehicle, parent, false)
        return VehicleViewHolder(v)
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 until vehicleList.size.
     */
    fun getVehicle(position: Int): VehiclesData.Data = vehicleList[position]

    /**
     * Only the exact value "Y" counts as shared: the given panels are hidden and the sharer label
     * shown. Any other value, null included, does the reverse, e.g. null with idLayoutContext and
     * idLayoutDel makes both panels visible and hides sharer.
     */
    private fun applySharedVisibility(
        holder: VehicleViewHolder,
        sharedCar: String?,
        views: Array<View>
    ) {
        if (sharedCar == "Y") {
            views.forEach { it.visibility = View.GONE }
            holder.sharer.visibility = View.VISIBLE
        } else {
            views.forEach { it.visibility = View.VISIBLE }
            holder.sharer.visibility = View.GONE
        }
    }

    /**
     * Steps run in a fixed order, text and images, then listeners, then panels, status label and
     * selection styling, and each step overwrites what a recycled holder kept from the row it
     * showed before.
     */
    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        val vehiclesData = getVehicle(position)

        holder.bind(vehiclesData)

        // The lambda keeps the position and vehiclesData of this bind; in selection mode it moves
        // the selection here and rebinds all rows, otherwise it hands this vehicle to the
        // activity.
        holder.itemView.setOnClickListener {
            if (selectionMode) {
                selectedPosition = position
                notifyDataSetChanged()
            } else {
                (context as MainVehiclesActivity).finishWithSelection(vehiclesData)
            }
        }

        // Acts only outside selection mode; returning true consumes the press so the tap listener
        // does not also fire.
        holder.itemView.setOnLongClickListener {
            if (!selectionMode) {
                // Refreshes the row that was selected before, if any, before the selection moves
                // to this one.
                if (selectedPosition >= 0) notifyItemChanged(selectedPosition)
                selectionMode = true
                selectedPosition = position
                notifyDataSetChanged()
                (context as MainVehiclesActivity).showCancelBar()
            }
            true
        }

        // Any isApproval other than "2", null included, is treated as awaiting approval: only the
        // context and cancel panels can show, and cancel asks the activity to confirm withdrawing
        // the request for this VIN.
        if (vehiclesData.isApproval != "2") {
            holder.idLayoutDisconnect.visibility = View.GONE
            holder.idLayoutDel.visibility = View.GONE
            holder.idLayoutDisconnect.visibility = View.GONE
            holder.idImgConnected.visibility = View.GONE
            applySharedVisibility(holder, vehiclesData.isSharedCar, arrayOf(holder.idLayoutContext, holder.idLayoutCancel))
            holder.idLayoutCancel.setOnClickListener {
                (context as MainVehiclesActivity).confirmCancelApproval(vehiclesData.vin)
            }
            // Resets opacity so a recycled holder shows this row undimmed.
            holder.parent.alpha = 1.0f
            holder.vehicleName.alpha = 1.0f
            holder.vehicleImage.alpha = 1.0f
        } else {
            // Approved rows: delete and unpair pass vehicRegno with !!, so a null registration
            // number throws NullPointerException when the panel is tapped, not while binding.
            holder.idLayoutDel.setOnClickListener {
                (context as MainVehiclesActivity).confirmDeleteVehicle(
                    vehiclesData.vehicRegno!!,
                    vehiclesData.vin,
                    vehiclesData.isConnectedCar,
                    vehiclesData.isOtpVerified
                )
            }
            holder.idLayoutDisconnect.setOnClickListener {
                (context as MainVehiclesActivity).confirmUnpairVehicle(
                    vehiclesData.vehicRegno!!,
                    vehiclesData.vin
                )
            }
            // A connected car shows the connected icon; isOtpVerified "Y" also shows disconnect,
            // "N" hides it, and any other value sets none of these panels here.
            when (vehiclesData.isConnectedCar) {
                "Y" -> {
                    holder.idImgConnected.visibility = View.VISIBLE
                    when (vehiclesData.isOtpVerified) {
                        "Y" -> {
                            holder.idLayoutDisconnect.visibility = View.VISIBLE
                            holder.idLayoutCancel.visibility = View.GONE
                            applySharedVisibility(holder, vehiclesData.isSharedCar, arrayOf(holder.idLayoutContext, holder.idLayoutDel))
                            holder.parent.alpha = 1.0f
                            holder.vehicleName.alpha = 1.0f
                            holder.vehicleImage.alpha = 1.0f
                        }
                        "N" -> {
                            holder.idLayoutDisconnect.visibility = View.GONE
                            holder.idLayoutCancel.visibility = View.GONE
                            applySharedVisibility(holder, vehiclesData.isSharedCar, arrayOf(holder.idLayoutContext, holder.idLayoutDel))
                        }
                    }
                }
                else -> {
                    // A car that is not connected can show only context and delete, still subject
                    // to the shared-car rule.
                    holder.idLayoutDisconnect.visibility = View.GONE
                    applySharedVisibility(holder, vehiclesData.isSharedCar, arrayOf(holder.idLayoutContext, holder.idLayoutDel))
                    holder.idLayoutCancel.visibility = View.GONE
                    holder.idImgConnected.visibility = View.GONE
                    holder.parent.alpha = 1.0f
                    holder.vehicleName.alpha = 1.0f
                    holder.vehicleImage.alpha = 1.0f
                }
            }
        }

        // Label precedence: not approved gives the gray waiting label; approved and shared clears
        // the text; approved and connected shows the first failing check in the order umsCheckDi,
        // gigyaVerified, pbo, isPrivacyMode, then isOtpVerified and services; approved and not
        // connected clears the text and makes it transparent. Example: umsCheckDi "Y",
        // gigyaVerified "Y", pbo "N" shows the service-activation label even when isOtpVerified is
        // "Y".
        run {
            when {
                vehiclesData.isApproval == "2" -> {
                    when {
                        vehiclesData.isSharedCar == "Y" -> {
                            // Only the text is cleared; alpha and color stay as the holder last
                            // had them.
                            holder.vehicleStatus.text = ""
                        }
                        vehiclesData.isConnectedCar == "Y" -> {
                            when {
                                vehiclesData.umsCheckDi != "Y" -> {
                                    holder.vehicleStatus.text = "미가입차량"
                                    holder.vehicleStatus.alpha = 1.0f
                                    holder.vehicleStatus.setTextColor(
                                        ContextCompat.getColor(context, R.color.alert_error)
                                    )
                                }
                                // Read from the app preferences on each bind, so this check gives
                                // the same answer for every row.
                                SessionManager.getAppPref(context).gigyaVerified != "Y" -> {
                                    holder.vehicleStatus.text = "이메일미인증"
                                    holder.vehicleStatus.alpha = 1.0f
                                    holder.vehicleStatus.setTextColor(
                                        ContextCompat.getColor(context, R.color.alert_error)
                                    )
                                }
                                vehiclesData.pbo == "N" -> {
                                    holder.vehicleStatus.text = "서비스 활성화\n필요"
                                    holder.vehicleStatus.alpha = 1.0f
                                    holder.vehicleStatus.setTextColor(
                                        ContextCompat.getColor(context, R.color.alert_error)
                                    )
                                }
                                vehiclesData.isPrivacyMode == "Y" -> {
                                    holder.vehicleStatus.text = "데이터 수집\n동의 필요"
                                    holder.vehicleStatus.alpha = 1.0f
                                    holder.vehicleStatus.setTextColor(
                                        ContextCompat.getColor(context, R.color.alert_error)
                                    )
                                }
                                vehiclesData.isOtpVerified == "Y" -> {
                                    // Null or empty services gives the error-colored label; a
                                    // non-empty list gives the success-colored connected label.
                                    if (vehiclesData.services.isNullOrEmpty()) {
                                        holder.vehicleStatus.text = "서비스불가"
                                        holder.vehicleStatus.alpha = 1.0f
                                        holder.vehicleStatus.setTextColor(
                                            ContextCompat.getColor(context, R.color.alert_error)
                                        )
                                    } else {
                                        holder.vehicleStatus.text = "연결됨"
                                        holder.vehicleStatus.alpha = 1.0f
                                        holder.vehicleStatus.setTextColor(
                                            ContextCompat.getColor(context, R.color.alert_success)
                                        )
                                    }
                                }
                                else -> {
                                    holder.vehicleStatus.text = "연결해제됨"
                                    holder.vehicleStatus.alpha = 1.0f
                                    holder.vehicleStatus.setTextColor(
                                        ContextCompat.getColor(context, R.color.alert_error)
                                    )
                                }
                            }
                        }
                        else -> {
                            holder.vehicleStatus.text = ""
                            holder.vehicleStatus.alpha = 0.0f
                        }
                    }
                }
                else -> {
                    holder.vehicleStatus.text = "승인 대기중"
                    holder.vehicleStatus.alpha = 1.0f
                    holder.vehicleStatus.setTextColor(
                        ContextCompat.getColor(context, R.color.color_666666)
                    )
                }
            }
        }

        // Context menu visibility and row background depending on the selection state
        if (selectedPosition == position) {
            // post queues the runnable on the view's message queue, so it runs after this bind has
            // returned and the row's other state is already set.
            holder.idLayoutContext.post(ShowContextRunnable(holder))
        } else {
            if (selectedPosition == position) return

            // Another row is selected: this row is set to full opacity and gets
            // HideContextGrayRunnable.
            if (selectedPosition != -1) {
                holder.parent.alpha = 1.0f
                holder.idLayoutContext.post(HideContextGrayRunnable(holder))
            } else {
                // With no selection the background is set every bind, so a recycled holder does
                // not keep another row's highlight; a null selectedVin matches only a vehicle
                // whose vin is also null.
                holder.parent.setBackgroundResource(
                    if (vehiclesData.vin == selectedVin) R.color.color_fff8e1 else R.color.color_white
                )
                // The runnable is chosen by approval first, then by connection, matching the
                // branches used for the panels above.
                when {
                    vehiclesData.isApproval != "2" -> {
                        holder.idLayoutContext.post(DimHideContextRunnable(holder))
                    }
                    vehiclesData.isConnectedCar == "Y" -> {
                        holder.idLayoutContext.post(ApprovedDimHideContextRunnable(holder))
                    }
                    else -> {
                        holder.idLayoutContext.post(UnapprovedDimHideContextRunnable(holder))
                    }
                }
            }
        }
    }

    /**
     * Follows vehicleList directly, so the count changes as soon as the list does.
     */
    override fun getItemCount(): Int = vehicleList.size

    /**
     * Inner so bind can use the adapter's context for Glide; each view is looked up once, when the
     * holder is created, and reused across binds.
     */
    inner class VehicleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parent: LinearLayout = itemView.findViewById(ViewIds.parent)
        val vehicleImage: ImageView = itemView.findViewById(ViewIds.vehicleImage)
        val profileImage: ImageView = itemView.findViewById(ViewIds.profileImage)
        val idImgConnected: ImageView = itemView.findViewById(ViewIds.idImgConnected)
        val vehicleName: BaseTextView = itemView.findViewById(ViewIds.vehicleName)
        val vehicleStatus: BaseTextView = itemView.findViewById(ViewIds.vehicleStatus)
        val idLayoutContext: LinearLayout = itemView.findViewById(ViewIds.idLayoutContext)
        val idTextRegNo: BaseTextView = itemView.findViewById(ViewIds.idTextRegNo)
        val sharer: BaseTextView = itemView.findViewById(ViewIds.sharer)
        val idLayoutDisconnect: ConstraintLayout = itemView.findViewById(ViewIds.idLayoutDisconnect)
        val idLayoutCancel: ConstraintLayout = itemView.findViewById(ViewIds.idLayoutCancel)
        val idLayoutDel: ConstraintLayout = itemView.findViewById(ViewIds.idLayoutDel)
        val testVin: BaseTextView = itemView.findViewById(ViewIds.testVin)

        /**
         * alias is unwrapped with !!, so a null alias throws; an empty alias falls back to mcode.
         * The profile image wins over the vehicle image, and only one of the two image views is
         * made visible.
         */
        fun bind(vehicleData: VehiclesData.Data) {
            vehicleName.text = if (vehicleData.alias!!.isEmpty()) vehicleData.mcode else vehicleData.alias
            testVin.text = vehicleData.vin
            idTextRegNo.text = vehicleData.vehicRegno

            when {
                !vehicleData.profileImgUrl.isNullOrEmpty() -> {
                    // The profile photo is center-cropped and then masked by photo_mask;
                    // default_profile loads as a thumbnail and shows until the full image arrives.
                    Glide.with(context)
                        .load(vehicleData.profileImgUrl)
                        .thumbnail(Glide.with(context).load(R.drawable.default_profile))
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    MaskTransformation(R.drawable.photo_mask)
                                )
                            )
                        )
                        .into(profileImage)
                    profileImage.visibility = View.VISIBLE
                    vehicleImage.visibility = View.GONE
                }
                !vehicleData.vehicleImgUrl.isNullOrEmpty() -> {
                    Glide.with(context)
                        .load(vehicleData.vehicleImgUrl)
                        .into(vehicleImage)
                    profileImage.visibility = View.GONE
                    vehicleImage.visibility = View.VISIBLE
                }
                else -> {
                    // Clearing cancels any pending load for these recycled views so an earlier
                    // row's image cannot land here; visibility is left unchanged, so whichever
                    // view was shown before stays visible but empty.
                    Glide.with(context).clear(profileImage)
                    Glide.with(context).clear(vehicleImage)
                }
            }
        }
    }
}
