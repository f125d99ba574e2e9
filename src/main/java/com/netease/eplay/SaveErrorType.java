package com.netease.eplay;

/**
 * Declaration order is public, because SaveError.getType returns the ordinal.
 */
public enum SaveErrorType {

    INVALID_PARA, // 参数非法

    SD_READ_ONLY, // sd卡只读

    SD_ABNORMAL, // sd卡不存在或者其他异常状态

    DIR_CREATE_FAILED, // 目录创建失败

    FILE_NAME_REPEAT, // 文件名重复

    IMAGE_IS_NULL, // 图片为空

    IMAGE_IS_SAVEING, // 重复保存,需要等待前一次保存结束

    IMAGE_SAVE_IN_NON_UI_THREAD, // 在非UI线程保存图片

    NO_EXTERNAL_WRITE_PERMISSION, // 没有SDCard写权限

    UNKNOWN_FAILED // 未知错误

}
