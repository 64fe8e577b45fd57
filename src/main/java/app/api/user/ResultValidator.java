package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import function.ResultMapper;

/**
 * Passes the result through UserApi.validateResult unchanged; thrown exceptions reach the stream
 * too.
 */
public final class ResultValidator implements ResultMapper {

    public static final ResultValidator INSTANCE = new ResultValidator();

    private ResultValidator() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        ResultObject result = (ResultObject) t;
        UserApi.validateResult(result);
        return result;
    }
}
