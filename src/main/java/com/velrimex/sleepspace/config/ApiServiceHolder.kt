package com.velrimex.sleepspace.config

import com.velrimex.sleepspace.net.RetrofitClient

open class ApiServiceHolder {
    /**
     * Built on first access from ApiConfig.apiUrl, built again when that setting has changed, and
     * shared by all callers.
     */
    companion object {
        private var service: ApiService? = null
        private var serviceUrl: String? = null

        @Synchronized
        fun getService(): ApiService {
            if (service == null || serviceUrl != ApiConfig.apiUrl) {
                serviceUrl = ApiConfig.apiUrl
                service = RetrofitClient.getRetrofit(ApiConfig.apiUrl).create(ApiService::class.java)
            }
            return service!!
        }
    }
}
