// Stand-in for the GalleryFinal photo picker library (not served): the configuration given to init; the
// application context starts the picker.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private final Context mContext;

    private CoreConfig(Context context) {
        mContext = context;
    }

    Context getContext() {
        return mContext;
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            mContext = context.getApplicationContext();
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(mContext);
        }
    }
}
