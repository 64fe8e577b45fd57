package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import zc.n_2;

/**
 * Stateless shared mapper that returns its input unchanged once UserApi.checkResultFour accepts
 * it.
 */
public final class ResultMapperFour implements n_2 {
    public final static ResultMapperFour instance = new ResultMapperFour();

    private ResultMapperFour() {
    }

    @Override
    public final Object a(Object it) throws Exception {
        UserApi.checkResultFour((ResultObject) it);
        return it;
    }
}
