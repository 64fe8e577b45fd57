/*
 * Each item is cast to ResultObject, checked by UserApi.checkResult and returned unchanged, so an
 * exception from the check becomes the stream's error.
 */
package app.api.user;

import com.jalranor.yueke.bean.ResultObject;

import io.reactivex.functions.Function;

public final class ResultHandler implements Function {

    public static final ResultHandler INSTANCE = new ResultHandler();

    private ResultHandler() {
    }

    @Override
    public final Object apply(Object t) throws Exception {
        ResultObject result = (ResultObject) t;
        UserApi.checkResult(result);
        return result;
    }
}
