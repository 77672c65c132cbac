/*
 * Runs every server call the chat screens and the message service make, through one AsyncTask
 * whose taskType picks the request. onPreExecute shows a loading dialog on the host for the types
 * that need one. doInBackground builds a string parameter map, posts it with postJson and copies
 * the decoded JSON values into fields of the host, and onPostExecute reads those same host fields
 * to update views, preferences and dialogs. Each branch casts host to a different concrete class,
 * so the host given to the constructor has to match the taskType. Only the ad banner request hands
 * its reply over as the return value; every other type shares its state through the host object.
 */
package app.chat;

import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import app.support.HttpClient;

import app.chat.DialogBuilder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import kr.torridor.R;
import kr.torridor.files.CashOrder;
import kr.torridor.files.CashOrderBank;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.ChatGroup;
import kr.torridor.files.ConfigActivity;
import kr.torridor.files.NoticeActivity;
import kr.torridor.files.PayQna;
import kr.torridor.files.PhotoTalk;
import kr.torridor.files.PointBillV7;
import kr.torridor.files.PoliceReport;
import kr.torridor.files.ProfileActivity;
import kr.torridor.files.ProfileGender;
import kr.torridor.files.SplashScreen;
import kr.torridor.files.TalkWrite;
import kr.torridor.require.MSGService;



import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.AttachmentInfo;
import app.support.BoardItem;
import app.support.BorderTransform;
import app.support.DeviceIdProvider;
import app.support.LoadingDialog;
import app.support.UserItem;

import static app.support.HttpClient.postJson;
import static app.support.AppUtil.setPref;
import static app.support.AppUtil.setPoints;
import static app.support.AppUtil.showIconMessage;
import static app.support.AppUtil.showMessageLong;
import static app.support.AppUtil.showMessage;
import static app.support.AppUtil.getPref;

/**
 * Runs one of the server requests, chosen by taskType, and applies the result to the host screen.
 */
public final class NetworkTask extends AsyncTask<String, Object, Object> {

    // Selects which request this task runs; 17 and any unknown value save the FCM id.
    public final int taskType;
    /**
     * Screen or service the task reads its inputs from and writes its results into. Each taskType
     * casts it to one concrete class, so a mismatched host throws ClassCastException in the first
     * callback that touches it. The two-argument constructor sets it, while the no-argument
     * constructor leaves it null.
     */
    public ComponentCallbacks host;

    /**
     * Selects type 17, which reaches the default branches. doInBackground then saves the FCM id
     * passed as the first execute argument, and onPostExecute does nothing for it.
     */
    public NetworkTask() {
        this.taskType = 17;
    }

