/*
 * Serializable settings and outcome of one OCR job: quality, language, profile, the source, target
 * and result paths, the error text, the enabled flag and the locale.
 */
package app.util;

import java.io.Serializable;
import java.util.Locale;

/**
 * OCR 选项
 */

public class OcrOptions implements Serializable {
    /** 扫描质量 */
    public int quality = 0;
    /** 识别的目标语言 */
    public String languageCode;
    /** 自定义语言 */
    public String profileName;
    /** 初始源文件 */
    public String sourcePath = "";
    /** 识别后的文件保存目标地址 */
    public String targetPath = "";
    /** 识别结果内容 */
    public String resultPath = "";
    /** 错误信息 */
    public String errorMessage = null;
    /** 是否可用OCR */
    public boolean enabled = false;
    /** 本地语言 */
    public Locale locale = Locale.ENGLISH;

    /**
     * The target defaults to the source path, so output goes to the input location; resultPath
     * stays empty.
     */
    public OcrOptions(int quality, String sourcePath) {
        this.quality = quality;
        this.sourcePath = sourcePath;
        this.targetPath = sourcePath;
    }

    public OcrOptions(int quality, String sourcePath, String targetPath) {
        this.quality = quality;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    /**
     * Only this constructor sets resultPath.
     */
    public OcrOptions(int quality, String sourcePath, String targetPath, String resultPath) {
        this.quality = quality;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.resultPath = resultPath;
    }

    /**
     * Keeps the field defaults: quality 0, empty paths, null languageCode, profileName and
     * errorMessage, disabled, English locale.
     */
    public OcrOptions() {}

}
