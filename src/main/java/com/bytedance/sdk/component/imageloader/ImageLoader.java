/*
 * Entry point of the loader: load starts a request builder for a key, while saveFile and openFile
 * write and read text files by directory and file name.
 */
package com.bytedance.sdk.component.imageloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

public interface ImageLoader {

    /**
     * 返回请求构建器
     * <pre>
     * load(url)
     *   .intoView(view);
     * load(url)
     *   .intoCallback(callback);
     * </pre>
     *
     * @return ImageRequestBuilder
     */
    @NonNull
    ImageRequestBuilder load(String key);

    /**
     * disk存储文件
     */
    boolean saveFile(String directory, String fileName, String text);

    /**
     * Marked nullable, so callers must handle a null stream.
     */
    @Nullable
    InputStream openFile(String directory, String fileName);
}