    @Override
    public final Object doInBackground(String[] objs) {
        switch (taskType) {
            case 0:
                String[] strArr = (String[]) objs;
                ((CashOrder) host).currentPage++;
                HashMap p = new HashMap();
                p.put("page", Integer.toString(((CashOrder) host).currentPage));
                p.put("user_sno", getPref(CashOrder.instance, "user_sno"));
                // The provider instance is discarded right away, so the call matters only for its
                // effect before the static deviceId is read on the next line.
                new DeviceIdProvider(CashOrder.instance);
                p.put("user_uuid", DeviceIdProvider.deviceId.toString());
                // Every branch sends user_device "A", and most also send the same user_app_code,
                // alongside their own keys.
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                CashOrder cashOrderActivity = (CashOrder) host;
                // A null reply skips the parsing below, and onPostExecute then shows the
                // info_error message instead of touching the list.
                cashOrderActivity.jsonResponse = postJson("https://appserver.example/chat/cash_info.php", p);
                if(cashOrderActivity.jsonResponse != null) {
                    try {
                        // The JSON keys do not match the field names. "success" goes into
                        // resultCode, "message" into serverMessage and "pageEnd" into lastPage.
                        // onPostExecute treats resultCode == 1 as success and shows serverMessage as the
                        // server's message otherwise.
                        cashOrderActivity.resultCode = cashOrderActivity.jsonResponse.getInt("success");
                        cashOrderActivity.serverMessage = cashOrderActivity.jsonResponse.getString("message");
                        cashOrderActivity.lastPage = cashOrderActivity.jsonResponse.getInt("pageEnd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                objs = (String[]) objs;
                p = new HashMap();
                p.put("user_sno", getPref(CashOrderBank.instance, "user_sno"));
                new DeviceIdProvider(CashOrderBank.instance);
                p.put("user_uuid", DeviceIdProvider.deviceId.toString());
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                // The bank, account and owner inputs are trimmed before sending, so surrounding
                // spaces never reach the server. An empty input is sent as an empty string.
                p.put("cash_bank", ((CashOrderBank) host).bankNameField.getText().toString().trim());
                p.put("cash_account", ((CashOrderBank) host).accountNumberField.getText().toString().trim());
                p.put("cash_owner", ((CashOrderBank) host).ownerNameField.getText().toString().trim());
                // cash_point is filled from the host's bankName field as it stands, not from one
                // of the three text inputs.
                p.put("cash_point", ((CashOrderBank) host).bankName);
                ((CashOrderBank) host).jsonResponse = postJson("https://appserver.example/chat/cash_order_jumin.php", p);
                CashOrderBank cashOrderBankActivity = (CashOrderBank) host;
                if(cashOrderBankActivity.jsonResponse != null) {
                    try {
                        // resultCode holds the "success" flag and serverMessage holds the server
                        // message. Both dialogs in onPostExecute show serverMessage as their text.
                        cashOrderBankActivity.resultCode = cashOrderBankActivity.jsonResponse.getInt("success");
                        cashOrderBankActivity.serverMessage = cashOrderBankActivity.jsonResponse.getString("message");
                        // cash_sno is read after success and message, so a reply without it still
                        // leaves resultCode and serverMessage set for onPostExecute.
                        cashOrderBankActivity.cashSno = cashOrderBankActivity.jsonResponse.getString("cash_sno");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                objs = (String[]) objs;
                p = new HashMap();
                // Unlike the cash branches, this request takes the uuid from the saved preferences
                // rather than from DeviceIdProvider, and it also sends the saved gender.
                p.put("user_sno", getPref(ChatActivity.instance, "user_sno"));
                p.put("user_uuid", getPref(ChatActivity.instance, "user_uuid"));
                p.put("user_sex", getPref(ChatActivity.instance, "user_sex"));
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                ChatActivity chatActivity = (ChatActivity) host;
                chatActivity.chatInfo = postJson("https://appserver.example/chat/chat_notice.php", p);
                if(chatActivity.chatInfo != null) {
                    try {
                        // The success value is read but not kept. Its only effect is that a reply
                        // without the key stops the block here, leaving every notice field
                        // unchanged.
                        chatActivity.chatInfo.getInt("success");
                        chatActivity.noticeMessage = chatActivity.chatInfo.getString("message");
                        chatActivity.noticeColor = chatActivity.chatInfo.getString("backColor");
                        chatActivity.noticeLink = chatActivity.chatInfo.getString("linkUrl");
                        chatActivity.noticeTitle = chatActivity.chatInfo.getString("title");
                        // viewOk is read last, so a missing earlier key leaves noticeVisible at
                        // its previous value, and onPostExecute decides from that value.
                        chatActivity.noticeVisible = chatActivity.chatInfo.getBoolean("viewOk");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                objs = (String[]) objs;
                ChatGroup chatGroupActivity = (ChatGroup) host;
                // The radio buttons map to single-letter codes. maleRadio sends "M" and
                // anything else sends "F". allAreaRadio sends area "A" and anything else sends
                // "L".
                String toSex = "F";
                if(((ChatGroup) host).maleRadio.isChecked()) {
                    toSex = "M";
                }
                String toArea = "L";
                if(((ChatGroup) host).allAreaRadio.isChecked()) {
                    toArea = "A";
                }
                p = new HashMap();
                p.put("from_user_sno", getPref(ChatGroup.instance, "user_sno"));
                p.put("user_uuid", getPref(ChatGroup.instance, "user_uuid"));
                p.put("to_sex", toSex);
                p.put("to_area", toArea);
                // The group message is trimmed before sending. An empty input is sent as an empty
                // string and left for the server to judge.
                p.put("to_message", chatGroupActivity.talkInput.getText().toString().trim());
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                chatGroupActivity.response = postJson("https://appserver.example/chat/chat_group.php", p);
                if(chatGroupActivity.response != null) {
                    try {
                        // resultCode holds the "success" code here. onPostExecute
                        // branches on it: 1 means sent, 2 asks for confirmation, and any other
                        // value shows the message. userPoints holds the user's remaining
                        // points.
                        chatGroupActivity.resultCode = chatGroupActivity.response.getInt("success");
                        chatGroupActivity.serverMessage = chatGroupActivity.response.getString("message");
                        // user_point is read after the message, so a reply without it keeps the
                        // old userPoints, which onPostExecute would then save on success.
                        chatGroupActivity.userPoints = chatGroupActivity.response.getInt("user_point");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                objs = (String[]) objs;
                p = new HashMap();
                p.put("user_sno", getPref(ConfigActivity.instance, "user_sno"));
                new DeviceIdProvider(ConfigActivity.instance);
                p.put("user_uuid", DeviceIdProvider.deviceId.toString());
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                // Sends the three toggle strings the screen holds when the task runs.
                p.put("user_push", ((ConfigActivity) host).pushSetting);
                p.put("user_bell", ((ConfigActivity) host).bellSetting);
                p.put("user_vib", ((ConfigActivity) host).vibSetting);
                ((ConfigActivity) host).configInfo = postJson("https://appserver.example/chat/config_save.php", p);
                if(((ConfigActivity) host).configInfo != null) {
                    try {
                        JSONObject response = ((ConfigActivity) host).configInfo;
                        // The success value is read only so that a reply without the key reaches
                        // the catch. onPostExecute works from configInfo itself.
                        response.getInt("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                objs = (String[]) objs;
                MemberListFragment2 memberFragment = (MemberListFragment2) host;
                // Always requests page 1, because onPostExecute clears the member list and
                // rebuilds it from this single page.
                memberFragment.pageIndex = 1;
                p = new HashMap();
                p.put("page", Integer.toString(memberFragment.pageIndex));
                // The preferences are read through the fragment's static activity reference rather
                // than through the host.
                p.put("user_sno", getPref(MemberListFragment2.activity, "user_sno"));
                p.put("user_uuid", getPref(MemberListFragment2.activity, "user_uuid"));
                p.put("user_device", "A");
                memberFragment.response = postJson("https://appserver.example/chat/block_list.php", p);
                if(memberFragment.response != null) {
                    try {
                        memberFragment.response.getInt("success");
                        // pageEnd is read after success, so a reply without success leaves the
                        // previous pageEnd in place.
                        memberFragment.pageEnd = memberFragment.response.getInt("pageEnd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6:
                objs = (String[]) objs;
                p = new HashMap();
                new DeviceIdProvider(MenuFragment.hostActivity);
                p.put("user_uuid", DeviceIdProvider.deviceId.toString());
                p.put("user_sno", getPref(MenuFragment.hostActivity, "user_sno"));
                // ad_page "more" names the screen the banner is requested for.
                p.put("ad_page", "more");
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                // Returns the reply instead of storing it on the host. AsyncTask hands it to
                // onPostExecute as obj, and this is the only branch that passes its result that
                // way.
                return postJson("https://appserver.example/chat/ad_banner.php", p);
            case 7:
                objs = (String[]) objs;
                NoticeActivity noticeActivity = (NoticeActivity) host;
                // The page is advanced before the request. For example, page 4 becomes 5 and "5"
                // is sent, so each call fetches the next page.
                noticeActivity.page++;
                p = new HashMap();
                p.put("page", Integer.toString(noticeActivity.page));
                // boTable comes from the host and selects which board's list the server returns.
                p.put("bo_table", noticeActivity.boTable);
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                noticeActivity.pageInfo = postJson("https://appserver.example/chat/g5_list.php", p);
                if(noticeActivity.pageInfo != null) {
                    try {
                        noticeActivity.pageInfo.getInt("success");
                        // pageEnd drives the scroll-stop check in onPostExecute. If success is
                        // missing, it keeps its old value.
                        noticeActivity.pageEnd = noticeActivity.pageInfo.getInt("pageEnd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8:
                objs = (String[]) objs;
                p = new HashMap();
                p.put("from_user_sno", getPref(PayQna.instance, "user_sno"));
                p.put("user_uuid", getPref(PayQna.instance, "user_uuid"));
                // The inquiry text is trimmed before sending.
                p.put("to_message", ((PayQna) host).contentInput.getText().toString().trim());
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                PayQna payQnaActivity = (PayQna) host;
                payQnaActivity.response = postJson("https://appserver.example/chat/pay_qna.php", p);
                if(payQnaActivity.response != null) {
                    try {
                        payQnaActivity.resultCode = payQnaActivity.response.getInt("success");
                        // The message is kept for both outcomes. onPostExecute shows it plainly
                        // for code 0 and as HTML for any other code.
                        payQnaActivity.serverMessage = payQnaActivity.response.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 9:
                objs = (String[]) objs;
                p = new HashMap();
                PhotoTalk photoTalkActivity = (PhotoTalk) host;
                // Both preference reads go through talkActivity, the context PhotoTalk keeps,
                // rather than through PhotoTalk itself.
                p.put("from_user_sno", getPref(photoTalkActivity.talkActivity, "user_sno"));
                p.put("user_uuid", getPref(((PhotoTalk) host).talkActivity, "user_uuid"));
                // Needs at least two execute arguments: the recipient's user_sno first and the
                // message text second. Fewer arguments throw ArrayIndexOutOfBoundsException on the
                // worker thread.
                p.put("to_user_sno", objs[0]);
                p.put("to_message", objs[1]);
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                photoTalkActivity.jsonData = postJson("https://appserver.example/chat/talk_send.php", p);
                if(photoTalkActivity.jsonData != null) {
                    try {
                        // resultCode holds the "success" code and userPoint holds the balance
                        // returned after sending. onPostExecute uses 1 for sent, 2 for a
                        // confirmation prompt, and any other value for a plain notice.
                        photoTalkActivity.resultCode = photoTalkActivity.jsonData.getInt("success");
                        photoTalkActivity.serverMessage = photoTalkActivity.jsonData.getString("message");
                        photoTalkActivity.userPoint = photoTalkActivity.jsonData.getInt("user_point");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10:
                objs = (String[]) objs;
                p = new HashMap();
                p.put("user_sno", getPref(PointBillV7.instance, "user_sno"));
                p.put("user_uuid", getPref(PointBillV7.instance, "user_uuid"));
                p.put("user_sex", getPref(PointBillV7.instance, "user_sex"));
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                PointBillV7 pointBill = (PointBillV7) host;
                // The reply keys land in differently named host fields: message in pendingCode,
                // backColor in selectedTitle, linkUrl in pendingText, viewOk in purchasePending
                // and title in selectedCurrency. onPostExecute reads them with the same mapping.
                pointBill.jsonDataObject = postJson("https://appserver.example/chat/bill_notice.php", p);
                if(pointBill.jsonDataObject != null) {
                    try {
                        pointBill.jsonDataObject.getInt("success");
                        pointBill.pendingCode = pointBill.jsonDataObject.getString("message");
                        pointBill.selectedTitle = pointBill.jsonDataObject.getString("backColor");
                        pointBill.pendingText = pointBill.jsonDataObject.getString("linkUrl");
                        // viewOk is read before title, so a reply without title still sets
                        // purchasePending.
                        pointBill.purchasePending = pointBill.jsonDataObject.getBoolean("viewOk");
                        pointBill.selectedCurrency = pointBill.jsonDataObject.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 11:
                objs = (String[]) objs;
                ChatListFragment2 pointFragment = (ChatListFragment2) host;
                // Moves to the next page before the request. For example, pageIndex 1 becomes 2
                // and "2" is sent.
                pointFragment.pageIndex ++;
                p = new HashMap();
                p.put("page", Integer.toString(pointFragment.pageIndex));
                p.put("user_sno", getPref(ChatListFragment2.activeHost, "user_sno"));
                p.put("user_uuid", getPref(ChatListFragment2.activeHost, "user_uuid"));
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                pointFragment.pointListJson = postJson("https://appserver.example/chat/point_list.php", p);
                if(pointFragment.pointListJson != null) {
                    try {
                        pointFragment.pointListJson.getInt("success");
                        // lastPage is kept for the check that removes the scroll listener once the
                        // final page arrives.
                        pointFragment.lastPage = pointFragment.pointListJson.getInt("pageEnd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12:
                objs = (String[]) objs;
                p = new HashMap();
                p.put("user_sno", getPref(PoliceReport.instance, "user_sno"));
                p.put("user_uuid", getPref(PoliceReport.instance, "user_uuid"));
                // Sends the reported member's number as user_sno2 together with the trimmed reason
                // text.
                p.put("user_sno2", ((PoliceReport) host).reportedSno);
                p.put("content", ((PoliceReport) host).reasonInput.getText().toString().trim());
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                PoliceReport policeReportActivity = (PoliceReport) host;
                policeReportActivity.reply = postJson("https://appserver.example/chat/police_report.php", p);
                if(policeReportActivity.reply != null) {
                    try {
                        // successCode 0 is treated as failure in onPostExecute, and any other value
                        // as success. serverMessage holds the server message for both cases.
                        policeReportActivity.successCode = policeReportActivity.reply.getInt("success");
                        // The message is shown for either outcome, as plain text on failure and as
                        // HTML on success.
                        policeReportActivity.serverMessage = policeReportActivity.reply.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 13:
                objs = (String[]) objs;
                p = new HashMap();
                p.put("user_sno", getPref(ProfileActivity.instance, "user_sno"));
                new DeviceIdProvider(ProfileActivity.instance);
                p.put("user_uuid", DeviceIdProvider.deviceId.toString());
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                ((ProfileActivity) host).profileJson = postJson("https://appserver.example/chat/profile_get.php", p);
                ProfileActivity profileActivity = (ProfileActivity) host;
                if(profileActivity.profileJson != null) {
                    try {
                        // successCode holds "success". Only 1 fills the form from the "user"
                        // object, and any other value falls back to the default photo.
                        profileActivity.successCode = profileActivity.profileJson.getInt("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 14:
                objs = (String[]) objs;
                p = new HashMap();
                p.put("user_sno", getPref(ProfileGender.instance, "user_sno"));
                new DeviceIdProvider(ProfileGender.instance);
                p.put("user_uuid", DeviceIdProvider.deviceId.toString());
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                ((ProfileGender) host).checkReply = postJson("https://appserver.example/chat/profile_check.php", p);
                // A null reply leaves successCode and serverMessage at their previous values,
                // which onPostExecute then acts on.
                if (((ProfileGender) host).checkReply != null) {
                    try {
                        ProfileGender profileGenderActivity = (ProfileGender) host;
                        // successCode holds "success". onPostExecute reacts only to 2 and 3, and
                        // any other value just closes the loading dialog.
                        profileGenderActivity.successCode = profileGenderActivity.checkReply.getInt("success");
                        profileGenderActivity.serverMessage = profileGenderActivity.checkReply.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 15:
                {
                    objs = (String[]) objs;
                    // Reads the stored registration id from the omy_firebase preferences. An empty
                    // string is sent when none has been saved.
                    SharedPreferences firebasePrefs = ((SplashScreen) host).getApplicationContext().getSharedPreferences("omy_firebase", Context.MODE_PRIVATE);
                    String gcmId = firebasePrefs.getString("regId", "");
                    String deviceInfo = "";
                    // Stays 0 when the host has no packageInfo, and is then sent as "0".
                    int versionCode = 0;
                    try {
                        // Fields are joined with "|", except MODEL and DEVICE, which are appended
                        // with no separator. For example, manufacturer a, brand b, product p,
                        // model m, device d and release r give a|b|p|md|r.
                        StringBuilder sb = new StringBuilder();
                        sb.append(Build.MANUFACTURER);
                        sb.append("|");
                        sb.append(Build.BRAND);
                        sb.append("|");
                        sb.append(Build.PRODUCT);
                        sb.append("|");
                        sb.append(Build.MODEL);
                        sb.append(Build.DEVICE);
                        sb.append("|");
                        sb.append(Build.VERSION.RELEASE);
                        deviceInfo = sb.toString();
                        PackageInfo packageInfo = ((SplashScreen) host).packageInfo;
                        if (packageInfo != null) {
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HashMap params = new HashMap();
                    params.put("gcm_id", gcmId);
                    new DeviceIdProvider(SplashScreen.instance);
                    // deviceId is put into the map as the object itself, while the other branches
                    // send its toString value.
                    params.put("android_id", DeviceIdProvider.deviceId);
                    params.put("user_model", deviceInfo);
                    params.put("user_ver", Integer.toString(versionCode));
                    params.put("user_device", "A");
                    params.put("user_app_code", "O18");
                    ((SplashScreen) host).infoJson = postJson("https://appserver.example/chat/splash.php", params);
                    SplashScreen splashActivity = (SplashScreen) host;
                    if (splashActivity.infoJson != null) {
                        try {
                            // The keys are read in order. A missing key stops the rest, so later
                            // fields such as updateMode or forceAuth keep their earlier values.
                            splashActivity.successCode = splashActivity.infoJson.getInt("success");
                            splashActivity.serverMessage = splashActivity.infoJson.getString("message");
                            splashActivity.recentVersionCode = splashActivity.infoJson.getInt("recent_version_code");
                            splashActivity.openApp = splashActivity.infoJson.getString("openApp");
                            splashActivity.storeUrl = splashActivity.infoJson.getString("storeUrl");
                            splashActivity.updateMessage = splashActivity.infoJson.getString("updateMess");
                            splashActivity.updateMode = splashActivity.infoJson.getString("updateMode");
                            splashActivity.authAge = splashActivity.infoJson.getString("auth_age");
                            splashActivity.forceAuth = splashActivity.infoJson.getString("force_auth");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

            case 16:
                objs = (String[]) objs;
                p = new HashMap();
                p.put("user_sno", getPref(TalkWrite.instance, "user_sno"));
                p.put("user_uuid", getPref(TalkWrite.instance, "user_uuid"));
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                TalkWrite talkWrite = (TalkWrite) host;
                // Only success is parsed here. The talk object itself is read in onPostExecute.
                talkWrite.talkJson = postJson("https://appserver.example/chat/talk_get.php", p);
                if(talkWrite.talkJson != null) {
                    try {
                        talkWrite.successCode = talkWrite.talkJson.getInt("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                objs = (String[]) objs;
                p = new HashMap();
                // Expects the FCM token as the first execute argument. The reply is discarded, and
                // onPostExecute has nothing to do for this type.
                p.put("fcm_id", objs[0]);
                // Casts host to MSGService, so a task built for this type needs the messaging
                // service as its host.
                new DeviceIdProvider((MSGService) host);
                p.put("user_uuid", DeviceIdProvider.deviceId.toString());
                p.put("user_device", "A");
                p.put("user_app_code", "O18");
                postJson("https://appserver.example/chat/fcm_id_save.php", p);
                break;
        }
        // Every branch except the ad banner ends here, so onPostExecute receives null for them and
        // works from the host fields instead.
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (taskType) {
            case 0:
                CashOrder cashOrderActivity = (CashOrder) host;
                // The dialog field is checked because it is null if onPreExecute did not run for
                // this host.
                if(cashOrderActivity.dialog != null) {
                    cashOrderActivity.dialog.dismiss();
                }
                // Stops the pull-to-refresh spinner on every outcome.
                cashOrderActivity.swipeRefreshList.setRefreshing(false);
                if(cashOrderActivity.jsonResponse == null) {
                    showMessage(cashOrderActivity, cashOrderActivity.getString(R.string.info_error));

                } else if(cashOrderActivity.resultCode == 1) {
                    try {
                        // point_all is kept in retryCount and shown with US grouping, so 12345
                        // appears as 12,345. The same value is saved through setPoints further
                        // down.
                        cashOrderActivity.retryCount = cashOrderActivity.jsonResponse.getInt("point_all");
                        // point_all2 is only displayed, with the same grouping, and is not stored.
                        int usedPoints = cashOrderActivity.jsonResponse.getInt("point_all2");
                        cashOrderActivity.point_have_text.setText(NumberFormat.getNumberInstance(Locale.US).format((long) cashOrderActivity.retryCount));
                        cashOrderActivity.point_use_text.setText(NumberFormat.getNumberInstance(Locale.US).format((long) usedPoints));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Rows are appended rather than replacing the list, so successive pages
                        // accumulate in listItems in the order they arrive.
                        JSONArray orderList = cashOrderActivity.jsonResponse.getJSONArray("data_list");
                        for (int i = 0; i < orderList.length(); i++) {
                            JSONObject orderObject = (JSONObject) orderList.get(i);
                            ProductInfo orderItem = new ProductInfo();
                            orderItem.amount = orderObject.getInt("cash_point");
                            orderItem.status = orderObject.getString("cash_out");
                            orderItem.date = orderObject.getString("cash_wdate");
                            // cash_adate is read and dropped. A row without it still throws and
                            // ends the loop at that row.
                            orderObject.getString("cash_adate");
                            orderItem.name = orderObject.getString("user_name");
                            cashOrderActivity.listItems.add(orderItem);
                        }
                        cashOrderActivity.listEmpty.setVisibility(View.GONE);
                        cashOrderActivity.listAdapter.notifyDataSetChanged();
                        // isLoading is cleared only after a fully parsed page. On a JSON error it
                        // stays as it was.
                        cashOrderActivity.isLoading = false;
                        // A lastPage of 1 marks the last page. Removing the scroll listener stops
                        // any further page loads.
                        if (cashOrderActivity.lastPage == 1) {
                            cashOrderActivity.listView.setOnScrollListener(null);
                        }

                        setPoints(CashOrder.instance, cashOrderActivity.retryCount);
                    } catch (JSONException e) {
                        // A failure part-way keeps the rows already added and shows the empty view
                        // over them.
                        e.printStackTrace();
                        cashOrderActivity.listEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(cashOrderActivity);
                    dialogBuilder.params.title = "안내";
                    dialogBuilder.params.message = cashOrderActivity.serverMessage;
                    // The OK button's behaviour lives in ActionClickListener, selected by index 0
                    // and given this task.
                    dialogBuilder.setPositiveButton("확인", new ActionClickListener(0, this));
                    dialogBuilder.show();
                }
                break;
            case 1:
                CashOrderBank cashOrderBankActivity = (CashOrderBank) host;
                if(cashOrderBankActivity.dialog != null) {
                    cashOrderBankActivity.dialog.dismiss();
                }
                if(cashOrderBankActivity.jsonResponse == null) {
                    showMessage(cashOrderBankActivity, cashOrderBankActivity.getString(R.string.info_error));


                } else if(cashOrderBankActivity.resultCode == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(CashOrderBank.instance);
                    dialogBuilder.params.title = "실패";
                    dialogBuilder.params.message = cashOrderBankActivity.serverMessage;
                    // The failure dialog's button uses a NoOpDialogListener, keyed 5.
                    dialogBuilder.setPositiveButton("확인", new NoOpDialogListener(5));
                    dialogBuilder.show();

                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(CashOrderBank.instance);
                    dialogBuilder.params.title = "계좌입력 완료";
                    dialogBuilder.params.message = cashOrderBankActivity.serverMessage;
                    // The completion dialog is made non-cancelable, and its OK button runs
                    // ActionClickListener index 1 with this task.
                    dialogBuilder.params.cancelable = false;
                    dialogBuilder.setPositiveButton("확인", new ActionClickListener(1, this));
                    dialogBuilder.show();
                }
                break;
            case 2:
                ChatActivity chatActivity = (ChatActivity) host;
                // No loading dialog is shown for this type, so there is nothing to dismiss before
                // the checks.
                if(chatActivity.chatInfo == null) {
                    showMessage(chatActivity, chatActivity.getString(R.string.info_error));
                } else if(chatActivity.noticeVisible) {
                    chatActivity.noticeLayout.setVisibility(View.VISIBLE);
                    // noticeColor holds the server's "backColor" string. Color.parseColor throws
                    // IllegalArgumentException for a string it cannot parse.
                    chatActivity.noticeLayout.setBackgroundColor(Color.parseColor(chatActivity.noticeColor));
                    // The notice text is rendered as HTML, so markup in the server message is
                    // applied rather than shown.
                    chatActivity.noticeMessageView.setText(Html.fromHtml(chatActivity.noticeMessage));
                    // The banner is only clickable when the server sent a non-empty "linkUrl"
                    // (stored in noticeLink).
                    if(! chatActivity.noticeLink.equals("")) {
                        // The click is routed to IndexedClickListener index 4, which is handed
                        // this task.
                        chatActivity.noticeLayout.setOnClickListener(new IndexedClickListener(4, this));
                    }
                }
                break;
            case 3:
                ChatGroup chatGroupActivity = (ChatGroup) host;
                if(chatGroupActivity.progressDialog != null) {
                    chatGroupActivity.progressDialog.dismiss();
                }
                if(chatGroupActivity.response == null) {
                    showMessage(chatGroupActivity, chatGroupActivity.getString(R.string.info_error));
                } else if(chatGroupActivity.resultCode == 2) {
                    DialogBuilder dialogBuilder = new DialogBuilder(chatGroupActivity);
                    dialogBuilder.params.title = "안내";
                    dialogBuilder.params.message = chatGroupActivity.serverMessage;
                    dialogBuilder.setPositiveButton("확인", new ChatGroupClickListener(this, 0));
                    dialogBuilder.setNegativeButton("취소", new NoOpDialogListener(22));
                    dialogBuilder.show();
                } else if(chatGroupActivity.resultCode == 1) {
                    // On success the server message is saved as last_talk in the chat_talk
                    // preferences. commit writes it synchronously before the points are updated.
                    SharedPreferences.Editor editor = chatGroupActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE).edit();
                    editor.putString("last_talk", chatGroupActivity.serverMessage);
                    editor.commit();
                    // Saves the remaining points the server returned with the send.
                    setPoints(ChatGroup.instance, chatGroupActivity.userPoints);
                    DialogBuilder dialogBuilder = new DialogBuilder(ChatGroup.instance);
                    dialogBuilder.params.title = "발송완료";
                    dialogBuilder.params.message = "단체 쪽지가 성공적으로 발송 되었습니다.";
                    dialogBuilder.params.cancelable = false;
                    // The non-cancelable success dialog hands its OK button to
                    // ChatGroupClickListener index 1.
                    dialogBuilder.setPositiveButton("확인", new ChatGroupClickListener(this, 1));
                    dialogBuilder.show();
                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(ChatGroup.instance);
                    dialogBuilder.params.title = "안내";
                    dialogBuilder.params.message = chatGroupActivity.serverMessage;
                    dialogBuilder.setPositiveButton("확인", new NoOpDialogListener(23));
                    dialogBuilder.show();
                }
                break;
            case 4:
                ConfigActivity configActivity = (ConfigActivity) host;
                if(configActivity.configInfo == null) {
                    showMessage(configActivity, configActivity.getString(R.string.info_error));

                } else {
                    try {
                        // Applies the settings the server echoes back, not the values that were
                        // sent. The same three values are also saved to the preferences.
                        JSONObject userObject = configActivity.configInfo.getJSONObject("user");
                        configActivity.pushSetting = userObject.getString("user_push");
                        configActivity.bellSetting = userObject.getString("user_bell");
                        configActivity.vibSetting = userObject.getString("user_vib");
                        setPref(ConfigActivity.instance, "user_push", userObject.getString("user_push"));
                        setPref(ConfigActivity.instance, "user_bell", userObject.getString("user_bell"));
                        setPref(ConfigActivity.instance, "user_vib", userObject.getString("user_vib"));
                        showIconMessage(configActivity, "설정이 저장 되었습니다.", R.drawable.ic_toast_ok);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSON error, and then shows whatever toggle values the host
                    // holds at that point.
                    configActivity.refreshToggles();
                }
                break;
            case 5:
                MemberListFragment2 memberFragment = (MemberListFragment2) host;
                // The loading dialog and the refresh spinner are stopped before the attached
                // check, so they are cleared even when the fragment has left its activity.
                if (memberFragment.loadingDialog != null) {
                    memberFragment.loadingDialog.dismiss();
                }
                if (memberFragment.refreshLayout != null) {
                    memberFragment.refreshLayout.setRefreshing(false);
                }
                // The fragment may have been detached while the request ran. A null activity skips
                // all list updates and error messages.
                if (memberFragment.getActivity() != null) {
                    if (memberFragment.response == null) {
                        showMessage(memberFragment.getActivity(), memberFragment.getString(R.string.info_error));
                    } else {
                        try {
                            // Clears the list first, because this type always loads page 1 and
                            // replaces the whole list with it.
                            memberFragment.members.clear();
                            JSONArray userArray = memberFragment.response.getJSONArray("user_list");
                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject userData = (JSONObject) userArray.get(i);
                                UserItem userItem = new UserItem();
                                userItem.distance = userData.getString("user_distance");
                                userItem.userSno = userData.getString("user_sno");
                                userItem.nickname = userData.getString("user_name");
                                userItem.gender = userData.getString("user_sex");
                                userItem.age = userData.getString("user_age");
                                userItem.profileThumbUrl = userData.getString("user_thum");
                                userItem.profilePhotoUrl = userData.getString("user_image");
                                // user_udate is read and dropped. A row without it still raises
                                // JSONException and switches to the empty layout.
                                userData.getString("user_udate");
                                userItem.intro = userData.getString("user_subject");
                                userItem.badge = userData.getString("user_auth");
                                memberFragment.members.add(userItem);
                            }
                            memberFragment.listLayout.setVisibility(View.VISIBLE);
                            memberFragment.emptyLayout.setVisibility(View.GONE);
                            memberFragment.memberAdapter.notifyDataSetChanged();
                            memberFragment.loading = false;
                            // A pageEnd of 1 means there are no more pages, so scroll-driven
                            // loading is turned off.
                            if (memberFragment.pageEnd == 1) {
                                memberFragment.listView.setOnScrollListener(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the list is hidden and the empty layout shown,
                            // even if some rows were already added.
                            memberFragment.listLayout.setVisibility(View.GONE);
                            memberFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 6:
                JSONObject adObject = (JSONObject) obj;
                MenuFragment menuFragment = (MenuFragment)host;
                // obj is the reply returned by doInBackground. A null value leaves the menu header
                // untouched.
                if(adObject != null) {
                    try {
                        String adImage = adObject.getString("ad_image");
                        // An empty ad_image means no banner: the colour, image and click target
                        // are only set when an image path is present.
                        if(! adImage.equals("")) {
                            menuFragment.adUrl = adObject.getString("ad_url");
                            String adColor = adObject.getString("ad_backcolor");
                            // ad_backcolor must be a colour string Color.parseColor accepts.
                            // Otherwise IllegalArgumentException is thrown, which the
                            // JSONException catch does not handle.
                            menuFragment.sectionLayout.setBackgroundColor(Color.parseColor(adColor));
                            // Loads the banner image into the menu header
                            Glide.with(MenuFragment.hostActivity).load(HttpClient.url(adImage)).into(menuFragment.bannerImage);

                            // The header click goes to IndexedClickListener index 10, which can
                            // use the adUrl stored just above.
                            menuFragment.sectionLayout.setOnClickListener(new IndexedClickListener(10,this));
                        }
                    } catch (JSONException ignored) {}
                }
                break;
            case 7:
                NoticeActivity noticeActivity = (NoticeActivity) host;
                if(noticeActivity.loader != null) {
                    noticeActivity.loader.dismiss();
                }
                if(noticeActivity.pageInfo == null) {
                    showMessage(noticeActivity, noticeActivity.getString(R.string.info_error));
                } else {
                    try {
                        JSONArray noticeList = noticeActivity.pageInfo.getJSONArray("data_list");
                        for (int i = 0; i < noticeList.length(); i++) {
                            JSONObject noticeObject = (JSONObject) noticeList.get(i);
                            BoardItem noticeItem = new BoardItem();
                            noticeItem.id = noticeObject.getString("wr_id");
                            // image, wr_name and wr_content are read and dropped here. Each still
                            // has to be present, or the loop stops at that row.
                            noticeObject.getString("image");
                            noticeItem.subject = noticeObject.getString("wr_subject");
                            noticeItem.datetime = noticeObject.getString("wr_datetime");
                            noticeObject.getString("wr_name");
                            noticeObject.getString("wr_content");
                            // Notices are appended, so each page grows the list already shown.
                            noticeActivity.notices.add(noticeItem);
                        }
                        noticeActivity.loadingLayout.setVisibility(View.GONE);
                        noticeActivity.noticeAdapter.notifyDataSetChanged();
                        noticeActivity.loading = false;
                        // A pageEnd of 1 marks the last page, so paging stops here.
                        if (noticeActivity.pageEnd == 1) {
                            noticeActivity.listView.setOnScrollListener(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure the loading layout stays visible in place of the
                        // list.
                        noticeActivity.loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 8:
                PayQna payQna = (PayQna) host;
                if(payQna.loadingDialog != null) {
                    payQna.loadingDialog.dismiss();
                }
                if(payQna.response == null) {
                    showMessage(payQna, payQna.getString(R.string.info_error));
                } else if(payQna.resultCode == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(PayQna.instance);
                    dialogBuilder.params.title = "실패";
                    dialogBuilder.params.message = payQna.serverMessage;
                    dialogBuilder.setPositiveButton("확인", new NoOpDialogListener(27));
                    dialogBuilder.show();


                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(PayQna.instance);
                    // Any non-zero code shows the message as HTML in a non-cancelable dialog,
                    // whose OK goes to DialogClickHandler index 14.
                    dialogBuilder.params.message = Html.fromHtml(payQna.serverMessage);
                    dialogBuilder.params.cancelable = false;
                    dialogBuilder.setPositiveButton("확인", new DialogClickHandler(14, this));
                    dialogBuilder.show();



                }
                break;
            case 9:
                PhotoTalk photoTalkActivity = (PhotoTalk) host;
                if(photoTalkActivity.loadingDialog != null) {
                    photoTalkActivity.loadingDialog.dismiss();
                }
                if(photoTalkActivity.jsonData == null) {
                    showMessage(photoTalkActivity, photoTalkActivity.getString(R.string.info_error));
                } else if(photoTalkActivity.resultCode == 2) {
                    DialogBuilder dialogBuilder = new DialogBuilder(photoTalkActivity.talkActivity);
                    dialogBuilder.params.title = "안내";
                    dialogBuilder.params.message = Html.fromHtml(photoTalkActivity.serverMessage);
                    dialogBuilder.setPositiveButton("확인", new DialogClickHandler(18, this));
                    dialogBuilder.setNegativeButton("취소", new ExitDialogClickListener(1));
                    dialogBuilder.show();



                } else if(photoTalkActivity.resultCode == 1) {
                    // A successful send saves the server message as last_talk in chat_talk, the
                    // same preference key the group message branch writes.
                    SharedPreferences.Editor editor = photoTalkActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE).edit();
                    editor.putString("last_talk", photoTalkActivity.serverMessage);
                    editor.commit();
                    // Saves the balance returned with the send, through the talkActivity context.
                    setPoints(photoTalkActivity.talkActivity, photoTalkActivity.userPoint);

                    // Also closes the host's own dialog, which is a separate field from the
                    // loadingDialog dismissed above.
                    if(photoTalkActivity.dialog != null) {
                        photoTalkActivity.dialog.dismiss();
                    }
                    showMessageLong(photoTalkActivity.talkActivity, "메세지가 발송 되었습니다.");

                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(photoTalkActivity.talkActivity);
                    dialogBuilder.params.title = "안내";
                    dialogBuilder.params.message = photoTalkActivity.serverMessage;
                    // Any other code shows the message with ExitDialogClickListener index 3 on its
                    // button.
                    dialogBuilder.setPositiveButton("확인", new ExitDialogClickListener(3));
                    dialogBuilder.show();




                }
                break;
            case 10:
                PointBillV7 billV7 = (PointBillV7) host;

                // No error message is shown for a null reply. The bill notice area simply stays as
                // laid out.
                if(billV7.jsonDataObject != null) {
                    if(billV7.purchasePending) {
                        // selectedTitle holds the backColor string, pendingCode the message shown
                        // as HTML, and pendingText the link checked below.
                        billV7.linearLayout.setBackgroundColor(Color.parseColor(billV7.selectedTitle));
                        billV7.pointView.setText(Html.fromHtml(billV7.pendingCode));

                        if(! billV7.pendingText.equals("")) {
                            // The click goes to IndexedClickListener index 28 and is only attached
                            // when a link was sent.
                            billV7.linearLayout.setOnClickListener(new IndexedClickListener(28, this));
                        }
                    }
                }
                break;
            case 11:
                ChatListFragment2 pointFragment = (ChatListFragment2) host;
                if(pointFragment.progressDialog != null) {
                    pointFragment.progressDialog.dismiss();
                }
                // Stops the pull-to-refresh spinner on every outcome, before the reply is checked.
                pointFragment.refreshLayout.setRefreshing(false);
                if(pointFragment.pointListJson == null) {
                    showMessage(pointFragment.getActivity(), pointFragment.getString(R.string.info_error));
                } else {
                    try {
                        JSONArray pointList = pointFragment.pointListJson.getJSONArray("data_list");
                        for (int i = 0; i < pointList.length(); i++) {
                            JSONObject pointData = (JSONObject) pointList.get(i);
                            AttachmentInfo pointItem = new AttachmentInfo();
                            pointItem.title = pointData.getString("po_memo");
                            // The raw value is cast straight to Integer, so po_point has to arrive
                            // as a JSON whole number. A string or decimal there raises
                            // ClassCastException, which the JSONException catch does not handle.
                            pointItem.amount = (Integer) pointData.get("po_point");
                            pointItem.date = pointData.getString("po_wdate");
                            // user_sno, user_sex, user_age and user_thum are read and dropped.
                            // Each must still be present, or the loop stops at that row.
                            pointData.getString("user_sno");
                            pointItem.nickname = pointData.getString("user_name");
                            pointData.getString("user_sex");
                            pointData.getString("user_age");
                            pointData.getString("user_thum");
                            // Rows are appended, so each page adds to the point history already
                            // shown.
                            pointFragment.pointRows.add(pointItem);
                        }
                        pointFragment.noHistoryLayout.setVisibility(View.GONE);
                        pointFragment.adapter.notifyDataSetChanged();
                        pointFragment.loading = false;
                        if (pointFragment.lastPage == 1) {
                            pointFragment.listView.setOnScrollListener(null);
                        }
                        // point_all is read after the list, so a list error skips both the total
                        // display and the saved balance.
                        int pointAll = pointFragment.pointListJson.getInt("point_all");
                        // Formatted with US grouping, so 1500 appears as 1,500.
                        pointFragment.totalText.setText(NumberFormat.getNumberInstance(Locale.US).format(pointAll));
                        setPoints(ChatListFragment2.activeHost, pointAll);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pointFragment.noHistoryLayout.setVisibility(View.VISIBLE);
                    }
                    if(pointFragment.progressDialog != null) {
                        pointFragment.progressDialog.dismiss();
                    }
                }
                break;
            case 12:
                PoliceReport policeReportActivity = (PoliceReport) host;
                if(policeReportActivity.loadingDialog != null) {
                    policeReportActivity.loadingDialog.dismiss();
                }
                if(policeReportActivity.reply == null) {
                    showMessage(policeReportActivity, policeReportActivity.getString(R.string.info_error));
                } else if(policeReportActivity.successCode == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(PoliceReport.instance);
                    dialogBuilder.params.title = "실패";
                    dialogBuilder.params.message =policeReportActivity.serverMessage;
                    dialogBuilder.setPositiveButton("확인", new ExitDialogClickListener(13));
                    dialogBuilder.show();
                } else {
                        DialogBuilder dialogBuilder = new DialogBuilder(PoliceReport.instance);
                        // Any non-zero code shows the message as HTML in a non-cancelable dialog,
                        // whose OK goes to DialogClickHandler index 22.
                        dialogBuilder.params.message = Html.fromHtml(policeReportActivity.serverMessage);
                        dialogBuilder.params.cancelable = false;
                        dialogBuilder.setPositiveButton("확인", new DialogClickHandler(22, this));
                        dialogBuilder.show();



                }
                break;
            case 13:
                ProfileActivity profileActivity = (ProfileActivity) host;
                if (profileActivity.dialog != null) {
                    profileActivity.dialog.dismiss();
                }
                if (profileActivity.profileJson == null) {
                    showMessage(profileActivity, profileActivity.getString(R.string.info_error));
                } else if (profileActivity.successCode == 1) {
                    try {
                        JSONObject userObject = profileActivity.profileJson.getJSONObject("user");
                        profileActivity.nicknameInput.setText(userObject.getString("user_name"));
                        profileActivity.sex = userObject.getString("user_sex");
                        // sex is set before selectSex is called, which then works from the new
                        // value.
                        profileActivity.selectSex();
                        AdapterView topicSpinner = profileActivity.topicSpinner;
                        String topic = userObject.getString("user_subject");
                        // Selects the first topic spinner entry equal to the server value. No match
                        // leaves the current selection as it is.
                        for (int i = 0; i < topicSpinner.getCount(); i++) {
                            if (topicSpinner.getItemAtPosition(i).equals(topic)) {
                                topicSpinner.setSelection(i);
                                break;
                            }
                        }
                        AdapterView ageSpinner = profileActivity.ageSpinner;
                        String age = userObject.getString("user_age");
                        // Same rule as the topic spinner: the first entry equal to user_age is
                        // selected, and no match keeps the current choice.
                        for (int i = 0; i < ageSpinner.getCount(); i++) {
                            if (ageSpinner.getItemAtPosition(i).equals(age)) {
                                ageSpinner.setSelection(i);
                                break;
                            }
                        }
                        String thumbUrl = userObject.getString("user_thum");
                        // An empty thumbnail URL falls back to the default photo. hasPhoto
                        // records which of the two is shown.
                        if (thumbUrl.equals("")) {
                            profileActivity.loadDefaultPhoto();
                            profileActivity.hasPhoto = false;
                        } else {
                            // The thumbnail is loaded from the server path, scaled to 200 by 200,
                            // center-cropped and given a BorderTransform in the fixed green before
                            // going into profileImage.
                            RequestCreator imageRequest = Picasso.get().load(HttpClient.url(thumbUrl));
                            imageRequest.resize(200, 200);
                            imageRequest.centerCrop();
                            imageRequest.transform(new BorderTransform(0, 16, Color.parseColor("#46C97E")));
                            imageRequest.into(profileActivity.profileImage);
                            profileActivity.hasPhoto = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // hasPhoto is left unchanged on this path.
                    profileActivity.loadDefaultPhoto();
                }
                break;
            case 14:
                ProfileGender profileGenderActivity = (ProfileGender) host;
                // A null reply leaves successCode at whatever it held before, so no info_error is
                // shown for this type.
                int successCode = profileGenderActivity.successCode;
                if (successCode == 2) {
                    DialogBuilder dialogBuilder = new DialogBuilder(profileGenderActivity);
                    dialogBuilder.params.title = "안내";
                    dialogBuilder.params.message = profileGenderActivity.serverMessage;
                    dialogBuilder.params.cancelable = false;
                    // Codes 2 and 3 differ only in the FinishDialogListener index their OK button
                    // gets: 0 for 2 and 1 for 3.
                    dialogBuilder.setPositiveButton("확인", new FinishDialogListener(this, 0));
                    dialogBuilder.show();
                } else if (successCode == 3) {
                    DialogBuilder dialogBuilder = new DialogBuilder(profileGenderActivity);
                    dialogBuilder.params.title = "안내";
                    dialogBuilder.params.message = profileGenderActivity.serverMessage;
                    dialogBuilder.params.cancelable = false;
                    dialogBuilder.setPositiveButton("확인", new FinishDialogListener(this, 1));
                    dialogBuilder.show();
                }
                // The loading dialog is dismissed after any notice dialog is shown, and also for
                // every other code.
                if (profileGenderActivity.dialog != null) {
                    profileGenderActivity.dialog.dismiss();
                }
                break;
            case 15:
                SplashScreen splashScreen = (SplashScreen) host;
                if (splashScreen.infoJson == null) {
                    showMessage(splashScreen, splashScreen.getString(R.string.info_error));
                } else if (splashScreen.successCode == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(SplashScreen.instance);
                    dialogBuilder.params.title = "안내";
                    dialogBuilder.params.message = splashScreen.serverMessage;
                    dialogBuilder.params.cancelable = false;
                    dialogBuilder.setPositiveButton("확인", new SplashDialogListener(this, 0));
                    dialogBuilder.show();
                } else {
                    // Any other code stores the session. The auth age goes to the app preferences,
                    // force_auth and the today-notice flag go to their own preference files, and
                    // the user object fills the shared user keys.
                    try {
                        setPref(SplashScreen.instance, "user_auth_age", splashScreen.authAge);
                        SharedPreferences.Editor popupEditor = splashScreen.getSharedPreferences("chat_popup_auth", Context.MODE_PRIVATE).edit();
                        popupEditor.putString("force_auth", splashScreen.forceAuth);
                        popupEditor.commit();
                        SharedPreferences.Editor todayEditor = splashScreen.getSharedPreferences("chat_noti_today", Context.MODE_PRIVATE).edit();
                        todayEditor.putString("check", splashScreen.infoJson.getString("noti_today"));
                        todayEditor.commit();
                        // A missing key inside the user object stops the remaining saves, but the
                        // event list and update check below still run.
                        JSONObject loggedInUser = splashScreen.infoJson.getJSONObject("user");
                        setPref(SplashScreen.instance, "user_sno", loggedInUser.getString("user_sno"));
                        setPref(SplashScreen.instance, "user_uuid", loggedInUser.getString("user_uuid"));
                        setPref(SplashScreen.instance, "user_name", loggedInUser.getString("user_name"));
                        setPref(SplashScreen.instance, "user_age", loggedInUser.getString("user_age"));
                        setPref(SplashScreen.instance, "user_sex", loggedInUser.getString("user_sex"));
                        setPref(SplashScreen.instance, "user_subject", loggedInUser.getString("user_subject"));
                        setPref(SplashScreen.instance, "user_push", loggedInUser.getString("user_push"));
                        setPref(SplashScreen.instance, "user_bell", loggedInUser.getString("user_bell"));
                        setPref(SplashScreen.instance, "user_vib", loggedInUser.getString("user_vib"));
                        // The points are saved through setPoints rather than setPref, like the
                        // other branches that update the balance.
                        setPoints(SplashScreen.instance, loggedInUser.getInt("user_point"));
                        setPref(SplashScreen.instance, "user_auth", loggedInUser.getString("user_auth"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Event ids are appended to the host's events list in reply order.
                        JSONArray eventList = splashScreen.infoJson.getJSONArray("event");
                        for (int i = 0; i < eventList.length(); i++) {
                            JSONObject eventObject = eventList.getJSONObject(i);
                            splashScreen.events.add(eventObject.getString("sno"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Boolean showUpdate = false;
                    // updateMode "F" always shows the update prompt, whatever the installed
                    // version.
                    if (splashScreen.updateMode.equals("F")) {
                        showUpdate = true;
                    } else {
                        PackageInfo packageInfo = splashScreen.packageInfo;
                        // Otherwise the prompt appears only when the server's recent version is
                        // newer than the installed one. For example, 42 against 40 shows it, while
                        // 40 against 40 does not. Without packageInfo there is no prompt.
                        if (packageInfo != null && splashScreen.recentVersionCode > packageInfo.versionCode) {
                            showUpdate = true;
                        }
                    }
                    if (showUpdate) {
                        DialogBuilder dialogBuilder = new DialogBuilder(SplashScreen.instance);
                        dialogBuilder.params.title = "업데이트 안내";
                        dialogBuilder.params.message = Html.fromHtml(splashScreen.updateMessage);
                        // OK goes to SplashDialogListener index 2 and Cancel to index 1. Both are
                        // given this task.
                        dialogBuilder.setPositiveButton("확인", new SplashDialogListener(this, 2));
                        dialogBuilder.setNegativeButton("취소", new SplashDialogListener(this, 1));
                        dialogBuilder.show();
                    } else {
                        // Without an update prompt, startup continues directly through
                        // checkLaunchRoute.
                        SplashScreen.checkLaunchRoute(splashScreen);
                    }
                }
                break;

            case 16:
                TalkWrite talkWrite = (TalkWrite) host;
                if(talkWrite.dialog != null) {
                    talkWrite.dialog.dismiss();
                }
                if(talkWrite.talkJson == null) {
                    showMessage(talkWrite, talkWrite.getString(R.string.info_error));
                } else {
                    try {
                        // successCode holds "success". Only 1 loads the saved talk, and any other value
                        // shows the default profile.
                        if(talkWrite.successCode == 1) {
                            JSONObject talkObject = talkWrite.talkJson.getJSONObject("talk");
                            // The saved talk text is put back into the editor before the photo is
                            // chosen.
                            talkWrite.contentEdit.setText(talkObject.getString("talk_memo"));
                            String thumbUrl = talkObject.getString("talk_thum");
                            // An empty "talk_thum" shows the default image. hasPhoto records
                            // which of the two is shown.
                            if(thumbUrl.equals("")) {
                                TalkWrite.showDefaultProfile(talkWrite);
                                talkWrite.hasPhoto = false;
                            } else {
                                // Same image handling as the profile branch: 200 by 200,
                                // center-cropped, with a green border, loaded into imageView.
                                RequestCreator imageRequest = Picasso.get().load(HttpClient.url(thumbUrl));
                                imageRequest.resize(200, 200);
                                imageRequest.centerCrop();
                                imageRequest.transform(new BorderTransform(0, 16, Color.parseColor("#46C97E")));
                                imageRequest.into(talkWrite.imageView);
                                talkWrite.hasPhoto = true;
                            }

                        } else {
                            // hasPhoto is left unchanged when the code is not 1.
                            TalkWrite.showDefaultProfile(talkWrite);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * Pairs a request type with its host. The argument is cast to ComponentCallbacks immediately,
     * so a host of any other kind fails here rather than inside a branch.
     */
    public NetworkTask(int id, Object host) {
        this.taskType = id;
        this.host = (ComponentCallbacks) host;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        switch (taskType) {
            case 0:
                CashOrder cashOrderActivity = (CashOrder) host;
                cashOrderActivity.dialog = LoadingDialog.showLoadingDialog(cashOrderActivity);

                break;
            case 1:
                CashOrderBank cashOrderBankActivity = (CashOrderBank) host;
                cashOrderBankActivity.dialog = LoadingDialog.showLoadingDialog(cashOrderBankActivity);

                break;
            case 3:
                ChatGroup chatGroupActivity = (ChatGroup) host;
                // Shown as non-cancelable, so it stays until onPostExecute dismisses it.
                chatGroupActivity.progressDialog = ProgressDialog.show(chatGroupActivity, "", "쪽지 전송중입니다.\n잠시만 기다려 주세요.", false, false);
                break;
            case 5:
                MemberListFragment2 memberFragment = (MemberListFragment2) host;
                // A dialog is created only when the field is null. An existing dialog object is
                // left as it is and is not shown again.
                if (memberFragment.loadingDialog == null) {
                    memberFragment.loadingDialog = LoadingDialog.showLoadingDialog(MemberListFragment2.activity);
                }
                break;
            case 7:
                NoticeActivity noticeActivity = (NoticeActivity) host;
                noticeActivity.loader = LoadingDialog.showLoadingDialog(noticeActivity);
                break;
            case 8:
                ((PayQna) host).loadingDialog = LoadingDialog.showLoadingDialog(PayQna.instance);
                break;
            case 9:
                PhotoTalk photoTalkActivity = (PhotoTalk) host;
                // The dialog is attached to talkActivity, the same context the send result dialogs
                // use.
                photoTalkActivity.loadingDialog = LoadingDialog.showLoadingDialog(photoTalkActivity.talkActivity);
                break;
            case 11:
                ChatListFragment2 pointFragment = (ChatListFragment2) host;
                // Uses the fragment's activity as the dialog context.
                pointFragment.progressDialog = LoadingDialog.showLoadingDialog(pointFragment.getActivity());
                break;
            case 12:
                ((PoliceReport) host).loadingDialog = LoadingDialog.showLoadingDialog(PoliceReport.instance);
                break;
            case 13:
                ProfileActivity profileActivity = (ProfileActivity) host;
                profileActivity.dialog = LoadingDialog.showLoadingDialog(profileActivity);
                break;
            case 14:
                ProfileGender profileGenderActivity = (ProfileGender) host;
                profileGenderActivity.dialog = LoadingDialog.showLoadingDialog(profileGenderActivity);
                break;
            case 16:
                ((TalkWrite) host).dialog = LoadingDialog.showLoadingDialog(TalkWrite.instance);
                break;
        }
    }
}
