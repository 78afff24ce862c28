/*
 * Carries the title, text, logo image address and link of an invitation share, each with a fixed
 * default, plus the inviter's numeric id, which is zero until set.
 */
package com.velrimex.sleepspace.bean

/*
 * 分享实体类
 */
@SuppressWarnings("all")
class ShareBean {

    var relayTitle: String? = "你是我的VIP，筑眠会员送给你"
    var relayContent: String? = "筑眠-让每个人拥有好睡眠"
    var relayLogo:String? = "https://assets.example/others/relayLogo.jpg"
    var relayLink: String?   = "www.invite.example:8090/InviteFriends.html"
    var inviterId = 0

}
