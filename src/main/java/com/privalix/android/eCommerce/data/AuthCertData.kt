/*
 * Copies one certificate's details into this map once, under the companion keys, prefixing the
 * policy, expiry and issuer values with Korean labels.
 */
package com.privalix.android.eCommerce.data

import app.secure.CertificateData

data class AuthCertData(var certItem: CertificateData) : HashMap<String, Any>() {

    companion object { //static
        private const val serialVersionUID = 1L
        const val POLICY = "policy"
        const val SUBJECTNAME = "subjectName"
        const val EXPIREDTIME = "expiredTime"
        const val ISSUERNAME = "issuerName"
        const val EXPIREDIMG = "expiredImg"
    }

    /**
     * Reassigning certItem later leaves these entries unchanged, because nothing refills the map.
     */
    init {
        put(POLICY, "구분 : " + certItem.getPolicy())
        put(SUBJECTNAME, certItem.getSubjectDn())
        put(EXPIREDTIME, "만료일 : " + certItem.getExpiredTime() )
        put(ISSUERNAME, "발급자 : " + certItem.getIssuer() )
        put(EXPIREDIMG, certItem.getExpiredImg() )
    }
}
