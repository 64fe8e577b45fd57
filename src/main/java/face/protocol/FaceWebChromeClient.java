/*
 * Serves a WebView showing an agreement page. Console output from the page goes to WLogger, and
 * JavaScript prompt() calls act as a one-way channel in which an agree action calls b on the held
 * activity. Every prompt is answered with an empty string and reported as handled, so no native
 * dialog appears.
 */
package face.protocol;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.webank.facelight.ui.FaceProtocalActivity;
import com.webank.normal.tools.WLogger;

public class FaceWebChromeClient extends WebChromeClient {
    public FaceProtocalActivity activity;
    public FaceWebChromeClient(FaceProtocalActivity act){
        activity = act;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage.message() != null) {
            WLogger.d("FaceWebChromeClient",String.format("%s: Line %d : %s",consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()));
        }
        return super.onConsoleMessage(consoleMessage);
    }
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        WLogger.d("FaceWebChromeClient","plugin onJsPrompt called:"+message);
        if(message!=null){
            // Expected message: {"action": "agree"}
            String jsonStr = message.replaceAll("\\{","")
                    .replaceAll("\\}","")
                    .replaceAll("\"","");
            WLogger.d("FaceWebChromeClient","jsonStr="+jsonStr);
            if(jsonStr.startsWith("action:")){
                WLogger.d("FaceWebChromeClient","jsonStr action right");
                // Index 7 skips the seven characters of action:, and trim drops the space, leaving
                // agree.
                String actionStr = jsonStr.substring(7).trim();
                if(actionStr.equals("agree")){
                    WLogger.d("FaceWebChromeClient","user agreed protocal!");
                    // Reached only when the trimmed value after "action:" is exactly "agree".
                    activity.b();
                }
            }
        }
        result.confirm("");
        return true;
    }
}
