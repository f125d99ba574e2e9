/*
 * Wraps a SaveErrorType as an ItemDescriptor, so a save failure carries a numeric type and a
 * localized message for display.
 */
package com.netease.eplay;

public class SaveError extends ItemDescriptor {
    private final SaveErrorType reason;

    public SaveError(SaveErrorType reason) {
        // A null reason makes both getType and getName throw NullPointerException.
        this.reason = reason;
    }

    @Override
    public int getType() {
        // The ordinal is the code, so INVALID_PARA is 0 and UNKNOWN_FAILED is 9; reordering
        // SaveErrorType changes the codes.
        return reason.ordinal();
    }

    @Override
    public String getName() {
        String desc = "";
        // Each of the ten current SaveErrorType values has a case; a value added later without one
        // yields an empty string.
        switch(reason) {
            case INVALID_PARA:
                desc = AppContext.getString(R.string.etoast_save_image_failed_invalid_para);
                break;
            case SD_READ_ONLY:
                desc = AppContext.getString(R.string.etoast_save_image_failed_readonly_sdcard);
                break;
            case SD_ABNORMAL:
                desc = AppContext.getString(R.string.etoast_save_image_failed_abnormal_sdcard);
                break;
            case DIR_CREATE_FAILED:
                desc = AppContext.getString(R.string.etoast_save_image_failed_dir_create_failed);
                break;
            case FILE_NAME_REPEAT:
                desc = AppContext.getString(R.string.etoast_save_image_failed_file_exist);
                break;
            case IMAGE_IS_NULL:
                desc = AppContext.getString(R.string.etoast_save_image_failed_null_image);
                break;
            case IMAGE_IS_SAVEING:
                desc = AppContext.getString(R.string.etoast_save_image_failed_saving);
                break;
            case IMAGE_SAVE_IN_NON_UI_THREAD:
                desc = AppContext.getString(R.string.etoast_save_image_system_error);
                break;
            case NO_EXTERNAL_WRITE_PERMISSION:
                desc = AppContext.getString(R.string.etoast_save_image_no_permission);
                break;
            case UNKNOWN_FAILED:
                desc = AppContext.getString(R.string.etoast_save_image_unknown_error);
                break;

        }
        return desc;
    }

}
