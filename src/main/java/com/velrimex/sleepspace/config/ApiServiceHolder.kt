package com.velrimex.sleepspace.config

import com.velrimex.sleepspace.net.RetrofitClient

open class ApiServiceHolder {
    /**
     * Built once on first access and shared by all callers.
     */
    companion object {
        private val service: ApiService =
            RetrofitClient.getRetrofit(ApiConfig.BASE_URL).create(ApiService::class.java)

        fun getService(): ApiService = service
    }
}
