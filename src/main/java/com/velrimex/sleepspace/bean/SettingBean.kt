/*
 * Holds a help page address, an about page address and a service phone number as mutable strings
 * with fixed defaults.
 */
package com.velrimex.sleepspace.bean

@SuppressWarnings("all")
class SettingBean {

    var commonProblems = "https://sleepapp.example/h5/CommonProblem"//  常见问题
    var aboutUs = "https://sleepapp.example/h5/Abutus"    //  关于我们
    var customerService = "0000-00000000"          //  客服电话

}
