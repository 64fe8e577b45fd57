package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import io.reactivex.functions.Function;

/**
 * Stateless shared mapper that returns its input unchanged once UserApi.checkResult accepts it.
 */
public final class ResultMapperOne implements Function {
    public final static ResultMapperOne instance = new ResultMapperOne();

    private ResultMapperOne() {
    }

    @Override
    public final Object apply(Object it) throws Exception {
        UserApi.checkResult((ResultObject) it);
        return it;
    }
}
