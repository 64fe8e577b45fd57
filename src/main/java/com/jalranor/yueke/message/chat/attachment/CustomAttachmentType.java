/*
 * Integer codes for custom message types, read from the type key by CustomAttachParser. Interface
 * fields are implicitly public static final constants, which lets the parser use them as switch
 * case labels.
 */
package com.jalranor.yueke.message.chat.attachment;

public interface CustomAttachmentType {
    /**
     * Codes 1 to 6 form one group. Of these, the parser handles only SnapChat and Sticker itself;
     * every other code here or elsewhere falls to SystemMessageAttachment.
     */
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int RedPacket = 5;
    int OpenedRedPacket = 6;


    /**
     * Action codes are grouped by their leading digits, such as 101xx, 102xx and 108xx, and none
     * of them overlaps the 1 to 6 or the 101 to 110 ranges.
     */
    int ACTION_TYPE_LOOK_ABLUM = 10101;
    int ACTION_TYPE_LOOK_PIC = 10102;
    int ACTION_TYPE_LOOK_ACCOUNT = 10103;

    int ACTION_TYPE_WITHDRAW_BALANCE = 10104;
    int ACTION_TYPE_WITHDRAW_COIN = 10105;
    int ACTION_TYPE_WITHDRAW_REJECTED = 10106;


    int ACTION_TYPE_LOOK_APPLIED = 10201;
    int ACTION_TYPE_LOOK_APPLIED_ALLOW = 10202;
    int ACTION_TYPE_LOOK_APPLIED_REJECT = 10203;
    int ACTION_TYPE_LOOK_APPLY_ALLOWED = 10204;
    int ACTION_TYPE_LOOK_APPLY_REJECTED = 10205;

    int ACTION_TYPE_BROADCAST_RECEIVE = 10301;
    int ACTION_TYPE_BROADCAST_PRAISED = 10302;
    int ACTION_TYPE_BROADCAST_ENROLL = 10303;
    int ACTION_TYPE_BROADCAST_REPLIED = 10304;
    int ACTION_TYPE_BROADCAST_CLOSED = 10305;
    int ACTION_TYPE_BROADCAST_COMMENTED = 10306;

    //喜欢、点赞
    int ACTION_TYPE_BROADCAST_LIEK = 10801;
    int ACTION_TYPE_BROADCAST_COMMENTED2 = 10802;
    int ACTION_TYPE_BROADCAST_COMMENTED3 = 10803;




    int ACTION_TYPE_MICROPHONE_OPEN = 10401;
    int ACTION_TYPE_MICROPHONE_BROKEN = 10402;
    int ACTION_TYPE_MICROPHONE_AUTO = 10403;

    int ACTION_TYPE_INVITE_APPRAISE = 10501;
    int ACTION_TYPE_RECEIVE_APPRAISE = 10502;
    int ACTION_TYPE_RECEIVE_APPRAISE_APPEALED = 10503;


    int ACTION_TYPE_SYSTEM_INVITATION_CODE = 10602;
    //会员到期
    int ACTION_TYPE_SYSTEM_MESSAGE_MEMBER_EXPIRE = 10603;
    int ACTION_TYPE_SYSTEM_VERIFICATION2 = 10605;
    int ACTION_TYPE_SYSTEM_REPORT = 10606;
    int ACTION_TYPE_SYSTEM_HEAD = 10610;


    /**
     * TYPE_ codes run from 101 to 110. A new code used as a case label must not repeat another
     * label's value, or the parser's switch would not compile.
     */
    int TYPE_INCOME = 101;
    //申请
    int TYPE_APPLY = 102;
    int TYPE_BROADCAST = 103;
    int TYPE_MICROPHONE = 104;
    //考核申诉
    int TYPE_APPRAISE = 105;
    //开心森林
    int TYPE_FOREST = 106;
    //账户安全
    int TYPE_ACCOUNT = 107;
    //喜欢
    int TYPE_LIKE = 108;
    //评论
    int TYPE_COMMENT = 109;
    //报名成功
    int TYPE_SIGN_UP = 110;
}
