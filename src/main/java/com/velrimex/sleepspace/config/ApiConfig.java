package com.velrimex.sleepspace.config;

public class ApiConfig {
    private static String baseUrl = "https://sleepclub.example:1000/";
    /**
     * Built once at class load; later changes to baseUrl never reach it.
     * The setting for the app's server (the fixed host by default): a start command or a test sets
     * it to a local server's URL, ending in "/api/v2/", and ApiServiceHolder builds the
     * service for the value it holds at each call.
     */
    public  static String apiUrl = baseUrl + "api/v2/";
    /**
     * The setting for Aliyun OSS: when set, OSS clients use this endpoint instead of the region
     * host they name.
     */
    public static String ossEndpoint = null;
    /**
     * The setting for the H5 pages (the app's own hosts by default): when set, WebActivity loads the
     * app's own pages from it, by path.
     */
    public static String pageUrl = null;
}
