package com.netease.eplay;

/**
 * Order matters, because UploadError.getType returns the ordinal.
 */
public enum UploadErrorType {

    INVALID_PARAMS,  // 非法参数

    NO_IMAGE_TO_UPLOAD,  // 上传图片为空

    FILE_IO_ERROR, // 文件IO异常

    NET_IO_ERROR, // 网络IO异常

    RECV_ERROR_MESSAGE, // 收到错误码

    EMPTY_IMAGE_ID, // imageId为空

    UNKNOWN, // 未知错误

}
