// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): the set-up GalleryFinal.init
// takes: the context pickers are started from, the default FunctionConfig and the folder photos
// are taken into. The image loader and theme are taken and not used (the system picker draws).
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CoreConfig {
    private final Context context;
    private final FunctionConfig functionConfig;
    private final File takePhotoFolder;

    private CoreConfig(Builder builder) {
        context = builder.context;
        functionConfig = builder.functionConfig != null ? builder.functionConfig : new FunctionConfig.Builder().build();
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        takePhotoFolder = folder != null ? folder : new File(context.getFilesDir(), "photos");
    }

    public File getTakePhotoFolder() {
        return takePhotoFolder;
    }

    Context getContext() {
        return context;
    }

    FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static class Builder {
        private final Context context;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
