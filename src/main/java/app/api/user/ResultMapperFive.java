package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import zc.n_2;

/**
 * Stateless shared mapper that returns its input unchanged once UserApi.checkResultFive accepts
 * it.
 */
public final class ResultMapperFive implements n_2 {
    public final static ResultMapperFive instance = new ResultMapperFive();

    private ResultMapperFive() {
    }

    @Override
    public final Object a(Object it) throws Exception {
        UserApi.checkResultFive((ResultObject) it);
        return it;
    }
}
