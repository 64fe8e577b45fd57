// Stand-in for ShareSDK OneKeyShare's friend-list model (model.FriendList): the friends a share
// can be sent to, each with its display label, avatar URL and check state.
package model;

public class FriendList {

    public static class Friend {
        public String label;
        public String iconUrl;
        public boolean checked;
    }
}
