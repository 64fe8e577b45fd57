// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the credentials a platform holds after
// a completed authorization.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    void save(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }
}
