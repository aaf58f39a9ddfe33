/*
 * Shows one repair estimate. initViews reads the request keys from the launching intent and asks
 * the presenter to fetch the estimate. The presenter's success handler then calls showEstimate,
 * which fills the vehicle fields, the parts and labor lists and the amounts. The presenter is
 * created in initViews and disposed in onDestroy.
 */
package com.privalix.android.ui.maintenance.estimate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.data.EstimateData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.utils.FormatUtils;

import androidx.core.widget.NestedScrollView
import com.privalix.android.common.views.TopTitleBar

public class EstimateDetailActivity : BaseActivity(), EstimateDetailView {

    /**
     * Set in initViews and read in onDestroy; any access before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: EstimateDetailPresenterImpl

    /**
     * Each getter calls findViewById on every access instead of caching the view, so it only finds
     * views after the layout is set.
     */
    private val idTopTitleBar get() = findViewById<TopTitleBar>(R.id.idTopTitleBar)
    private val idScrollView get() = findViewById<NestedScrollView>(R.id.idScrollView)
    private val idPartRv get() = findViewById<RecyclerView>(R.id.idPartRv)
    private val idLaborRv get() = findViewById<RecyclerView>(R.id.idLaborRv)
    private val idTextModel get() = findViewById<BaseTextView>(R.id.idTextModel)
    private val idTextMile get() = findViewById<BaseTextView>(R.id.idTextMile)
    private val idTextOutYear get() = findViewById<BaseTextView>(R.id.idTextOutYear)
    private val idTextVin get() = findViewById<BaseTextView>(R.id.idTextVin)
    private val idLabelLabor get() = findViewById<BaseTextView>(R.id.idLabelLabor)
    private val idTextPartSum get() = findViewById<BaseTextView>(R.id.idTextPartSum)
    private val idTextLaborSum get() = findViewById<BaseTextView>(R.id.idTextLaborSum)
    private val idTextVat get() = findViewById<BaseTextView>(R.id.idTextVat)
    private val idTextTotalSum get() = findViewById<BaseTextView>(R.id.idTextTotalSum)

    override fun getLayoutId(): Int? = R.layout.activity_estimate_detail

    override fun initViews(savedInstanceState: Bundle?) {
        // analytics log
        Analytics.logEvent("vehManage/repaireInfo/detail", "Reservation")

        mPresenter = EstimateDetailPresenterImpl(this, application)
        idTopTitleBar.setTitle(getString(R.string.label_estimate_detail_title))
        idTopTitleBar.setTopBarStyle(1)
        idTopTitleBar.setButtonClickListener(
            View.OnClickListener {
                finish()
            }, 0)

        idTopTitleBar.setScrollBorder(idScrollView)

        // Load the estimate described by the extras passed to this screen
        intent?.extras?.let {
            // This block runs only when the intent has extras; otherwise no request is made and
            // the screen keeps its layout defaults.
            val vin = it.getString("vin")
            val shopCd = it.getString("shopCd")
            val estiNo = it.getString("estiNo")
            val repairType = it.getString("repairType")
            val rateVehiTp = it.getString("rateVehiTp")

            mPresenter.loadEstimate(vin, shopCd, estiNo, repairType, rateVehiTp)
        }
    }

    override fun showEstimate(data: EstimateData) {
        // Copies the data with null part or labor lists replaced by empty ArrayLists, which is why
        // the later !! accesses cannot fail.
        val dataBean = data.data.run { copy(estiParts = estiParts ?: ArrayList(), estiLabor = estiLabor ?: ArrayList()) }
        val carOwnerInfo = dataBean.carOwnerInfo
        idTextModel.text = carOwnerInfo.carName
        // Appending "" turns the mileage into text, e.g. 12000 becomes "12000".
        idTextMile.text = carOwnerInfo.mile.toString() + ""
        idTextOutYear.text = carOwnerInfo.outyear
        idTextVin.text = carOwnerInfo.vin

        if (dataBean.laborRateTp == "1") {
            idLabelLabor.text = ""
        } else {
            idLabelLabor.text = ""
        }


        // An empty list gets one placeholder PARTS("-", 0) row, whose zero price the adapter shows
        // as "-" and which adds 0 to the sums.
        if (dataBean.estiParts.isNullOrEmpty()) {
            dataBean.estiParts?.add(0, EstimateData.Data.PARTS("-", 0))
        }

        if (dataBean.estiLabor.isNullOrEmpty()){
            dataBean.estiLabor?.add(0, EstimateData.Data.PARTS("-", 0))
        }

        // Every call replaces the earlier adapters with new ones, each laid out as a vertical
        // list.
        with(idPartRv) {
            adapter = PartsAdapter(context, dataBean.estiParts!!)
            layoutManager = LinearLayoutManager(context)
        }
        with(idLaborRv) {
            adapter = PartsAdapter(context, dataBean.estiLabor!!)
            layoutManager = LinearLayoutManager(context)

        }

        // Part and labor totals are summed from the item prices, e.g. 30000 and 15000 give 45000;
        // VAT and the grand total are shown as received, not recomputed.
        var partSum = 0
        for (parts in dataBean.estiParts!!) {
            partSum += parts.price
        }

        var laborSum = 0
        for (parts in dataBean.estiLabor!!) {
            laborSum += parts.price
        }

        idTextPartSum.text = FormatUtils.companion.formatCount(partSum, "")
        idTextLaborSum.text = FormatUtils.companion.formatCount(laborSum, "")
        idTextVat.text = FormatUtils.companion.formatCount(dataBean.vat, "")
        idTextTotalSum.text = FormatUtils.companion.formatCount(dataBean.estiTotal, "")
    }

    /**
     * Disposes the presenter before the base teardown; the presenter registers each request
     * subscription with addDisposable.
     */
    override fun onDestroy() {
        mPresenter.dispose()
        super.onDestroy()
    }

    /**
     * One adapter class serves both lists, with one row per item showing its name and formatted
     * price.
     */
    class PartsAdapter(
        private val context: Context,
        private var detailList: ArrayList<EstimateData.Data.PARTS>
    ) :
        RecyclerView.Adapter<PartsAdapter.PartViewHolder>() {
        override fun getItemCount(): Int = detailList.size

        override fun onBindViewHolder(holder: PartViewHolder, position: Int) {
            val parts = detailList[position]

            holder.nameView.text = parts.nm
            // A price of 0 shows "-", which covers the placeholder rows; any other price goes
            // through formatCount.
            holder.priceView.text = parts.price.let { if (it == 0) "-" else FormatUtils.companion.formatCount(parts.price, "") }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartViewHolder =
            PartViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_maintenance_detail, parent, false))

        /**
         * The !! makes a row layout that lacks either id fail when the holder is created rather
         * than at bind time.
         */
        class PartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView: BaseTextView = itemView.findViewById<BaseTextView>(ViewIds.idTextName)!!

            val priceView: BaseTextView = itemView.findViewById<BaseTextView>(ViewIds.idTextPrice)!!
        }
    }
}
