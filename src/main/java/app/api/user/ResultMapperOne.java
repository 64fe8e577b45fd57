package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import zc.n_2;

/**
 * Stateless shared mapper that returns its input unchanged once UserApi.checkResultOne accepts it.
 */
public final class ResultMapperOne implements n_2 {
    public final static ResultMapperOne instance = new ResultMapperOne();

    private ResultMapperOne() {
    }

    @Override
    public final Object a(Object it) throws Exception {
        UserApi.checkResultOne((ResultObject) it);
        return it;
    }
}
