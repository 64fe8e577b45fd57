package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import io.reactivex.functions.Function;

/**
 * Stateless shared mapper that returns its input unchanged once UserApi.checkResult accepts
 * it.
 */
public final class ResultMapperThree implements Function {
    public final static ResultMapperThree instance = new ResultMapperThree();

    private ResultMapperThree() {
    }

    @Override
    public final Object apply(Object it) throws Exception {
        UserApi.checkResult((ResultObject) it);
        return it;
    }
}
