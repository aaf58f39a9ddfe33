/*
 * Binds certificate maps to rows of a RecyclerView, one row per map in the list, and reports taps
 * with the row position and its map.
 */
package com.privalix.android.eCommerce.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.eCommerce.data.AuthCertData
import com.privalix.android.rnw.R

/** The certificates found on the device (policy, subject, expiry, issuer); a tap hands the row on. */
class CertListAdapter(
    private val context: Context,
    private val certList: ArrayList<HashMap<String, Any>>,
    private val onItemClick: (Int, Map<String, Any>) -> Unit
) : RecyclerView.Adapter<CertListAdapter.CertViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertViewHolder =
        CertViewHolder(LayoutInflater.from(context).inflate(R.layout.item_auth_cert_ecomm, parent, false))

    override fun onBindViewHolder(holder: CertViewHolder, position: Int) {
        val cert = certList[position]
        // Each text reads its value by an AuthCertData key; a missing key gives null, which leaves
        // the text empty.
        holder.policy.text = cert[AuthCertData.POLICY]?.toString()
        holder.subject.text = cert[AuthCertData.SUBJECTNAME]?.toString()
        holder.expiredTime.text = cert[AuthCertData.EXPIREDTIME]?.toString()
        holder.issuer.text = cert[AuthCertData.ISSUERNAME]?.toString()
        // The position is read at tap time, so it follows later moves but is -1 (NO_POSITION) once
        // the row is removed. The map passed on is the one captured when the row was bound.
        holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition, cert) }
    }

    override fun getItemCount(): Int = certList.size

    /**
     * Looks up the four text views once per holder, so binding does not search the layout again.
     */
    class CertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val policy: BaseTextView = view.findViewById(R.id.idTextCertPolicy)
        val subject: BaseTextView = view.findViewById(R.id.idTextCertSubject)
        val expiredTime: BaseTextView = view.findViewById(R.id.idTextCertExpiredTime)
        val issuer: BaseTextView = view.findViewById(R.id.idTextCertIssuer)
    }
}
