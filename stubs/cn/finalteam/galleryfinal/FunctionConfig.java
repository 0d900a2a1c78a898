// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): what one pick may do. The
// system picker is used, so only the number of pictures and the crop are acted on; the editor,
// preview, rotation, camera tile and pre-selection settings are taken and have no effect.
package cn.finalteam.galleryfinal;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class FunctionConfig {
    private int mutiSelectMaxSize = 9;
    private boolean enableCrop;
    private boolean cropSquare;
    private int cropWidth;
    private int cropHeight;

    private FunctionConfig() {
    }

    int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    boolean isEnableCrop() {
        return enableCrop;
    }

    boolean isCropSquare() {
        return cropSquare;
    }

    int getCropWidth() {
        return cropWidth;
    }

    int getCropHeight() {
        return cropHeight;
    }

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setMutiSelectMaxSize(int maxSize) {
            config.mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            config.cropSquare = square;
            return this;
        }

        public Builder setCropWidth(int width) {
            config.cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            config.cropHeight = height;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setRotateReplaceSource(boolean replace) {
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
