package kr.torridor.files;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.support.AppUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.chat.ActivityRegistry;
import app.chat.CompatUtils;
import app.chat.DialogBuilder;
import app.chat.ListItemAdapter;
import app.chat.NetworkTask;
import app.chat.ProfileClickListener;
import app.chat.ProfilePhotoDialogListener;
import app.chat.UploadTask;

import app.lock.AppLockBaseActivity;

import app.support.BorderTransform;
import app.support.ImagePicker;
import app.support.LoadingDialog;
import app.support.HttpClient;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import kr.torridor.R;

import org.json.JSONObject;

/**
 * Sign-up, second step, and profile edit: nickname, sex (fixed once chosen), age, topic and photo.
 * A new user comes from ProfileGender with "user_sex" and "new_user"; an existing one gets the
 * form filled from profile_get.php (NetworkTask 13). UploadTask 0 saves to profile_save.php.
 */
public class ProfileActivity extends AppLockBaseActivity {
    /**
     * Set only after the redirect check, so a start that goes to ProfileGender never sets it.
     */
    public static ProfileActivity instance;

    public EditText nicknameInput;
    public RadioGroup sexGroup;
    public RadioButton maleRadio, femaleRadio;
    public Spinner ageSpinner, topicSpinner;
    public ImageView profileImage;

    public String sex = "";
    // sent as user_age, user_subject, user_ad_id
    public String selectedAge = "", topic = "", adId = "";
    // sent as flag_pdel: "Y" removes the stored photo
    public String photoDeleteFlag = "";
    // a photo is shown (it may then be removed)
    public Boolean hasPhoto = false;
    public Bitmap pickedBitmap;
    public String[] permissions;

    // profile_get.php: the reply and its "success"
    public JSONObject profileJson;
    public int successCode;
    public LoadingDialog dialog;
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only the exact value "Y" marks a new user.
        boolean newUser = "Y".equals(intent.getStringExtra("new_user"));
        // a user without a profile chooses the sex and consents first
        if (!newUser && !AppUtil.hasProfile(this)) {
            startActivity(new Intent(this, ProfileGender.class));
            // finish keeps this screen out of the back stack once the user is sent to
            // ProfileGender.
            finish();
            return;
        }
        // The redirect above returns before any layout is inflated.
        setContentView(R.layout.activity_profile);
        instance = this;
        // Registered here, and removed again in onDestroy.
        ActivityRegistry.activities.add(this);

        // From Android 13 the gallery needs READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        ((TextView) findViewById(R.id.topLabel)).setText(newUser ? "프로필 등록" : "프로필 수정");
        findViewById(R.id.backButton).setOnClickListener(new ProfileClickListener(this, 0));
        findViewById(R.id.saveButton).setOnClickListener(new ProfileClickListener(this, 1));

        nicknameInput = (EditText) findViewById(R.id.nicknameInput);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        maleRadio = (RadioButton) findViewById(R.id.maleRadio);
        maleRadio.setOnClickListener(new ProfileClickListener(this, 2));
        femaleRadio = (RadioButton) findViewById(R.id.femaleRadio);
        femaleRadio.setOnClickListener(new ProfileClickListener(this, 3));
        profileImage = (ImageView) findViewById(R.id.profileImage);
        profileImage.setOnClickListener(new ProfileClickListener(this, 4));
        findViewById(R.id.photoButton).setOnClickListener(new ProfileClickListener(this, 5));

        ageSpinner = (Spinner) findViewById(R.id.ageSpinner);
        ListItemAdapter ageAdapter = new ListItemAdapter(this);
        // The range 18 to 70 gives 53 entries. The chosen entry's text is sent as user_age.
        for (int age = 18; age <= 70; age++) {
            ageAdapter.addItem(Integer.toString(age));
        }
        ageSpinner.setAdapter(ageAdapter);

        topicSpinner = (Spinner) findViewById(R.id.topicSpinner);
        ListItemAdapter topicAdapter = new ListItemAdapter(this);
        // Position 0 is a prompt. validateAndSubmit rejects positions of 0 or less, so it is never
        // sent as a topic.
        topicAdapter.addItem("대화 주제 선택");
        topicAdapter.addItem("친구 찾아요");
        topicAdapter.addItem("심심해요");
        topicAdapter.addItem("고민 상담해요");
        topicAdapter.addItem("동네 친구 구해요");
        topicAdapter.addItem("취미를 나눠요");
        topicAdapter.addItem("진지한 만남");
        topicSpinner.setAdapter(topicAdapter);

