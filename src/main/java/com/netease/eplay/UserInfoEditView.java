/*
 * Edits the local user's nickname, phone, email, sex and photo, each lockable by its own config
 * flag. The constructor fills the fields from FriendManager's self info and wires the row
 * listeners; with no self info nothing is filled or wired. A new photo comes from a preset file,
 * the gallery picker or the crop dialog, and each path sets pendingImage and photoVersion. Saving
 * validates the fields into updateRequest, then either uploads pendingImage first, with
 * UploadCallback sending the update afterwards, or sends the update at once. The type-11 reply or
 * a receive error then picks the toast.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserInfoUpdate;
import com.netease.eplay.content.UserSex;

import java.util.Locale;

public class UserInfoEditView extends BaseStateView implements View.OnClickListener {
	public static final int TITLE_TYPE = 44;
	
	/**
	 * Images with both sides under this many pixels are used as is; any larger side sends the
	 * bitmap to the crop dialog. For example, 299x299 is used directly, while 300x100 goes to the
	 * crop dialog.
	 */
	private static final int MAX_IMAGE_SIZE = 300;
	
	EditText nameEdit;
    EditText emailEdit;
    EditText phoneEdit;
    private RadioGroup sexGroup;
    ImageView photoView;
    private SelfInfo selfInfo;
    
    /**
     * Created on the first save that has a new photo and reused after that; cancelled when the
     * page detaches.
     */
    private ImageTaskLoader uploader;
    
    /**
     * Created lazily by the photo-row listeners and reused across picks.
     */
    ImageSelectDialog photoDialog;
    ImageCropDialog cropDialog;
    /**
     * Sent as updateRequest.photoVersion. Presets derive it from the filename; picked or cropped
     * images set it to the current time in seconds. It starts from the stored version only when
     * photo edits are allowed.
     */
    int photoVersion;
    
    /**
     * Reused across saves. onClick overwrites each field before sending, and FriendManager applies
     * it after a successful reply.
     */
    UserInfoUpdate updateRequest;
    /**
     * The image uploaded on save, set by the preset, gallery and crop paths.
     */
    BitmapLoader pendingImage;
    
	public UserInfoEditView(Context context, ViewCallback host) {
		super(context);
		pageHost = host;
		updateRequest = new UserInfoUpdate();
		initView(context);
	}
	
	@SuppressLint("InflateParams")
	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.eplay_l_user_info_edit, this);
		nameEdit = (EditText)view.findViewById(R.id.userName);
		phoneEdit = (EditText)view.findViewById(R.id.userPhoneNumber);
		emailEdit = (EditText)view.findViewById(R.id.userEmail);
		sexGroup =  (RadioGroup)view.findViewById(R.id.radioGroup);
		photoView = (ImageView)view.findViewById(R.id.userPhoto);
		Button saveBtn = (Button)view.findViewById(R.id.saveUserInfoBtn);
		ViewGroup photoRow = (ViewGroup) view.findViewById(R.id.layout1);
		ViewGroup nameRow = (ViewGroup) view.findViewById(R.id.layout2);
		ViewGroup sexRow = (ViewGroup) view.findViewById(R.id.layout3);
		ViewGroup loginRow = (ViewGroup) view.findViewById(R.id.layout4);
		ViewGroup registerRow = (ViewGroup) view.findViewById(R.id.layout5);
		ViewGroup phoneRow = (ViewGroup) view.findViewById(R.id.layout6);
		ViewGroup emailRow = (ViewGroup) view.findViewById(R.id.layout7);
		selfInfo = FriendManager.getSelfInfo();
		if (selfInfo != null) {
			// The watcher is attached before setText, so the initial nickname is also held to the
			// length limit.
			nameEdit.addTextChangedListener(new NicknameLengthWatcher(this));
			nameEdit.setText(selfInfo.nickname);
	        try {
				// Puts the cursor after the nickname. An out-of-range index falls back to position
				// 0; any other exception is only logged.
				nameEdit.setSelection(nameEdit.getText().length());
			} catch (IndexOutOfBoundsException e) {
				nameEdit.setSelection(0);
			} catch (Exception e) {
				Logger.logException(e);
			}
	        
	        // Left gravity for mail account and phone when the mail is empty on Android versions before 3.0.
	        if (TextUtils.isEmpty(selfInfo.email) && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	        	emailEdit.setGravity(Gravity.LEFT);
	        	emailEdit.setText(selfInfo.email);
	        	phoneEdit.setGravity(Gravity.LEFT);
	        	phoneEdit.setText(selfInfo.phone);
	        }else{
	        	emailEdit.setText(selfInfo.email);
	        	phoneEdit.setText(selfInfo.phone);
	        }
	        // The radio is set before the change listener is attached further down, so this
	        // initial check does not trigger onLoggedIn.
	        if (selfInfo.sex.isFemale()) {
	        	sexGroup.check(R.id.radio1);
	        } else {
	        	sexGroup.check(R.id.radio0);
	        }
	        ImageLoadUtil.display(0, selfInfo.photo, photoView);
	        // Each disable flag locks its field. Email and phone also show a hint that the change
	        // is not allowed.
	        if (AppSession.getInstance().getConfig().disableUserNameModify){
	        	nameEdit.setEnabled(false);
	        }
	        if (AppSession.getInstance().getConfig().disableEmailModify){
	        	emailEdit.setEnabled(false);
	        	emailEdit.setHint(R.string.etext_user_info_modify_forbid);
			}
	        if (AppSession.getInstance().getConfig().disablePhoneModify){
	        	phoneEdit.setEnabled(false);
	        	phoneEdit.setHint(R.string.etext_user_info_modify_forbid);
	        }
	        // With sex locked, both buttons are disabled and no change listener is attached.
	        if (AppSession.getInstance().getConfig().disableSexModify){
	        	RadioButton maleBtn = (RadioButton) view.findViewById(R.id.radio0);
	        	RadioButton femaleBtn = (RadioButton) view.findViewById(R.id.radio1);
	        	maleBtn.setEnabled(false);
	        	femaleBtn.setEnabled(false);
	        }else{
	        	sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
	        }
	        
	        // With the photo locked, the edit icon is hidden, the row gets no click listener and
	        // photoVersion stays at its default 0.
	        if(AppSession.getInstance().getConfig().disablePhotoModify){
	        	ImageView editIcon = (ImageView) view.findViewById(R.id.imageView1);
	        	editIcon.setVisibility(View.INVISIBLE);
	        } else {
	        	photoVersion = selfInfo.photoVersion;
	        	photoRow.setOnClickListener(new PhotoPickClickListener(this, context));
	        }
	        nameRow.setOnClickListener(new FocusFieldClickListener(this));
	        sexRow.setOnClickListener(new LoginRequiredClickListener(this));
	        loginRow.setOnClickListener(new LoginOrJoinClickListener(this));
	        registerRow.setOnClickListener(new LoginOrRegisterClickListener(this));
	        phoneRow.setOnClickListener(new FocusSecondFieldClickListener(this));
	        emailRow.setOnClickListener(new FocusThirdFieldClickListener(this));
	        // Only the save button is routed to this view's onClick; each row uses its own
	        // listener.
	        saveBtn.setOnClickListener(this);
		}
	}

	/**
	 * Loads a picked image URI. A null URI returns quietly. An invalid image or a failed decode
	 * shows the invalid-image toast. A small image becomes the pending photo at once. A larger one
	 * goes to the crop dialog, whose PreviewDismissListener finishes the job.
	 */
	void handlePickedImage(final Uri uri) {
		if (uri == null) {
			return;
		}
		
		if (!ImageValidator.isValidImage(getContext(), uri)) {
			showToastResource(R.string.etoast_upload_image_failed_invalid_image);
			return;
		}
		SampledImage bitmapLoader = new SampledImage(getContext(), uri);
		// Load the image, limit its size.
        try {
            android.graphics.Bitmap bitmap = bitmapLoader.decodeDefault();
            if (bitmap == null) {
                showToastResource(R.string.etoast_upload_image_failed_invalid_image);
            } else {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Both sides must be under the limit; either side at 300 or more goes to cropping.
                if (bitmapWidth < MAX_IMAGE_SIZE && bitmapHeight < MAX_IMAGE_SIZE) {
                    bitmapLoader.setCroppedBitmap(bitmap);
                    pendingImage = bitmapLoader;
                    // Milliseconds divided by 1000, then cast to int, the same as
                    // PreviewDismissListener.
                    photoVersion = (int)(System.currentTimeMillis() / 1000);
                    photoView.setImageBitmap(bitmap);
                } else {
                	// Larger images go through the preview dialog first
                	if (this.cropDialog == null) {
                		// The dialog is created once and reused for later picks; its dismiss
                		// listener takes each pick's image.
                		cropDialog = new ImageCropDialog(getContext(), R.style.dialog_image_preview);
                	}
					// The listener is replaced on each large pick, not only when the dialog is
					// created.
					cropDialog.setOnDismissListener(new PreviewDismissListener(this, bitmapLoader));	
					cropDialog.setBitmap(bitmap);
					cropDialog.show();
                }
            }
        } catch (Exception e) {
            // Any failure here is only logged. No toast is shown and the previous photo stays.
            Logger.logException(e);
        }
	}
	
	/**
	 * An edit the session hands over (AppSession.shouldHandleEditAction) or a sex change. No
	 * hand-off to the game exists, so a handed-over edit tells the player it cannot be made here.
	 */
	void onLoggedIn() {
		if (AppSession.getInstance().shouldHandleEditAction()) {
			showToastResource(R.string.etext_user_info_modify_forbid);
		}
	}

	private String getEmail(){
		return emailEdit.getText().toString().trim();
	}
	
	private String getNickname(){
		return nameEdit.getText().toString().trim();
	}
	
	private String getPhone(){
		return phoneEdit.getText().toString().trim();
	}
	
	private UserSex getSex(){
		int checked = sexGroup.getCheckedRadioButtonId();
		// The radio1 button maps to sex value 0; any other state, including no selection, maps to
		// 1.
		int sex = (checked == R.id.radio1) ? 0 : 1;
	    return new UserSex(sex);
	}

	@Override
	public void onClick(View v) {
		// Views other than the save button are ignored.
		if (v.getId() != R.id.saveUserInfoBtn) {
			return;
		}
		
		// Fields are checked in the order nickname, phone, email. The first invalid one shows its
		// toast and stops the save, while values already checked stay written in updateRequest.
		if (AppSession.getInstance().getConfig().disableUserNameModify) {
			// A locked field is sent as null.
			updateRequest.nickname = null;
		} else {
			// Read and save nickname from the edit text.
			String name = getNickname();
			if (SelfInfo.isValidNickname(name)) {
				updateRequest.nickname = name;
			} else {
				showToastResource(R.string.etoast_user_info_invalid_name);
				return;
			}
		}
		
		if (AppSession.getInstance().getConfig().disablePhoneModify) {
			updateRequest.phone = null;
		} else {
			String phone = getPhone();
			if (SelfInfo.isValidPhone(phone)) {
				updateRequest.phone = phone;
			} else {
				showToastResource(R.string.etoast_user_info_invalid_phone);
				return;
			}
		}
		
		if (AppSession.getInstance().getConfig().disableEmailModify) {
			updateRequest.email = null;
		} else {
			String email = getEmail();
			if (SelfInfo.isValidEmail(email)) {
				updateRequest.email = email;
			} else {
				showToastResource(R.string.etoast_user_info_invalid_email);
				return;
			}
		}
		
		if (AppSession.getInstance().getConfig().disableSexModify) {
			// A locked sex is sent as a default UserSex, not null.
			updateRequest.sex = new UserSex();
		} else {
			updateRequest.sex = getSex();
		}

		if (AppSession.getInstance().getConfig().disablePhotoModify) {
			// A locked photo is sent with version 0.
			updateRequest.photoVersion = 0;
		} else {
			updateRequest.photoVersion = photoVersion;
		}
		
		// When UserInfoUpdate reports the request as not valid, the page goes back without sending
		// anything.
		if (!updateRequest.isValid()) {
			Navigator.goBack();
			return;
		}

		// The sending state stays until the update reply, a receive failure, an update send
		// failure or an upload failure clears it.
		showSending();
		if (updateRequest.hasNewPhoto()) {
			// Upload the modified image first
			if (uploader == null) {
				uploader = new ImageTaskLoader(getContext(), new UploadCallback(this));
			}
			// pendingImage is the image set by the last preset, gallery or crop pick.
			uploader.loadBitmap(pendingImage);
		} else {
			// We have no modified photo, so we just send the update request
            updateRequest.photoUrl = null;
			sendMessage(new UpdateUserInfoMessage(updateRequest));
		}
	}

	@Override
	public void OnMessageReceived(int type, IncomingMessage msg) {
		
		switch(type){
		// The reply to the update request. Code 0 applies the update locally, shows success and
		// refreshes. The listed codes map to specific toasts, with 9 and 10 both showing the
		// too-fast toast. Any other code shows the generic failure toast.
		case 11:
			clearStateViews();
			int code = ((UpdateUserInfoResult)msg).result;
			if (code == 0){
				// The local copy is changed only after the reply reports 0.
				FriendManager.applyUpdate(updateRequest);
				showToastResource(R.string.etoast_user_info_revise_success);
				refreshDelayed(true);
			} else if (code == 26) {
				showToastResource(R.string.etoast_user_info_improper_nickname);
			} else if (code == 9) {
				showToastResource(R.string.etoast_user_info_revise_too_fast);
			} else if (code == 10) {
				showToastResource(R.string.etoast_user_info_revise_too_fast);
			} else if (code == 5) {
				showToastResource(R.string.etoast_user_info_nickname_is_used);
			} else if (code == 21) {
				showToastResource(R.string.etoast_user_info_nickname_too_long);
			} else {
				showToastResource(R.string.etoast_user_info_revised_failed);
			}
			break;
		}
		super.OnMessageReceived(type, msg);
	}
	
	@Override
	public void OnMessageRecvFailed(BaseMessage message, ErrorInfo error) {
		// Uses the same code-to-toast mapping as the type-11 reply and clears the state views for
		// any failed message.
		clearStateViews();
		switch (error.getCode()) {
		case 26:
			showToastResource(R.string.etoast_user_info_improper_nickname);
			break;
		case 9:
			showToastResource(R.string.etoast_user_info_revise_too_fast);
			break;
		case 10:
			showToastResource(R.string.etoast_user_info_revise_too_fast);
			break;
		case 5:
			showToastResource(R.string.etoast_user_info_nickname_is_used);
			break;
		case 21:
			showToastResource(R.string.etoast_user_info_nickname_too_long);
			break;
		default:
			showToastResource(R.string.etoast_user_info_revised_failed);
			break;
		}
	}
	
	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		switch (message.getId()) {
		// Only a failed update send clears the sending state; other message ids go straight to the
		// superclass.
		case UpdateUserInfoMessage.TYPE:
			clearStateViews();
			break;
		}
		super.OnMessageSendFailed(message, error);
	}

	@Override
	protected void onAttachedToWindow() {
		String title = String.format(Locale.getDefault(), 
				getString(R.string.etext_title_info_edit));
		pageHost.showTitle(TITLE_TYPE, title);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels any upload in progress when the page leaves the window.
		if (uploader != null) {
			uploader.cancelTask();
		}
		
		super.onDetachedFromWindow();
	}
}
