/*
 * Turns any failure from the request pipeline into an ApiException that carries a numeric code and
 * a user message in Chinese. HTTP errors, server-reported errors, JSON parse errors and connection
 * failures each get their own branch, and everything else is reported as unknown. For a
 * ServerException, known server keys are mapped to readable text, and TOKEN_INVALID also posts a
 * BooleanFlag(false) on the default EventBus.
 */
package com.velrimex.sleepspace.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.velrimex.architecture.message.BooleanFlag;

import java.net.ConnectException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 网络错误统一处理
 */
public class ApiErrorHandler {
    /**
     * 处理异常
     *
     * @param e 异常
     * @return ApiException
     */
    static ApiException toApiException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ApiException apiException = new ApiException(e, 10031);
            // 网络错误
            apiException.messageError = "网络连接失败,请检查网络设置";

            // Overwrites the 10031 given to the constructor with the HTTP status, so a 404
            // response is reported with code 404.
            apiException.code = httpException.code();
            return apiException;
        } else if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            ApiException apiException = new ApiException(serverException, serverException.code);
            apiException.messageError = serverException.message;
            apiException.object = serverException.object;
            // A switch on a null String throws NullPointerException, so a missing server message
            // becomes an empty string first.
            if (apiException.messageError == null) {
                apiException.messageError = "";
            }
            // Code -1 replaces whatever the server sent, so ServerException(-1, "TOKEN_INVALID",
            // x) ends as "Empty", matches no case and posts no event.
            if (apiException.code == -1) {
                apiException.messageError = "Empty";
            }

            switch (apiException.messageError) {
                case "TOKEN_INVALID":
                    apiException.messageError = "登录失效";
                    EventBus.getDefault().post(new BooleanFlag(false));
                    break;
                case "CODE_INVALID":
                    apiException.messageError = "验证码失效";
                    break;
                case "AUTH_CODE_ERROR":
                    apiException.messageError = "验证码错误";
                    break;
                case "CALL_REMOTE_API_ERROR":
                    apiException.messageError = "设备已离线";
                    break;
                case "NO_PERMISSION_TO_OP_DEVICE":
                    apiException.messageError = "对设备没有权限";
                    break;
                //下载的 文件已经存在
                case "content_has_download":
                // The same key is accepted in three spellings. A key that matches no case is left
                // unchanged, so the raw server string reaches the caller.
                case "content has download":
                case "CONTENT_HAS_DOWNLOAD":
                    apiException.messageError = "视频已下载";
                    break;
            }

            return apiException;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // 均视为解析错误
            ApiException apiException = new ApiException(e, 10011);
            apiException.messageError = "解析错误";
            return apiException;
        } else if (e instanceof ConnectException) {
            // Connection failures share code 10021 with the unknown branch, so only messageError
            // tells the two apart.
            ApiException apiException = new ApiException(e, 10021);
            apiException.messageError = "网络连接失败,请检查网络设置";
            return apiException;
        } else {
            // 未知错误
            ApiException apiException = new ApiException(e, 10021);
            apiException.messageError = "未知错误";
            return apiException;
        }
    }

    /**
     * Service请求错误，返回服务器错误码，然后转换
     */
    public static class ServerException extends RuntimeException {
        /**
         * Unchecked, so it can be raised inside stream operators. The constructor never passes the
         * message to super, so getMessage() stays null and toApiException reads the public fields
         * instead.
         */
        public int code;
        public String message;
        public Object object;

        public ServerException(int code, String message, Object object) {
            this.code = code;
            this.message = message;
            this.object = object;
        }
    }

    /**
     * 自定义异常
     */
    public static class ApiException extends Exception {
        public int code;
        public String messageError;
        public Object object;

        public ApiException(String message, int code, String messageError) {
            super(message);
            this.code = code;
            this.messageError = messageError;
        }

        public ApiException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
