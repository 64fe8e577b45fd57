package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import channel.ChannelUtil;
import com.jalranor.yueke.App;

public class MarketUtils {

    public static boolean isAuditMode() {
        String vsersionName = Prefs.getStringOrDefault("vsersionName", "");
        if ("ali".equals(ChannelUtil.getChannel(App.getInstance())) && vsersionName.equals(AppInfo.getVersionName())) {
            return Prefs.getInt2("destroySwitch", 1) == 0;
        }
        return false;
    }

    /**
     * @param appPkg     目标App的包名
     * @param marketPkg  应用商店包名
     */
    public static void openMarket(Context context, String appPkg, String marketPkg) {
        Uri uri;
        if ("com.sec.android.app.samsungapps".equals(marketPkg)) {
            uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appPkg);
        } else {
            uri = Uri.parse("market://details?id=" + appPkg);
        }
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed when context is not an Activity.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (marketPkg != null) {
            marketIntent.setPackage(marketPkg);
        }
        context.startActivity(marketIntent);
    }


}
