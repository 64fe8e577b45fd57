package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import zc.n_2;

/**
 * Stateless shared mapper that returns its input unchanged once UserApi.checkResultTwo accepts it.
 */
public final class ResultMapperTwo implements n_2 {
    public final static ResultMapperTwo instance = new ResultMapperTwo();

    private ResultMapperTwo() {
    }

    @Override
    public final Object a(Object it) throws Exception {
        UserApi.checkResultTwo((ResultObject) it);
        return it;
    }
}
