package com.velrimex.sleepspace.config;

public class ApiConfig {
    private static String baseUrl = "https://sleepclub.example:1000/";
    /**
     * Built once at class load; later changes to baseUrl never reach it.
     */
    public  static String apiUrl = baseUrl + "api/v2/";
}
