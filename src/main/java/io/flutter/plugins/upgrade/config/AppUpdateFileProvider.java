package io.flutter.plugins.upgrade.config;

import androidx.core.content.FileProvider;

/**
 * 如果使用 {@link AppUpdateFileProvider} 的话，请在 res/xml 里建 file_paths.xml 文件
 */
public class AppUpdateFileProvider extends FileProvider {
}
