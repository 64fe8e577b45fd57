/*
 * Supplies static app and device facts: a fixed two-level occupation table, a sanitized WebView
 * user-agent string, and the version code or name of the running package or of an APK file on
 * disk. Each method builds a new result on every call. Every method except getApkVersionCode reads
 * the running app through App.getInstance(); getApkVersionCode uses the caller's Context. Lookup
 * failures fall back to fixed values instead of throwing: an empty user agent, version code 1, a
 * placeholder version name, or code 0 for an absent or unparsable APK.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;

import com.jalranor.yueke.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfo {
    /**
     * 获取所有如下职业
     */
    public static Map<String, List<String>> getCategoryMap() {
        // Keys are the top-level groups and each value is that group's ordered list of
        // sub-occupations. Because this is a HashMap, iterating the keys does not follow the order
        // in which they were put.
        Map<String, List<String>> mapList = new HashMap<>();
        List<String> internet = new ArrayList<>();
        internet.add("互联网");
        internet.add("IT");
        internet.add("通讯");
        internet.add("电信运营");
        internet.add("网络游戏");
        mapList.put("信息技术", internet);

        List<String> finance = new ArrayList<>();
        finance.add("投资");
        finance.add("股票/基金");
        finance.add("保险");
        finance.add("银行");
        finance.add("信托/担保");
        mapList.put("金融保险", finance);

        List<String> business = new ArrayList<>();
        business.add("咨询");
        business.add("个体经营");
        business.add("美容美发");
        business.add("旅游");
        business.add("酒店餐饮");
        business.add("休闲娱乐");
        business.add("贸易");
        business.add("汽车");
        business.add("房地产");
        business.add("物业管理");
        business.add("装修/装潢");
        business.add("侦探");
        mapList.put("商业服务", business);

        List<String> engineering = new ArrayList<>();
        engineering.add("建筑");
        engineering.add("土木工程");
        engineering.add("机械制造");
        engineering.add("电子");
        engineering.add("生物医药");
        engineering.add("食品");
        engineering.add("服装");
        engineering.add("能源");
        mapList.put("工程制造", engineering);

        List<String> traffic = new ArrayList<>();
        traffic.add("航空");
        traffic.add("铁路");
        traffic.add("航运/船舶");
        traffic.add("公共交通");
        traffic.add("物流运输");
        mapList.put("交通运输", traffic);

        List<String> culture = new ArrayList<>();
        culture.add("媒体出版");
        culture.add("设计");
        culture.add("文化传播");
        culture.add("广告创意");
        culture.add("动漫");
        culture.add("公关/会展");
        culture.add("摄影");
        mapList.put("文化传媒", culture);

        List<String> entertainment = new ArrayList<>();
        entertainment.add("影视");
        entertainment.add("运动体育");
        entertainment.add("音乐");
        entertainment.add("模特");
        mapList.put("娱乐体育", entertainment);

        List<String> publicService = new ArrayList<>();
        publicService.add("医疗");
        publicService.add("法律");
        publicService.add("教育");
        publicService.add("科研");
        publicService.add("公益");
        mapList.put("公共事业", publicService);

        // The 学生 and 无 groups each hold a single entry equal to their own key, so choosing either
        // group gives the same string at both levels.
        List<String> student = new ArrayList<>();
        student.add("学生");
        mapList.put("学生", student);

        List<String> empty = new ArrayList<>();
        empty.add("无");
        mapList.put("无", empty);
        return mapList;
    }

    /**
     * Returns the platform default WebView user agent. If WebSettings throws, it falls back to the
     * http.agent system property, and it returns an empty string when neither yields a value.
     */
    public static String getUserAgent() {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(App.getInstance());
        } catch (Exception error) {
            userAgent = System.getProperty("http.agent");
        }
        if (userAgent == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int length = userAgent.length();
        for (int index = 0; index < length; ++index) {
            char agentChar = userAgent.charAt(index);
            if (agentChar > 0x1f && agentChar < 0x7f) {
                sb.append(agentChar);
            } else {
                sb.append(String.format("\\u%04x", (int) agentChar));
            }
        }
        return sb.toString();
    }

    public static long getVersionCode() {
        try {
            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            // From API 28 getLongVersionCode returns the full 64-bit code including the major
            // bits; older releases only expose the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            }
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, so callers get 1 instead of an exception.
        return 1;
    }


    public static String getVersionName() {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "未知版本";
    }

    /**
     * Reads the version code declared inside an APK file without installing it. Returns 0 when the
     * file is null or absent, or when PackageManager cannot parse the archive and returns null
     * info.
     */
    public static long getApkVersionCode(Context context, File file) {
        long versionCode = 0;
        if (!FileUtils.isFileExist(file)) {
            return versionCode;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
        if (info != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = info.getLongVersionCode();
            } else {
                versionCode = info.versionCode;
            }
        }
        return versionCode;
    }

}
