package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import function.ResultMapper;

/**
 * Passes the result through UserApi.inspectResult unchanged; thrown exceptions reach the stream
 * too.
 */
public final class ResultInspector implements ResultMapper {

    public static final ResultInspector INSTANCE = new ResultInspector();

    private ResultInspector() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        ResultObject result = (ResultObject) t;
        UserApi.inspectResult(result);
        return result;
    }
}
