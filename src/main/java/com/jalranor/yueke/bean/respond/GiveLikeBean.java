package com.jalranor.yueke.bean.respond;

/**
 * Answer to a like, unlike or comment on a plaza post: the new like and comment counts.
 */
public class GiveLikeBean {
    public int like_num;
    public int comment_num;

    public int getLike_num() {
        return like_num;
    }

    public int getComment_num() {
        return comment_num;
    }
}
