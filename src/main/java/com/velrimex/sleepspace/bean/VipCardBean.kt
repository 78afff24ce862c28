/*
 * Describes one VIP card option: type, price and discount price as strings, plus a selected flag
 * that starts false.
 */
package com.velrimex.sleepspace.bean

class VipCardBean {

    var type = ""
    var discountMoney = ""
    var money = ""
    var icCheck: Boolean = false

    constructor()

    /**
     * The argument order puts money before discountMoney.
     */
    constructor(type: String, money: String, discountMoney: String) {
        this.type = type
        this.money = money
        this.discountMoney = discountMoney
    }
}
