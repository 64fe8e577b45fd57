package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import function.ResultMapper;

/**
 * Passes the result through UserApi.processResult unchanged; thrown exceptions reach the stream
 * too.
 */
public final class ResultProcessor implements ResultMapper {

    public static final ResultProcessor INSTANCE = new ResultProcessor();

    private ResultProcessor() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        ResultObject result = (ResultObject) t;
        UserApi.processResult(result);
        return result;
    }
}
