package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import zc.n_2;

/**
 * Stateless shared mapper that returns its input unchanged once UserApi.checkResultThree accepts
 * it.
 */
public final class ResultMapperThree implements n_2 {
    public final static ResultMapperThree instance = new ResultMapperThree();

    private ResultMapperThree() {
    }

    @Override
    public final Object a(Object it) throws Exception {
        UserApi.checkResultThree((ResultObject) it);
        return it;
    }
}
