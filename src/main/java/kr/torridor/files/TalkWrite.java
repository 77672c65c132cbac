package kr.torridor.files;

import app.chat.DialogBuilder;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.support.AppUtil;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.chat.CompatUtils;
import app.chat.ExitDialogClickListener;
import app.chat.NetworkTask;
import app.chat.TalkWriteClickListener;
import app.chat.TalkWriteImageDialogListener;
import app.chat.UploadTask;

import app.lock.AppLockBaseActivity;

import app.support.BorderTransform;
import app.support.ImagePicker;
import app.support.LoadingDialog;
import app.support.HttpClient;

import java.util.ArrayList;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

/**
 * Screen for writing a talk post. Click listeners and tasks read and write its public fields, so
 * these fields are shared state, not private detail.
 */
public class TalkWrite extends AppLockBaseActivity {

    /**
     * Set in onCreate. validateAndSubmit builds its dialogs on this instance, and onActivityResult
     * uses it for Glide.
     */
    public static TalkWrite instance;

    public EditText contentEdit;
    public ImageView imageView;
    public LoadingDialog dialog;
    public ProgressDialog progressDialog;

    public Bitmap pickedBitmap;
    /**
     * onCreate starts these as false and "". A successful pick sets hasPhoto to true and resets
     * photoDeleteFlag to "".
     */
    public Boolean hasPhoto;
    public String photoDeleteFlag;

    public JSONObject talkJson;
    public int successCode;
    public String[] permissions = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_write);

        TextView title = (TextView) findViewById(R.id.main_title);
        title.setText("톡 쓰기");

        RelativeLayout backButton = (RelativeLayout)findViewById(R.id.tb1);
        backButton.setOnClickListener(new TalkWriteClickListener(this, 0));

        final Button saveButton = (Button)findViewById(R.id.tb2_btn);
        saveButton.setText("저장");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new TalkWriteClickListener(this, 1));
        instance = this;

        photoDeleteFlag = "";
        hasPhoto = false;

        // From API 33 image access uses READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE. Keep
        // camera at index 0 and media at index 1, because showImageSourceDialog checks them by
        // index.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        contentEdit = (EditText)findViewById(R.id.form_content);
        imageView = (ImageView)findViewById(R.id.show_image);

        TextView noticeText = (TextView) findViewById(R.id.write_talk_notice);
        noticeText.setVisibility( View.VISIBLE );

        String sex = AppUtil.getPref(instance, "user_sex");
        if(sex.equals("F")) {
                noticeText.setText(Html.fromHtml(getString(R.string.write_talk_notice)));
        }else{
                noticeText.setText(Html.fromHtml(getString(R.string.write_talk_notice)));
        }

        noticeText.setOnClickListener(new TalkWriteClickListener(this, 2));

        Button galleryBtn = (Button)findViewById(R.id.gall_photo);
        galleryBtn.setOnClickListener(new TalkWriteClickListener(this, 3));

        ImageButton cameraBtn  = (ImageButton) findViewById(R.id.camera_make);
        cameraBtn.setOnClickListener(new TalkWriteClickListener(this, 4));

        imageView.setOnClickListener(new TalkWriteClickListener(this, 5));

        new NetworkTask(16, TalkWrite.this).execute();
    }

    public void onPickImage(View view) {
    }

    /**
     * Accepts 2 to 150 characters inclusive, counted in UTF-16 units. For example, 1 character
     * gets the minimum dialog, 151 gets the limit dialog with "(현재 151자 입력)", and 150 starts the
     * upload.
     */
    public static void validateAndSubmit(final TalkWrite write) {
        if (write.contentEdit.getText().toString().length() < 2) {
            DialogBuilder builder = new DialogBuilder(TalkWrite.instance);
            builder.setMessage("내용을 2자 이상 입력해 주십시오.");
            builder.setPositiveButton(
                    "확인",
                    new TalkWriteImageDialogListener(write, 1));
            builder.show();
        } else if (write.contentEdit.getText().toString().length() > 150) {
            DialogBuilder builder = new DialogBuilder(TalkWrite.instance);

            builder.setTitle("안내");
            builder.setMessage(
                    "작성 가능한 내용길이는 150자 까지 입니다.\n"
                            + "(현재 " + Integer.toString(write.contentEdit.length()) + "자 입력)");
            builder.setPositiveButton("확인", new ExitDialogClickListener(18));
            builder.show();
        } else {
            new UploadTask(write, 1).execute();
        }
    }

    /**
     * The list always has gallery and camera first. The delete item is added third only when
     * deletable is true.
     */
    public static void showImageSourceDialog(final TalkWrite write, Boolean deletable) {
        ArrayList<CharSequence> listItem = new ArrayList<>();
        listItem.add("갤러리");
        listItem.add("카메라");

        if (deletable) {
            listItem.add("기존 사진 삭제");
        }

        CharSequence[] items = listItem.toArray(new CharSequence[listItem.size()]);
        DialogBuilder builder = new DialogBuilder(write);
        builder.setItems(items, new TalkWriteImageDialogListener(write, 0));
        builder.show();

        // The chooser is already on screen when permissions are requested. If either permission is
        // missing, both are requested under code 2323.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(write, write.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(write, write.permissions, 2323);
            } else {
                // 모든 권한이 허용된 상태면 더 할 일이 없음
                if(ContextCompat.checkSelfPermission(write, write.permissions[1]) == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                ActivityCompat.requestPermissions(write, write.permissions, 2323);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        if( requestCode == 2323 ) {
            for( int result : grantResults ) {
                if( result == PackageManager.PERMISSION_DENIED ) {
                    return;
                }
            }
        }
    }

    /**
     * Loads the placeholder through HttpClient.url, fits it to 200x200 with a center crop, and
     * draws a 16-pixel green border into imageView.
     */
    public static void showDefaultProfile(TalkWrite write) {
        RequestCreator photoRequest = Picasso.get().load(HttpClient.url("https://app.example/files/profile_no.png"));
        photoRequest.resize(200, 200);
        photoRequest.centerCrop();
        photoRequest.transform(new BorderTransform(0,16,Color.parseColor("#46C97E")));
        photoRequest.into(write.imageView);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Stays true only while this screen is in the foreground; onPause clears it.
        Mctivity.isSubScreenShown = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps open dialogs from outliving the window. Nulling them stops later
        // code from reusing a dismissed dialog.
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        AppUtil.onScreenDestroyed(this.getApplicationContext());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 234: 선택한 이미지 결과
        if (requestCode == 234) {
            // Request code 234 carries the picked image. If the picker yields null, for example on
            // cancel, the previous image and flags stay unchanged.
            pickedBitmap = ImagePicker.getImageFromResult(this, resultCode, data);

            if (pickedBitmap != null) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(instance).load(pickedBitmap);
                // CenterCrop runs before RoundedCorners(16), so the corners are rounded on the
                // cropped frame.
                RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16));
                requestBuilder.apply(requestOptions).into(imageView);

                photoDeleteFlag = "";
                hasPhoto = true;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