        if (newUser) {
            // ProfileGender must pass user_sex, because selectSex calls equals on it.
            sex = intent.getStringExtra("user_sex");
            selectSex();
            // A new user has no stored photo yet, so the default image is shown.
            loadDefaultPhoto();
        } else {
            new NetworkTask(13, this).execute(new String[0]);
        }
    }

    // checks the radio of the stored sex; the sex cannot be changed here
    public void selectSex() {
        // Any value other than "M" or "F" leaves both radios unchecked. Saving then shows the
        // "sign up again" notice.
        if (sex.equals("M")) {
            maleRadio.setChecked(true);
        } else if (sex.equals("F")) {
            femaleRadio.setChecked(true);
        } else {
            sexGroup.clearCheck();
        }
    }

    public void loadDefaultPhoto() {
        RequestCreator photoRequest = Picasso.get().load(HttpClient.url("https://app.example/files/profile_no.png"));
        // The image is 200x200, centre-cropped, with corners rounded by 16 px. Border width 0
        // draws no stroke, so the colour has no effect.
        photoRequest.resize(200, 200);
        photoRequest.centerCrop();
        photoRequest.transform(new BorderTransform(0, 16, Color.parseColor("#46C97E")));
        photoRequest.into(profileImage);
    }

    public static void validateAndSubmit(ProfileActivity profile) {
        // The nickname is trimmed first, so "  ab  " counts as 2 characters. The checks run in
        // order and only the first failure is shown.
        String nickname = profile.nicknameInput.getText().toString().trim();
        if (!profile.maleRadio.isChecked() && !profile.femaleRadio.isChecked()) {
            showNotice(profile, "성별 정보가 없습니다. 다시 가입해 주세요.", 3);
        } else if (nickname.length() < 2) {
            showNotice(profile, "닉네임을 2자 이상 입력해 주십시오.", 1);
        } else if (nickname.length() > 10) {
            showNotice(profile, "닉네임은 10자 까지 입력 가능합니다.", 2);
        } else if (profile.topicSpinner.getSelectedItemPosition() <= 0) {
            showNotice(profile, "대화 주제를 선택해 주십시오.", 4);
        } else {
            // Age and topic are sent as the spinners' display texts.
            profile.selectedAge = profile.ageSpinner.getSelectedItem().toString();
            profile.topic = profile.topicSpinner.getSelectedItem().toString();
            new UploadTask(profile, 0).execute();
        }
    }

    private static void showNotice(ProfileActivity profile, String message, int focus) {
        DialogBuilder builder = new DialogBuilder(profile);
        builder.params.title = "안내";
        builder.params.message = message;
        // The number identifies the notice: 1 too short, 2 too long, 3 no sex, 4 no topic. 5 is
        // used for the photo source list.
        builder.setPositiveButton("확인", new ProfilePhotoDialogListener(profile, focus));
        builder.show();
    }

    public static void showImageSourceDialog(ProfileActivity profile, Boolean deletable) {
        ArrayList<CharSequence> listItem = new ArrayList<>();
        listItem.add("갤러리");
        listItem.add("카메라");
        // List positions are 0 gallery, 1 camera and, only when deletable, 2 delete.
        if (deletable) {
            listItem.add("기존 사진 삭제");
        }
        DialogBuilder builder = new DialogBuilder(profile);
        builder.setItems(listItem.toArray(new CharSequence[listItem.size()]), new ProfilePhotoDialogListener(profile, 5));
        builder.show();

        // The dialog is shown first. If any one permission is missing, the whole array is
        // requested once.
        for (String permission : profile.permissions) {
            if (ContextCompat.checkSelfPermission(profile, permission) != PackageManager.PERMISSION_GRANTED) {
                CompatUtils.requestProfilePermissions(profile, profile.permissions);
                return;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 789: the picked or taken photo
        if (requestCode == 789) {
            // null means cancelled or unreadable, and the current photo stays.
            Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
            if (bitmap != null) {
                pickedBitmap = bitmap;
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(bitmap);
                // The same 16 px rounding as the default photo.
                requestBuilder.apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16))).into(profileImage);
                // A newly picked photo cancels a pending "Y" delete.
                photoDeleteFlag = "";
                hasPhoto = true;
            }
        } else {
            // Other request codes go on to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityRegistry.activities.remove(this);
        // Open dialogs are dismissed so none outlives the destroyed window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
