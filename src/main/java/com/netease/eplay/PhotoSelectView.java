/*
 * Lets the user pick one of the images listed from the app assets in a four-column grid, or take
 * the local-photo route instead. Each button sets a flag and navigates back, and the caller then
 * reads getSelectedPhoto. The grid opens with the entry whose file-name version equals
 * currentVersion already checked. A config switch can hide the local-photo button entirely.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.netease.eplay.view.AssetsImageGridView;

import java.util.ArrayList;
import java.util.Locale;

public class PhotoSelectView extends BaseStateView {
    /**
     * This id is passed to showTitle when the view is attached.
     */
    public static final int ACTION_PHOTO_SELECT = 45;
    private ArrayList<String> photoPaths;
    private Button localPhotoButton;
    private Button galleryButton;
    private AssetsImageGridView imageGrid;
    /**
     * This flag and gallerySelected are set only by CameraClickListener and GalleryClickListener,
     * and getSelectedPhoto checks cameraSelected first.
     */
    boolean cameraSelected;
    boolean gallerySelected;

    public PhotoSelectView(Context context, ViewCallback pageCallback, int currentVersion) {
        super(context);
        this.pageHost = pageCallback;
        setupViews(context, currentVersion);
    }

    private void setupViews(Context context, int currentVersion) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.eplay_l_photo_select, this);
        // Both flags start false, so leaving the screen any other way yields an empty string from
        // getSelectedPhoto.
        cameraSelected = false;
        gallerySelected = false;
        photoPaths = UriUtil.listAssetImages(context);
        imageGrid = (AssetsImageGridView) rootView.findViewById(R.id.myGrid);
        localPhotoButton = (Button) rootView.findViewById(R.id.button1);
        galleryButton = (Button) rootView.findViewById(R.id.button2);

        // The grid uses four columns, 40 spacing and square items (ratio 1.0).
        imageGrid.setNumColumns(4);
        imageGrid.setItemSpacing(40);
        imageGrid.setRatio(1.0);

        // Preselects the first grid entry whose version equals currentVersion; stays -1 when none
        // matches.
        int position = -1;
        for (int i = 0; i < photoPaths.size(); i++) {
            int version = 0;
            String path = photoPaths.get(i);
            version = PhotoVersions.fromFileName(path);
            if (version == currentVersion) {
                position = i;
                break;
            }
        }
        imageGrid.setImageList(photoPaths, position);

        // When the config disables local photo selection, the button is hidden and never gets a
        // listener.
        if (AppSession.getInstance().getConfig().disableLocalPhotoSelect) {
            localPhotoButton.setVisibility(View.GONE);
        } else {
            localPhotoButton.setOnClickListener(new CameraClickListener(this));
        }
        galleryButton.setOnClickListener(new GalleryClickListener(this));
    }

    /**
     * Returns null after the local-photo button. After the gallery button it returns the checked
     * grid path, but only if the checked position is within the list. Otherwise it returns an
     * empty string.
     */
    public String getSelectedPhoto() {
        if (cameraSelected) {
            return null;
        } else if (gallerySelected) {
            int position = imageGrid.getCheckedPosition();
            if (photoPaths != null && position >= 0 && position < photoPaths.size()) {
                return photoPaths.get(position);
            } else {
                return "";
            }
        }
        return "";
    }

    @Override
    protected void onAttachedToWindow() {
        String title = String.format(Locale.getDefault(),
                getString(R.string.etext_title_photo_select));
        // Sets the page title before the superclass attach logic runs.
        pageHost.showTitle(ACTION_PHOTO_SELECT, title);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
