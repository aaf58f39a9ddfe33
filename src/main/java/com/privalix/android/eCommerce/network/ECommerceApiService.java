package com.privalix.android.ecommerce.network;

import com.privalix.android.eCommerce.data.ECommerceData;

import d.a.g_2;

import j.s.f_2;
import j.s.t;

public interface ECommerceApiService {
    @f_2("/api/1/associate/getUserDi")
    g_2<ECommerceData> getUserDi(@t("userid") String userId);
}
