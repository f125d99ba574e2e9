/*
 * Wraps an UploadErrorType as an ItemDescriptor, giving an upload failure a numeric type and a
 * localized message for display.
 */
package com.netease.eplay;

public class UploadError extends ItemDescriptor {
    private final UploadErrorType reason;

    public UploadError(UploadErrorType type) {
        reason = type;
    }

    @Override
    public int getType() {
        // The ordinal is the code, so INVALID_PARAMS is 0 and UNKNOWN is 6; reordering
        // UploadErrorType changes the codes.
        return reason.ordinal();
    }

    @Override
    public String getName() {
        String desc = "";
        // All seven current UploadErrorType values have a case; a value added without one gives an
        // empty string, and a null reason throws NullPointerException.
        switch (reason) {
            case INVALID_PARAMS:
                desc = AppContext.getString(R.string.etoast_upload_image_failed_invalid_para);
                break;
            case NO_IMAGE_TO_UPLOAD:
                desc = AppContext.getString(R.string.etoast_upload_image_failed_no_image);
                break;
            case FILE_IO_ERROR:
                desc = AppContext.getString(R.string.etoast_upload_image_failed_invalid_image);
                break;
            case NET_IO_ERROR:
                desc = AppContext.getString(R.string.etoast_upload_image_failed_network_error);
                break;
            case RECV_ERROR_MESSAGE:
                desc = AppContext.getString(R.string.etoast_upload_image_failed_server_error);
                break;
            case EMPTY_IMAGE_ID:
                desc = AppContext.getString(R.string.etoast_upload_image_failed_image_id_error);
                break;
            case UNKNOWN:
                desc = AppContext.getString(R.string.etoast_upload_image_failed_unknown_error);
                break;

        }
        return desc;
    }

}
