package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import function.ResultMapper;

/**
 * Passes the result through UserApi.handleResult unchanged; thrown exceptions reach the stream.
 */
public final class ResultHandler implements ResultMapper {

    public static final ResultHandler INSTANCE = new ResultHandler();

    private ResultHandler() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        ResultObject result = (ResultObject) t;
        UserApi.handleResult(result);
        return result;
    }
}
