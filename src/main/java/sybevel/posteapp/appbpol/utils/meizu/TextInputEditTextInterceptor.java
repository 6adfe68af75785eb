package sybevel.posteapp.appbpol.utils.meizu;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

/**
 * On Meizu devices a TextInputEditText loses its hint inside TextInputLayout: every inflated
 * TextInputEditText is replaced by a MeizuTextInputEditText built from the same attributes.
 */
public class TextInputEditTextInterceptor implements Interceptor {

    @Override
    public InflateResult intercept(Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        String name = result.name();
        if (name != null && name.endsWith("TextInputEditText") && !(result.view() instanceof MeizuTextInputEditText)) {
            return result.toBuilder()
                    .view(new MeizuTextInputEditText(result.context(), result.attrs()))
                    .build();
        }
        return result;
    }
}
