/*
 * Plain holder of three temporary credential strings, each null when the answer lacks it.
 */
package com.velrimex.sleepspace.bean

/**
 * OSS上传授权: the STS temporary credentials OssUploader is built from.
 */
class OssAuthorizeBean {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
}
