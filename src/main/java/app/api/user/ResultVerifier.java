package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import function.ResultMapper;

/**
 * Passes the result through UserApi.verifyResult unchanged; thrown exceptions reach the stream.
 */
public final class ResultVerifier implements ResultMapper {

    public static final ResultVerifier INSTANCE = new ResultVerifier();

    private ResultVerifier() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        ResultObject result = (ResultObject) t;
        UserApi.verifyResult(result);
        return result;
    }
}
