package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import function.ResultMapper;

/**
 * Passes the result through UserApi.examineResult unchanged; thrown exceptions reach the stream.
 */
public final class ResultExaminer implements ResultMapper {

    public static final ResultExaminer INSTANCE = new ResultExaminer();

    private ResultExaminer() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        ResultObject result = (ResultObject) t;
        UserApi.examineResult(result);
        return result;
    }
}
