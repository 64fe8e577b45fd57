package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import io.reactivex.functions.Function;

/**
 * Passes the result through UserApi.checkResult unchanged; thrown exceptions reach the stream
 * too.
 */
public final class ResultInspector implements Function {

    public static final ResultInspector INSTANCE = new ResultInspector();

    private ResultInspector() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        ResultObject result = (ResultObject) t;
        UserApi.checkResult(result);
        return result;
    }
}
